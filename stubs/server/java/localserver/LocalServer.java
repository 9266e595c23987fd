/*
 * LOCAL SERVER (stand-in for the app maker's servers, which can't be had here; stubs/server).
 * One small HTTPS server on loopback that keeps real files and metadata on disk (Store) and answers
 * the app's requests from them: the accounts token endpoint (here), the documents API
 * (DocsEndpoints) and the endpoints the other parts add in their own classes.
 *
 * Settings (system properties): localserver.data (data folder, default "localserver-data"),
 * localserver.port (default 8443, the port in the app's base-domain setting local_base_domain),
 * localserver.address (a loopback address, default 127.0.0.1).
 * Hosts: the app builds its hosts as "<prefix>.<base domain>" with the base domain "localhost:8443";
 * the server writes <data>/hosts mapping those names to its address, for clients started with
 * -Djdk.net.hosts.file=<data>/hosts. TLS: a self-signed certificate made at the first start with the
 * JDK's keytool (<data>/localserver.p12); clients trust <data>/truststore.p12
 * (-Djavax.net.ssl.trustStore=<data>/truststore.p12 -Djavax.net.ssl.trustStorePassword=localserver).
 * Start: java -cp target/test-classes localserver.LocalServer
 *
 * Registry: every class of this package whose name ends in "Endpoints" and that implements
 * LocalServer.Endpoints is created at start and adds its handlers with register(path, handler)
 * (a signed-in user's token is required) and its host prefixes with addHost(prefix).
 * Tests call LocalServer.startForTests(): one server per JVM on a fresh data folder and its own
 * loopback address, with the host mapping and the trust of its certificate set for this JVM.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LocalServer {
    /** A part's endpoints, found by name at start (see the top of this file). */
    public interface Endpoints {
        void register(LocalServer server);
    }

    public static final String BASE_HOST = "localhost";
    private static final char[] PASSWORD = "localserver".toCharArray();
    private static LocalServer forTests;

    public final Store store;
    public final String address;
    public final int port;
    private final HttpsServer https;
    private final Set<String> hostPrefixes = new LinkedHashSet<>();
    private final SecureRandom random = new SecureRandom();
    /** Registered paths answered 503 (the service down for a while) while they are listed here. */
    public final Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public LocalServer(Path data, String address, int port) throws Exception {
        if (!InetAddress.getByName(address).isLoopbackAddress()) {
            throw new IllegalArgumentException("loopback only: " + address);
        }
        this.store = new Store(data);
        this.address = address;
        this.port = port;
        https = HttpsServer.create(new InetSocketAddress(address, port), 0);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "localserver");
            thread.setDaemon(true);
            return thread;
        }));
        addHost("accounts");
        https.createContext("/oauth/v2/token", this::issueToken);
        for (Endpoints endpoints : findEndpoints()) {
            endpoints.register(this);
        }
        Files.writeString(data.resolve("hosts"), hostsLine() + System.lineSeparator());
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
    }

    public void start() {
        https.start();
    }

    public void stop() {
        https.stop(0);
    }

    /** The base domain the app is to use for this server: hosts "<prefix>.localhost:<port>". */
    public String baseDomain() {
        return BASE_HOST + ":" + port;
    }

    /** Adds "<prefix>.localhost" to the names mapped to this server; call it from Endpoints.register. */
    public void addHost(String prefix) {
        hostPrefixes.add(prefix);
    }

    /** Serves path (and the paths under it) for signed-in users: without a token it issued, 401. */
    public void register(String path, HttpHandler handler) {
        register(path, handler, true);
    }

    /** Serves path to signed-in users only when signedIn, else to anyone (public pages such as an app's version info). */
    public void register(String path, HttpHandler handler, boolean signedIn) {
        https.createContext(path, exchange -> {
            try (exchange) {
                if (signedIn && user(exchange) == null) {
                    send(exchange, 401, "text/plain", "no valid token".getBytes(StandardCharsets.UTF_8));
                } else if (down.contains(path)) {
                    send(exchange, 503, "text/plain", "down for maintenance".getBytes(StandardCharsets.UTF_8));
                } else {
                    handler.handle(exchange);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The user record of the request's "Authorization: Zoho-oauthtoken <token>" (or authtoken=<token>), or null. */
    public Map<String, String> user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        // The presentation editor's pages and APIs send the token as the legacy authtoken parameter.
        if (header == null && query(exchange).containsKey("authtoken")) header = "Zoho-oauthtoken " + query(exchange).get("authtoken");
        if (header == null || !header.startsWith("Zoho-oauthtoken ")) return null;
        Map<String, String> token = store.get("tokens", header.substring("Zoho-oauthtoken ".length()).trim());
        return token == null ? null : store.get("users", token.get("zuid"));
    }

    /**
     * The user named name (typed at sign-in), made on first use; a name with '@' is also the email, else the email is
     * name@localhost.localdomain (an address of the form the app's e-mail check takes).
     */
    public synchronized Map<String, String> userNamed(String name) {
        for (Map<String, String> user : store.all("users")) {
            if (user.get("name").equalsIgnoreCase(name)) return user;
        }
        Map<String, String> user = new TreeMap<>();
        user.put("name", name);
        user.put("email", name.contains("@") ? name : name.replaceAll("\\W", "") + "@" + BASE_HOST + ".localdomain");
        store.put("users", store.newId(), user);
        return user;
    }

    /** POST /oauth/v2/token?user=NAME on accounts.<base domain>: a new token for that user. */
    private void issueToken(HttpExchange exchange) throws IOException {
        try (exchange) {
            String name = query(exchange).get("user");
            if (name == null || name.isBlank() || !exchange.getRequestMethod().equals("POST")) {
                sendJson(exchange, 400, Json.obj("error", "invalid_request"));
                return;
            }
            Map<String, String> user = userNamed(name.trim());
            byte[] secret = new byte[16];
            random.nextBytes(secret);
            StringBuilder token = new StringBuilder("1002.");
            for (byte b : secret) token.append(String.format("%02x", b));
            Map<String, String> record = new TreeMap<>();
            record.put("zuid", user.get("id"));
            record.put("issued", String.valueOf(System.currentTimeMillis()));
            store.put("tokens", token.toString(), record);
            sendJson(exchange, 200, Json.obj("access_token", token.toString(), "zuid", user.get("id"),
                    "email", user.get("email"), "display_name", user.get("name")));
        }
    }

    /** The query parameters, decoded; empty ones ("&&") are skipped. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json;charset=UTF-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private String hostsLine() {
        StringBuilder line = new StringBuilder(address).append(' ').append(BASE_HOST);
        for (String prefix : hostPrefixes) line.append(' ').append(prefix).append('.').append(BASE_HOST);
        return line.toString();
    }

    private Iterable<Endpoints> findEndpoints() throws Exception {
        Set<Endpoints> found = new LinkedHashSet<>();
        File dir = new File(LocalServer.class.getResource("LocalServer.class").toURI()).getParentFile();
        String[] names = dir.list((d, n) -> n.endsWith("Endpoints.class") && !n.contains("$"));
        if (names == null) return found;
        java.util.Arrays.sort(names);
        for (String name : names) {
            Class<?> type = Class.forName("localserver." + name.substring(0, name.length() - ".class".length()));
            if (Endpoints.class.isAssignableFrom(type) && !type.isInterface()) {
                found.add((Endpoints) type.getDeclaredConstructor().newInstance());
            }
        }
        return found;
    }

    /**
     * The server's key, made with the JDK's keytool at the first start in this data folder, and again when the
     * host names change: each host is named in the certificate, since Apache HttpClient's verifier takes no
     * "*.localhost" wildcard.
     */
    private SSLContext serverContext() throws Exception {
        Path keys = store.root.resolve("localserver.p12"), names = store.root.resolve("localserver.san");
        StringBuilder san = new StringBuilder("SAN=dns:" + BASE_HOST + ",ip:127.0.0.1");
        for (String prefix : hostPrefixes) san.append(",dns:").append(prefix).append('.').append(BASE_HOST);
        if (!Files.exists(names) || !Files.readString(names).equals(san.toString())) Files.deleteIfExists(keys);
        if (!Files.exists(keys)) {
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localserver", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + BASE_HOST,
                    "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", keys.toString(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IllegalStateException("keytool failed: " + output);
            Files.writeString(names, san);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        Certificate certificate = keyStore.getCertificate("localserver");
        trust.setCertificateEntry("localserver", certificate);
        try (OutputStream out = Files.newOutputStream(store.root.resolve("truststore.p12"))) {
            trust.store(out, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Makes this JVM's HTTPS clients trust the server's certificate (HttpsURLConnection, OkHttp). */
    public void trustInThisJvm() throws Exception {
        Path trustFile = store.root.resolve("truststore.p12");
        System.setProperty("javax.net.ssl.trustStore", trustFile.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(trustFile)) {
            trust.load(in, PASSWORD);
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * The server of this JVM's tests, started at the first call: a fresh data folder, the port
     * setting (default 8443, as in local_base_domain) on a loopback address of its own, so that
     * test runs side by side don't meet; host mapping (jdk.net.hosts.file) and trust set here.
     */
    public static synchronized LocalServer startForTests() throws Exception {
        if (forTests != null) return forTests;
        // Robolectric loads this class again in each sandbox: all copies in this JVM share one data folder,
        // certificate and address, kept in the system properties; a new copy takes over from the last one.
        java.util.Properties shared = System.getProperties();
        Object stopLast = shared.get("localserver.tests.stop");
        if (stopLast instanceof Runnable) ((Runnable) stopLast).run();
        String sharedData = shared.getProperty("localserver.tests.data");
        Path data = sharedData != null ? Path.of(sharedData) : Files.createTempDirectory("localserver");
        int port = Integer.getInteger("localserver.port", 8443);
        Exception last = null;
        for (int attempt = 0; attempt < 20 && forTests == null; attempt++) {
            String address = shared.getProperty("localserver.tests.address", "127." + (1 + new SecureRandom().nextInt(250))
                    + "." + new SecureRandom().nextInt(256) + "." + (1 + new SecureRandom().nextInt(250)));
            try {
                forTests = new LocalServer(data, address, port);
            } catch (java.net.BindException e) {
                last = e;
                if (shared.getProperty("localserver.tests.address") != null) Thread.sleep(100);
            }
        }
        if (forTests == null) throw last;
        shared.setProperty("localserver.tests.data", data.toString());
        shared.setProperty("localserver.tests.address", forTests.address);
        final LocalServer started = forTests;
        shared.put("localserver.tests.stop", (Runnable) started::stop);
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) {
            System.setProperty("jdk.net.hosts.file", data.resolve("hosts").toString());
        } else {
            Files.copy(data.resolve("hosts"), Path.of(hostsFile), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        forTests.trustInThisJvm();
        forTests.start();
        return forTests;
    }

    public static void main(String[] args) throws Exception {
        Path data = Path.of(System.getProperty("localserver.data", "localserver-data")).toAbsolutePath();
        LocalServer server = new LocalServer(data, System.getProperty("localserver.address", "127.0.0.1"),
                Integer.getInteger("localserver.port", 8443));
        server.start();
        System.out.println("Local server on https://" + server.address + ":" + server.port + " for base domain "
                + server.baseDomain() + ", data in " + data);
        System.out.println("Clients: -Djdk.net.hosts.file=" + data.resolve("hosts") + " -Djavax.net.ssl.trustStore="
                + data.resolve("truststore.p12") + " -Djavax.net.ssl.trustStorePassword=" + new String(PASSWORD));
    }
}
