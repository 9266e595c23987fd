/*
 * Part of the local server (stubs/server, see LocalServer): the document editor's endpoints on host
 * "writer". A writer document is a document of the store whose file is the editor's document JSON
 * (content, styles, defaults, ver, rev, ...); a stored plain text file is read as text runs with a paragraph style on each line end.
 * The token comes as the legacy authtoken parameter. Saving checks that the client's last synced
 * version is the stored one, unless it asks to overwrite.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriterEndpoints implements LocalServer.Endpoints {
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.addHost("writer");
        server.register("/writer/androidwebdoc", this::webDoc);
        server.register("/writer/androidapiutil", this::apiUtil);
        server.register("/writer/renamefile", ex -> rename(ex, false));
        server.register("/writer/renamefolder", ex -> rename(ex, true));
    }

    /** The request's parameters: the query, the url-encoded form and the text parts of a multipart body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>(LocalServer.query(ex));
        byte[] body = LocalServer.body(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            for (String name : List.of("rid", "documentName", "content", "overwrite", "docid", "docname", "folderid", "foldername")) {
                DocsEndpoints.Part part = DocsEndpoints.part(body, type, name);
                if (part != null) params.put(name, new String(part.content, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void error(HttpExchange ex, int code) throws IOException {
        LocalServer.sendJson(ex, 200, Json.obj("response", Json.obj("error", Json.obj("code", code))));
    }

    /** The stored document as the editor's JSON, with the stored version as the synced one. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> content(Map<String, String> doc) throws IOException {
        String text = Files.readString(server.store.file(doc.get("id")));
        Map<String, Object> json;
        try {
            json = (Map<String, Object>) Json.parse(text);
        } catch (RuntimeException notJson) {
            json = emptyDocument(text.endsWith("\n") ? text : text + "\n");
        }
        json.put("sync_version", json.getOrDefault("ver", 1L));
        json.put("sync_revision", json.getOrDefault("rev", 1L));
        return json;
    }

    /** Text as the editor's model holds it: a text style where a run starts, a paragraph style on each line end, null between. */
    private static Map<String, Object> emptyDocument(String text) {
        List<Object> styles = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            boolean runStart = i == 0 || text.charAt(i - 1) == '\n';
            styles.add(text.charAt(i) == '\n' ? Json.obj("type", "paragraph") : runStart ? Json.obj("type", "text") : null);
        }
        Map<String, Object> font = new LinkedHashMap<>(); // each heading level's font (h0 body text), with its line spacing
        for (int level = 0; level <= 6; level++) font.put("h" + level, Json.obj("ls", "1.2"));
        Map<String, Object> defaults = Json.obj("theme", Json.obj("font", font), "listFormat", new LinkedHashMap<>());
        return Json.obj("content", text, "styles", styles, "sections", List.of(),
                "defaults", defaults, "ver", 1L, "rev", 1L, "ops", new LinkedHashMap<>(),
                "base_versioninfo", Json.obj("content", text, "styles", styles, "base_version", "1.01"));
    }

    private void webDoc(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        Map<String, String> user = server.user(ex);
        Map<String, String> doc = DocsEndpoints.readableDocument(server, user, p.get("rid"));
        if (doc == null) {
            error(ex, 404);
            return;
        }
        String action = p.getOrDefault("action", "");
        if ("getcontent".equals(action)) {
            LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", "SUCCESS", "FILE_CONTENT", Json.write(content(doc))));
        } else if ("save".equals(action)) {
            save(ex, p, user, doc);
        } else if ("getimage".equals(action)) {
            String image = p.getOrDefault("imgurl", "").replaceAll(".*imgurl=", "");
            if (server.store.get("writerimages", image) == null) {
                LocalServer.send(ex, 404, "text/plain", new byte[0]);
            } else {
                LocalServer.send(ex, 200, "image/png", Files.readAllBytes(server.store.file(image)));
            }
        } else if ("unlock".equals(action)) {
            LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", "SUCCESS", "rid", doc.get("id")));
        } else if ("getsharedinfo".equals(action)) {
            LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", "SUCCESS", "OWNER", doc.get("owner"),
                    "VISIBILITY", doc.getOrDefault("visibility", "private")));
        } else {
            error(ex, 400);
        }
    }

    @SuppressWarnings("unchecked")
    private void save(HttpExchange ex, Map<String, String> p, Map<String, String> user, Map<String, String> doc) throws IOException {
        if (DocsEndpoints.permissionOf(server, user, doc) < 2) {
            error(ex, 403);
            return;
        }
        Map<String, Object> incoming = (Map<String, Object>) Json.parse(p.get("content"));
        Map<String, Object> stored = content(doc);
        boolean sameBase = String.valueOf(stored.get("ver")).equals(String.valueOf(incoming.get("sync_version")))
                && String.valueOf(stored.get("rev")).equals(String.valueOf(incoming.get("sync_revision")));
        if (!sameBase && !"true".equals(p.get("overwrite"))) {
            LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", "SUCCESS", "ACTION", "VERSIONDIFF_OCCURS"));
            return;
        }
        incoming.remove("sync_version");
        incoming.remove("sync_revision");
        if (p.containsKey("documentName")) doc.put("name", p.get("documentName"));
        DocsEndpoints.writeDocument(server.store, doc, user.get("id"), Json.write(incoming).getBytes(StandardCharsets.UTF_8));
        LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", "SUCCESS", "ACTION", "SAVED", "sync_version", incoming.get("ver"),
                "sync_revision", incoming.get("rev"), "IMGSRC_MAPPING", new LinkedHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    private void apiUtil(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        Map<String, String> user = server.user(ex);
        String action = p.getOrDefault("action", "");
        if ("create_document".equals(action)) {
            String name = "Untitled Document.zw";
            Map<String, String> doc = DocsEndpoints.createDocument(server.store, user.get("id"), p.getOrDefault("fid", "ROOT"),
                    name, "zw", Json.write(emptyDocument("\n")).getBytes(StandardCharsets.UTF_8));
            LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", "SUCCESS", "RESOURCE_ID", doc.get("id"), "DOCUMENT_NAME", name));
        } else if ("delete".equals(action)) {
            for (Object id : (List<Object>) Json.parse(p.getOrDefault("resourceIds", "[]"))) {
                Map<String, String> doc = DocsEndpoints.readableDocument(server, user, String.valueOf(id));
                if (doc == null || DocsEndpoints.permissionOf(server, user, doc) < 3) {
                    error(ex, 403);
                    return;
                }
                doc.put("trashed", "true");
                server.store.put("docs", doc.get("id"), doc);
            }
            LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", "SUCCESS"));
        } else {
            error(ex, 400);
        }
    }

    private void rename(HttpExchange ex, boolean folder) throws IOException {
        Map<String, String> p = params(ex);
        Map<String, String> user = server.user(ex);
        String id = p.get(folder ? "folderid" : "docid");
        String name = p.get(folder ? "foldername" : "docname");
        Map<String, String> item = server.store.get(folder ? "folders" : "docs", id);
        if (item == null || name == null || name.isEmpty() || !user.get("id").equals(item.get("owner"))) {
            error(ex, item == null ? 404 : 403);
            return;
        }
        item.put("name", name);
        server.store.put(folder ? "folders" : "docs", id, item);
        Object detail = folder
                ? Json.obj("FolderDetails", Json.obj("FolderDetail", Json.obj("message", "FOLDER_RENAMED_SUCCESSFULLY", "folder_name", name)))
                : Json.obj("DocumentDetails", Json.obj("DocumentDetail", Json.obj("message", "DOCUMENT_RENAMED_SUCCESSFULLY", "DOCUMENT_NAME", name)));
        LocalServer.sendJson(ex, 200, Json.obj("response", Json.obj("result", detail)));
    }
}
