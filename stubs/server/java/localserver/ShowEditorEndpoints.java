/*
 * Part of the local server (stubs/server, see LocalServer): the presentation editor's endpoints. A
 * presentation is a document of the store with service "zohoshow" whose file is its Document (slide
 * size, slides, layouts, masters) in protobuf text format (ShowPreviewEndpoints reads it for the
 * preview). The editor's pages are plain pages: the editor's script is the real server's and is not
 * rebuilt here. New presentations, added images and renames are kept in the store.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class ShowEditorEndpoints implements LocalServer.Endpoints {
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.addHost("docs");
        server.addHost("apidocs");
        server.register("/show/mobileedit.do", ex -> page(ex, LocalServer.query(ex).get("rid")));
        server.register("/show/mobilepresent/", ex -> page(ex, ex.getRequestURI().getPath().split("/")[3]));
        server.register("/show/api/private/json/newpresentation", this::newPresentation);
        server.register("/show/api/private/json/addimage", this::addImage);
        server.register("/files/v1/rename", this::rename);
    }

        /** The presentation the user may read (published ones for anyone), or null after an error reply. */
    static Map<String, String> presentation(LocalServer server, HttpExchange ex, String id, boolean published) throws IOException {
        Map<String, String> doc = server.store.get("docs", id);
        if (doc == null || !"zohoshow".equals(doc.get("service"))) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
        } else if ("true".equals(doc.get("trashed"))) {
            LocalServer.send(ex, 410, "text/plain", new byte[0]);
        } else if (published ? !"public".equals(doc.get("visibility")) : DocsEndpoints.permissionOf(server, server.user(ex), doc) == 0) {
            LocalServer.send(ex, 403, "text/plain", new byte[0]);
        } else {
            return doc;
        }
        return null;
    }

        /** The page the editor and slide show web views load: the editor's script is not served here. */
    private void page(HttpExchange ex, String id) throws IOException {
        Map<String, String> doc = presentation(server, ex, id, false);
        if (doc == null) return;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Json.write(doc.get("name"))
                + "</title></head><body data-rid=\"" + doc.get("id") + "\"></body></html>";
        LocalServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

        /** POST ?themeId=[&folderId=]: a new presentation, 960x540, in the folder: a white master, a title layout and one empty slide on it. */
    private void newPresentation(HttpExchange ex) throws IOException {
        Map<String, String> q = LocalServer.query(ex);
        Map<String, String> user = server.user(ex);
        String text = "slideSetup { size { width: 960 height: 540 } }\n"
                + "masters { data { id: \"master1\" } bg { fill { type: SOLID solid { color { rgb: 255 rgb: 255 rgb: 255 } } } } }\n"
                + "layouts { data { id: \"layout1\" masterId: \"master1\" } shapes { type: SHAPE shape { nvOProps { nvDProps { id: \"title1\" }"
                + " nvProps { placeHolder { type: TITLE } } } props { transform { pos { left: 60 top: 40 } dim { width: 840 height: 100 } } } } } }\n"
                + "slides { data { id: \"slide1\" layoutId: \"layout1\" } }\n";
        Map<String, String> doc = DocsEndpoints.createDocument(server.store, user.get("id"),
                q.getOrDefault("folderId", DocsEndpoints.ROOT), "Untitled Presentation.zshow", "zohoshow", text.getBytes(StandardCharsets.UTF_8));
        if (q.containsKey("themeId")) {
            doc.put("theme", q.get("themeId"));
            server.store.put("docs", doc.get("id"), doc);
        }
        LocalServer.sendJson(ex, 200, Json.obj("response", Json.obj("result", Json.obj("RESOURCE_ID", doc.get("id")))));
    }

        /** POST multipart part "content" ?rid=&slide-id=: stores the image, answers its id. */
    private void addImage(HttpExchange ex) throws IOException {
        Map<String, String> q = LocalServer.query(ex);
        if (presentation(server, ex, q.get("rid"), false) == null) return;
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        DocsEndpoints.Part part = contentType == null ? null : DocsEndpoints.part(LocalServer.body(ex), contentType, "content");
        if (part == null) {
            LocalServer.sendJson(ex, 400, Json.obj("error", "no content"));
            return;
        }
        String id = server.store.newId();
        Files.write(server.store.file(id), part.content);
        Map<String, String> image = new TreeMap<>();
        image.put("rid", q.get("rid"));
        image.put("slide", q.get("slide-id"));
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(part.content));
        image.put("type", type == null ? "application/octet-stream" : type);
        server.store.put("showimages", id, image);
        LocalServer.sendJson(ex, 200, Json.obj("response", Json.obj("result", Json.obj("presentation", Json.obj("imageId", id)))));
    }

        /** ?docid=&docname=: renames a presentation of the user. */
    private void rename(HttpExchange ex) throws IOException {
        Map<String, String> q = LocalServer.query(ex);
        Map<String, String> doc = presentation(server, ex, q.get("docid"), false);
        if (doc == null) return;
        doc.put("name", q.get("docname"));
        server.store.put("docs", doc.get("id"), doc);
        LocalServer.sendJson(ex, 200, Json.obj("response", Json.obj("result", Json.obj("DocumentDetails",
                Json.obj("DocumentDetail", Json.obj("message", "DOCUMENT_RENAMED_SUCCESSFULLY"))))));
    }
}
