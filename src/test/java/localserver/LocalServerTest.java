/*
 * Checks the local server's protocol over real HTTPS calls. One server is started for the whole
 * class; call is the only transport, and post, signIn and upload build on it. Each test signs in
 * to get a token, uploads files, then exercises endpoints and matches response text or status. Any
 * non-200 status comes back as its number in text, so tests compare strings such as "401".
 */
package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/** The local server's protocol as the app speaks it: HTTPS, POST with query parameters, the token header. */
public class LocalServerTest {
    /**
     * Started once and shared, so users and documents stored by one test remain for the next.
     */
    private static LocalServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = LocalServer.startForTests();
    }

    static String call(String method, String host, String path, String token, String contentType, byte[] body) throws IOException {
        // The host is the given prefix joined to the server's base domain, so "apidocs" gives
        // apidocs.<base domain>; an https URL yields an HttpsURLConnection.
        URL url = new URL("https://" + host + "." + server.baseDomain() + path);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        // No header is sent when token is null, which lets tests check that unauthenticated calls
        // get 401.
        if (token != null) connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + token);
        if (body != null) {
            // Output must be enabled before the stream is opened; try-with-resources closes it so
            // the whole body is sent before the status is read.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        // For non-200 statuses the body is not read and only the code is returned.
        if (status != 200) return String.valueOf(status);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Every parameter travels in the query string; the request has no body and goes to the
     * "apidocs" host.
     */
    static String post(String path, String token) throws IOException {
        return call("POST", "apidocs", path, token, null, null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> json(String text) {
        return (Map<String, Object>) Json.parse(text);
    }

    static String signIn(String name) throws IOException {
        // Sign-in needs no token: the user name goes in the query and the token is read from
        // "access_token".
        String token = (String) json(call("POST", "accounts", "/oauth/v2/token?user=" + name, null, null, null)).get("access_token");
        // Issued tokens carry the "1002." prefix.
        assertTrue(token.startsWith("1002."));
        return token;
    }

    static String upload(String token, String name, String text) throws IOException {
        String boundary = "b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // One multipart part named "content" carries the file as text/plain, ended by the closing
        // boundary "--b0undary--".
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"content\"; filename=\"" + name
                + "\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        String answer = call("POST", "apidocs", "/api/v1/upload?fid=-1&filename=" + name, token,
                "multipart/form-data; boundary=" + boundary, body.toByteArray());
        List<Object> response = (List<Object>) json(answer).get("response");
        // The "response" list holds the result at index 1; its "result" list's first entry gives
        // the new document id.
        Map<String, Object> result = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) response.get(1)).get("result")).get(0);
        return (String) result.get("uploaddocid");
    }

    @Test
    public void onlyIssuedTokensAreServed() throws Exception {
        // Both a missing token and one the server never issued get 401.
        assertEquals("401", post("/api/v1/userdetails", null));
        assertEquals("401", post("/api/v1/userdetails", "1002.notissued"));
        String details = post("/api/v1/userdetails", signIn("carol"));
        assertTrue(details, details.contains("\"FULL_NAME\":\"carol\""));
    }

    @Test
    public void uploadedFileIsListedDownloadedRenamedTrashedAndDeleted() throws Exception {
        String token = signIn("ann");
        String id = upload(token, "notes.txt", "first line");
        assertTrue(post("/api/v1/files?limit=50&start=0&&ownedonly=true", token).contains("\"DOCID\":\"" + id + "\""));
        assertEquals("first line", post("/api/v1/download?docid=" + id, token));
        assertTrue(post("/api/v1/rename?docid=" + id + "&name=plan.txt", token).contains("DOCUMENT_RENAMED_SUCCESSFULLY"));
        // Searching for "PLAN" finds "plan.txt", so search ignores case.
        assertTrue(post("/api/v1/search?query=PLAN", token).contains("\"DOCNAME\":\"plan.txt\""));
        assertTrue(post("/api/v1/trash?docid=" + id, token).contains("DOCUMENT_TRASHED_SUCCESSFULLY"));
        // A trashed file can no longer be downloaded.
        assertEquals("404", post("/api/v1/download?docid=" + id, token));
        assertTrue(post("/api/v1/files?limit=50&start=0&&category=thrashed", token).contains(id));
        assertTrue(post("/api/v1/delete?docid=" + id, token).contains("DOCUMENT_DELETED_SUCCESSFULLY"));
        // Delete removes the file from the trash listing too.
        assertFalse(post("/api/v1/files?limit=50&start=0&&category=thrashed", token).contains(id));
    }

    @Test
    public void sharingAndCommentingNotifyTheOtherUser() throws Exception {
        String ann = signIn("ann");
        String bob = signIn("bob@example.org");
        String id = upload(ann, "budget.csv", "a,b");
        // Before sharing, the second user cannot download the owner's file.
        assertEquals("404", post("/api/v1/download?docid=" + id, bob));
        assertTrue(post("/api/v1/share?docid=" + id + "&permission=readwrite&notify=true&message=hi&emailids=bob@example.org", ann)
                .contains("SHARED_DOCUMENT_SUCCESS"));
        assertTrue(post("/api/v1/files?limit=50&start=0&category=sharedtome", bob).contains(id));
        assertTrue(post("/api/v1/notifications?count=10&index=1", bob).contains("\"NOTIFICATION_EVENT_TYPE\":\"SHR\""));
        // "+" in the query decodes to a space, which is why the comment reads back as "looks good"
        // below.
        assertTrue(post("/api/v1/comments/add?docid=" + id + "&comment=looks+good&docurl=x", bob).contains("REVIEW_ADDED_SUCCESSFULLY"));
        // The second user's comment notifies the owner with type CMMAD.
        assertTrue(post("/api/v1/notifications?count=10&index=1", ann).contains("\"NOTIFICATION_EVENT_TYPE\":\"CMMAD\""));
        assertTrue(post("/api/v1/comments?docid=" + id, ann).contains("\"COMMENT_MESSAGE\":\"looks good\""));
    }

    @Test
    public void handshakeReportsWhatChangedSinceTheDevicesCopy() throws Exception {
        String token = signIn("dan");
        String id = upload(token, "a.txt", "v1");
        // Linking a device returns the device_id that later handshakes use.
        String link = call("POST", "apidocs", "/api/v1/handshake", token, "application/json",
                "{\"type\":\"link\",\"device_name\":\"phone\"}".getBytes(StandardCharsets.UTF_8));
        String device = (String) json(link).get("device_id");
        // The values row describes the device's copy in the order of keys: id, name "a.txt",
        // version "1", service type and last modified time "0".
        String events = "{\"type\":\"getevents\",\"device_id\":\"" + device + "\",\"keys\":[\"resource_id\",\"name\",\"version\","
                + "\"service_type\",\"last_modified_time\"],\"values\":[[\"" + id + "\",\"a.txt\",\"1\",\"upload\",\"0\"]]}";
        byte[] body = events.getBytes(StandardCharsets.UTF_8);
        assertTrue(call("POST", "apidocs", "/api/v1/handshake", token, "application/json", body).contains("NO CHANGE"));
        post("/api/v1/rename?docid=" + id + "&name=b.txt", token);
        // The same body sent after a rename no longer matches the server's name, so the handshake
        // reports RENAMED.
        assertTrue(call("POST", "apidocs", "/api/v1/handshake", token, "application/json", body).contains("\"RENAMED\""));
    }
}
