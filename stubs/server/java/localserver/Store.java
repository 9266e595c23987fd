/*
 * Part of the local server (stubs/server, see LocalServer): its on-disk store. Metadata are records,
 * one properties file each under <data>/<kind>/<id>.properties; file contents are under
 * <data>/files/<id>. Every endpoint, of every part, reads and writes through this one store.
 */
package localserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class Store {
    public final Path root;

    public Store(Path root) {
        this.root = root;
        try {
            Files.createDirectories(root.resolve("files"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The record, with its id under "id", or null. */
    public synchronized Map<String, String> get(String kind, String id) {
        if (id == null || id.isEmpty() || !id.matches("[\\w.@-]+")) return null;
        Path path = root.resolve(kind).resolve(id + ".properties");
        if (!Files.isRegularFile(path)) return null;
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> record = new TreeMap<>();
        properties.forEach((k, v) -> record.put((String) k, (String) v));
        record.put("id", id);
        return record;
    }

    public synchronized void put(String kind, String id, Map<String, String> record) {
        Properties properties = new Properties();
        record.forEach((k, v) -> {
            if (v != null && !k.equals("id")) properties.setProperty(k, v);
        });
        try {
            Path dir = Files.createDirectories(root.resolve(kind));
            Path temp = dir.resolve(id + ".tmp");
            try (OutputStream out = Files.newOutputStream(temp)) {
                properties.store(out, null);
            }
            Files.move(temp, dir.resolve(id + ".properties"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        record.put("id", id);
    }

    public synchronized void delete(String kind, String id) {
        try {
            Files.deleteIfExists(root.resolve(kind).resolve(id + ".properties"));
            if (kind.equals("docs")) Files.deleteIfExists(file(id));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** All records of a kind, ordered by id. */
    public synchronized List<Map<String, String>> all(String kind) {
        List<Map<String, String>> records = new ArrayList<>();
        Path dir = root.resolve(kind);
        if (!Files.isDirectory(dir)) return records;
        try (Stream<Path> paths = Files.list(dir)) {
            paths.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".properties")).sorted()
                    .forEach(n -> records.add(get(kind, n.substring(0, n.length() - ".properties".length()))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return records;
    }

    /** A new numeric id, unique in this data folder across restarts. */
    public synchronized String newId() {
        Map<String, String> counter = get("counter", "ids");
        long next = counter == null ? 100001 : Long.parseLong(counter.get("next"));
        put("counter", "ids", new TreeMap<>(Map.of("next", String.valueOf(next + 1))));
        return String.valueOf(next);
    }

    /** Where the content of document id lies. */
    public Path file(String id) {
        return root.resolve("files").resolve(id);
    }
}
