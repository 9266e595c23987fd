/*
 * Part of the local server (stubs/server, see LocalServer): the documents API as the app calls it
 * (paths are the URL templates in src/main/res/values/urls.xml). Every answer is computed from the
 * Store: documents ("docs", contents under files/), folders, shares, tags, comments, notifications,
 * devices, push registrations and feedback. A user's plan is free unless the user's record holds
 * "plan" = PREMIUM_PLAN_TYPE, which no run or setting of this server makes (only test code puts it there);
 * a free plan can't make password or expiry protected public links. Likewise a user is in an organisation only when
 * the user's record holds its id ("org", the user details' ZOID; else "-1", none).
 * It also stands in for Google's cloud print service (shut down), which the app reaches through the setting
 * cloudprint.interface: search answers the printers of the store ("printers", one made at the first start),
 * submit keeps each job ("printjobs", its file under files/).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import com.adventnet.zoho.websheet.parser.XLSXParserHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class DocsEndpoints implements LocalServer.Endpoints {
    static final String ROOT = "-1";
    private static final String LINK_COOKIE = "link_secret";
    private static final List<String> SHEETS = List.of("xls", "xlsx", "ods", "csv", "sxc", "zsheet");
    private static final List<String> SHOWS = List.of("ppt", "pptx", "odp", "zslides", "zshow");
    private static final List<String> IMAGES = List.of("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> WRITERS = List.of("doc", "docx", "odt", "rtf", "txt", "zw", "html", "pdf");
    private static final List<String> AUDIO = List.of("mp3", "m4a", "aac", "wav", "ogg", "flac");
    private static final List<String> VIDEO = List.of("mp4", "3gp", "webm", "mkv", "mov");

    private LocalServer server;
    private Store store;

    interface Handler {
        void handle(HttpExchange exchange, Map<String, String> user, Map<String, String> query) throws IOException;
    }

    private void on(String path, Handler handler) {
        server.register(path, exchange -> handler.handle(exchange, server.user(exchange), LocalServer.query(exchange)));
    }

    @Override
    public void register(LocalServer server) {
        this.server = server;
        this.store = server.store;
        for (String prefix : new String[]{"apidocs", "docs", "contacts", "workdrive"}) server.addHost(prefix);
        on("/api/v1/userdetails", this::userDetails);
        on("/api/private/usertype", (ex, u, q) -> result(ex, Json.obj("PlanType", paid(u)
                ? Json.obj("TYPE", "PREMIUM", "MESSAGE", "PREMIUM_PLAN_TYPE") : Json.obj("TYPE", "FREE", "MESSAGE", "FREE"))));
        on("/api/v1/bonus", this::bonus);
        on("/api/v1/files", this::files);
        on("/api/v1/folders", this::folderTree);
        on("/api/v1/folders/files", this::folderFiles);
        on("/api/v1/properties", this::properties);
        on("/api/v1/download", this::download);
        on("/api/v1/export", this::export);
        on("/api/v1/thumbnail", this::thumbnail);
        on("/api/v1/photo", this::photo);
        on("/api/v1/upload", this::upload);
        on("/api/v1/rename", this::rename);
        on("/api/v1/folders/rename", this::rename);
        on("/api/v1/folders/create", this::createFolder);
        for (String action : new String[]{"trash", "restore", "delete", "move", "copy"}) {
            on("/api/v1/" + action, (ex, u, q) -> fileAction(ex, u, q, action, false));
            on("/api/v1/folders/" + action, (ex, u, q) -> fileAction(ex, u, q, action, true));
        }
        on("/api/v1/favorite", this::favorite);
        on("/api/v1/share", this::share);
        on("/api/v1/share/details", this::shareDetails);
        on("/api/v1/share/remove", this::shareRemove);
        on("/api/v1/share/update", this::shareUpdate);
        on("/api/v1/share/visibility", this::visibility);
        on("/api/v1/contacts", this::contacts);
        on("/api/v1/tags", (ex, u, q) -> LocalServer.sendJson(ex, 200, Json.obj("UserTagDetails", userTags(u))));
        on("/api/private/tags/documents", this::docsForTag);
        on("/api/private/tags/newTag", this::newTag);
        on("/api/private/tags/deleteTag", this::deleteTag);
        on("/api/v1/tags/add", this::tagDocument);
        on("/api/v1/tags/remove", this::untagDocument);
        on("/api/v1/comments", this::comments);
        on("/api/v1/comments/add", this::addComment);
        on("/api/v1/comments/delete", this::deleteComment);
        on("/api/v1/search", this::search);
        on("/api/v1/permission", this::permission);
        on("/api/v1/handshake", this::handshake);
        on("/api/v1/push/getins", this::pushInstance);
        on("/api/v1/push/registeruns", (ex, u, q) -> pushRegistration(ex, u, q, true));
        on("/api/v1/push/unregisteruns", (ex, u, q) -> pushRegistration(ex, u, q, false));
        on("/api/v1/push/resetbadge", this::resetBadge);
        on("/api/v1/notifications", this::notifications);
        on("/api/private/feedback", this::feedback);
        on("/apiauthtoken/delete", this::revokeToken);
        on("/docs/getproductinfo.do", this::productInfo);
        if (store.all("printers").isEmpty()) {
            store.put("printers", store.newId(), new TreeMap<>(Map.of("name", "Office printer", "proxy", "localserver")));
        }
        server.register("/cloudprint/interface/search", ex -> cloudPrint(ex, false), false);
        server.register("/cloudprint/interface/submit", ex -> cloudPrint(ex, true), false);
    }

    /**
     * Cloud print, for a caller with a Google token ("Authorization: GoogleLogin auth=..."): search lists the printers,
     * submit (multipart: content, printerid, title, contentType) keeps the job.
     */
    private void cloudPrint(HttpExchange ex, boolean submit) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only the ClientLogin form "GoogleLogin auth=..." gets through here, and a token that
        // ends in "=null" is refused as well. An OAuth "Bearer" header, which Google Cloud Print
        // also accepted, gets 403 from this stub.
        if (auth == null || !auth.matches("GoogleLogin auth=.+") || auth.endsWith("=null")) {
            LocalServer.send(ex, 403, "text/plain", new byte[0]);
            return;
        }
        if (!submit) {
            // Every stored printer is listed, each with only id, name and proxy, and no search
            // terms are read. Google Cloud Print filtered by parameters such as q and
            // connection_status, and its printers carried more fields, such as description and
            // status.
            List<Object> printers = new ArrayList<>();
            for (Map<String, String> printer : store.all("printers")) {
                printers.add(Json.obj("id", printer.get("id"), "name", printer.get("name"), "proxy", printer.get("proxy")));
            }
            LocalServer.sendJson(ex, 200, Json.obj("success", true, "printers", printers));
            return;
        }
        // Only the content, printerid, title and contentType parts are read. A ticket or tag part,
        // which Google Cloud Print's submit also took, is ignored.
        byte[] body = LocalServer.body(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Part content = part(body, type, "content");
        String printer = text(part(body, type, "printerid"));
        if (content == null || store.get("printers", printer) == null) {
            LocalServer.sendJson(ex, 200, Json.obj("success", false, "message", "No such printer or no document."));
            return;
        }
        String id = store.newId();
        Files.write(store.file(id), content.content);
        Map<String, String> job = new TreeMap<>(Map.of("printer", printer,
                "title", text(part(body, type, "title")), "contentType", text(part(body, type, "contentType")),
                "size", String.valueOf(content.content.length), "time", String.valueOf(System.currentTimeMillis())));
        store.put("printjobs", id, job);
        // The reply holds only success and message. It lacks the job record that Google Cloud
        // Print's submit answer also carried.
        LocalServer.sendJson(ex, 200, Json.obj("success", true, "message", "Print job added."));
    }

    private static String text(Part part) {
        return part == null ? "" : new String(part.content, StandardCharsets.UTF_8);
    }

    // ---- documents of the store, shared with the sheet/show/writer endpoints ----

    /** Stores a new document of owner in folder (ROOT for the top) and returns its record. */
    public static Map<String, String> createDocument(Store store, String owner, String folder, String name,
                                                     String serviceType, byte[] content) throws IOException {
        String id = store.newId();
        Files.write(store.file(id), content);
        long now = System.currentTimeMillis();
        Map<String, String> doc = new TreeMap<>();
        doc.put("name", name);
        doc.put("extn", extension(name));
        doc.put("service", serviceType);
        doc.put("owner", owner);
        doc.put("folder", folder);
        doc.put("created", String.valueOf(now));
        doc.put("modified", String.valueOf(now));
        doc.put("opened", String.valueOf(now));
        doc.put("modifiedBy", owner);
        doc.put("size", String.valueOf(content.length));
        doc.put("version", "1");
        store.put("docs", id, doc);
        return doc;
    }

    /** Replaces a document's content as a new version by user. */
    public static void writeDocument(Store store, Map<String, String> doc, String user, byte[] content) throws IOException {
        Files.write(store.file(doc.get("id")), content);
        doc.put("modified", String.valueOf(System.currentTimeMillis()));
        doc.put("modifiedBy", user);
        doc.put("size", String.valueOf(content.length));
        doc.put("version", String.valueOf(Long.parseLong(doc.get("version")) + 1));
        store.put("docs", doc.get("id"), doc);
    }

    /** For the other parts' endpoints: user's permission on a document (0 none, 1 read, 2 write, 3 owner or co-owner). */
    public static int permissionOf(LocalServer server, Map<String, String> user, Map<String, String> doc) {
        DocsEndpoints docs = new DocsEndpoints();
        docs.server = server;
        docs.store = server.store;
        return docs.permission(user, doc);
    }

    /** For the other parts' endpoints: the document id if user may read it and it is not trashed, else null. */
    public static Map<String, String> readableDocument(LocalServer server, Map<String, String> user, String id) {
        Map<String, String> doc = server.store.get("docs", id);
        return doc == null || "true".equals(doc.get("trashed")) || permissionOf(server, user, doc) == 0 ? null : doc;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static String kind(String extn) {
        if (SHEETS.contains(extn)) return "spreadsheet";
        if (SHOWS.contains(extn)) return "presentation";
        if (IMAGES.contains(extn)) return "image";
        if (WRITERS.contains(extn)) return "writer";
        if (AUDIO.contains(extn)) return "audio";
        if (VIDEO.contains(extn)) return "video";
        return "other";
    }

    /** 3 for the owner, else the best permission shared to the user on the item or a folder above it. */
    int permission(Map<String, String> user, Map<String, String> item) {
        if (item.get("owner").equals(user.get("id"))) return 3;
        int best = 0;
        for (Map<String, String> share : store.all("shares")) {
            if (isFor(share, user) && (share.get("resource").equals(item.get("id")) || isUnder(item, share.get("resource")))) {
                best = Math.max(best, Map.of("readonly", 1, "readcomment", 1, "readwrite", 2, "coowner", 3)
                        .getOrDefault(share.get("permission"), 1));
            }
        }
        return best;
    }

    private boolean isFor(Map<String, String> share, Map<String, String> user) {
        return share.get("target").equals(user.get("id")) || share.get("target").equalsIgnoreCase(user.get("email"));
    }

    private boolean isUnder(Map<String, String> item, String folderId) {
        String parent = item.containsKey("folder") ? item.get("folder") : item.get("parent");
        for (int depth = 0; parent != null && !parent.equals(ROOT) && depth < 100; depth++) {
            if (parent.equals(folderId)) return true;
            Map<String, String> folder = store.get("folders", parent);
            parent = folder == null ? null : folder.get("parent");
        }
        return false;
    }

    private boolean trashed(Map<String, String> item) {
        return "true".equals(item.get("trashed"));
    }

    private boolean isShared(Map<String, String> item) {
        return store.all("shares").stream().anyMatch(s -> s.get("resource").equals(item.get("id")))
                || !"private".equals(item.getOrDefault("visibility", "private"));
    }

    /** A public link is on: "linkshare" as the app sets it (with or without a password), or "public". */
    private static boolean isPublic(Map<String, String> item) {
        return List.of("linkshare", "public").contains(item.getOrDefault("visibility", "private"));
    }

    private String userName(String zuid) {
        Map<String, String> user = store.get("users", zuid);
        return user == null ? "" : user.get("name");
    }

    private String userEmail(String zuid) {
        Map<String, String> user = store.get("users", zuid);
        return user == null ? "" : user.get("email");
    }

    /** A document as the lists carry it; trashed ones carry AUTHOR_NAME and LAST_MODIFIEDBY. */
    Map<String, Object> docJson(Map<String, String> doc, Map<String, String> user) {
        int permission = permission(user, doc);
        String folder = doc.get("folder");
        Map<String, Object> json = Json.obj("DOCID", doc.get("id"), "DOCNAME", doc.get("name"),
                "SERVICE_TYPE", doc.get("service"), "FILE_EXTN", doc.get("extn"), "FILETYPE", kind(doc.get("extn")),
                "LAST_MODIFIEDTIME_IN_MILLISECONDS", doc.get("modified"),
                "LAST_OPENED_TIME_IN_MILLISECONDS", doc.get("opened"),
                "FOLDER_ID", folder.equals(ROOT) || permission < 3 && scope(doc, user) == 1 ? "folder" : folder,
                "SCOPE", scope(doc, user), "PERMISSION", permission,
                "AUTHOR_ID", doc.get("owner"), "AUTHOR", userName(doc.get("owner")), "AUTHOR_NAME", userName(doc.get("owner")),
                "AUTHOR_EMAIL", userEmail(doc.get("owner")),
                "LAST_MODIFIEDBY_AUTHOR_NAME", userName(doc.get("modifiedBy")), "LAST_MODIFIEDBY", userName(doc.get("modifiedBy")),
                "IS_SHARED", String.valueOf(isShared(doc)), "IS_LOCKED", "false",
                "IS_FAVOURITE", String.valueOf(isFavourite(doc, user)), "FILE_SIZE", doc.get("size"));
        return json;
    }

    /** The item's folder is one the user may open (the user's, one shared to the user, or under such a folder). */
    private boolean inSharedFolder(Map<String, String> item, Map<String, String> user) {
        String parent = item.containsKey("folder") ? item.get("folder") : item.get("parent");
        return !parent.equals(ROOT) && readable(user, parent, true, false) != null;
    }

    /** 0 for the user's own items and those inside a folder the user may open, 1 for an item shared to the user itself. */
    private int scope(Map<String, String> item, Map<String, String> user) {
        return item.get("owner").equals(user.get("id")) || inSharedFolder(item, user) ? 0 : 1;
    }

    Map<String, Object> folderJson(Map<String, String> folder, Map<String, String> user) {
        String parent = folder.get("parent");
        return Json.obj("FOLDER_ID", folder.get("id"), "FOLDER_NAME", folder.get("name"), "FILETYPE", "folder",
                "DOCID", folder.get("id"), "DOCNAME", folder.get("name"),
                "AUTHOR_ID", folder.get("owner"), "AUTHOR_NAME", userName(folder.get("owner")), "AUTHOR", userName(folder.get("owner")),
                "LAST_MODIFIED_AUTHOR_NAME", userName(folder.get("modifiedBy")),
                "LAST_MODIFIEDBY_AUTHOR_NAME", userName(folder.get("modifiedBy")),
                "LAST_MODIFIED_TIME", Long.parseLong(folder.get("modified")), "LAST_MODIFIEDTIME_IN_MILLISECONDS", Long.parseLong(folder.get("modified")),
                "LAST_OPENED_TIME", Long.parseLong(folder.get("opened")), "LAST_OPENED_TIME_IN_MILLISECONDS", Long.parseLong(folder.get("opened")),
                "SCOPE", scope(folder, user), "PERMISSION", permission(user, folder),
                "IS_SHARED", isShared(folder), "IS_FAVOURITE", isFavourite(folder, user),
                "PARENT_FOLDER_ID", parent.equals(ROOT) || scope(folder, user) == 1 ? "1" : parent);
    }

    private boolean isFavourite(Map<String, String> item, Map<String, String> user) {
        return Arrays.asList(item.getOrDefault("favourites", "").split(",")).contains(user.get("id"));
    }

    /** The document or folder id names, if user may read it (not trashed unless asked), else null. */
    private Map<String, String> readable(Map<String, String> user, String id, boolean folder, boolean evenTrashed) {
        Map<String, String> item = store.get(folder ? "folders" : "docs", id);
        if (item == null || permission(user, item) == 0 || !evenTrashed && trashed(item)) return null;
        return item;
    }

    private static void result(HttpExchange ex, Map<String, Object> result) throws IOException {
        LocalServer.sendJson(ex, 200, Json.obj("response", Json.obj("result", result)));
    }

    private static void message(HttpExchange ex, String message) throws IOException {
        result(ex, Json.obj("message", message));
    }

    /** The form of share answers: {"response":[{"message":...}]}. */
    private static void arrayMessage(HttpExchange ex, String message) throws IOException {
        LocalServer.sendJson(ex, 200, Json.obj("response", List.of(Json.obj("message", message))));
    }

    // ---- user ----

    private void userDetails(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        LocalServer.sendJson(ex, 200, Json.obj("response", Json.obj("USER_DETAILS", Json.obj("ZUID", user.get("id"),
                "FULL_NAME", user.get("name"), "EMAILID", user.get("email"), "ZOID", user.getOrDefault("org", "-1"), "USER_ROLE", 0, "USER_STATUS", 1))));
    }

    /** The bonus is availed by the first call (status 1); later calls report it availed already (0). */
    private void bonus(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        boolean had = user.containsKey("bonus");
        if (!had) {
            user.put("bonus", String.valueOf(System.currentTimeMillis()));
            store.put("users", user.get("id"), user);
        }
        result(ex, Json.obj("status", had ? 0 : 1));
    }

    // ---- lists ----

    private void files(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String category = q.getOrDefault("category", "");
        List<Map<String, String>> docs = new ArrayList<>();
        for (Map<String, String> doc : store.all("docs")) {
            if (permission(user, doc) > 0) docs.add(doc);
        }
        if (category.equals("thrashed")) {
            List<Object> trashedDocs = new ArrayList<>();
            List<Object> trashedFolders = new ArrayList<>();
            for (Map<String, String> doc : docs) {
                if (trashed(doc) && doc.get("owner").equals(user.get("id"))) trashedDocs.add(docJson(doc, user));
            }
            for (Map<String, String> folder : store.all("folders")) {
                if (trashed(folder) && folder.get("owner").equals(user.get("id"))) trashedFolders.add(folderJson(folder, user));
            }
            LocalServer.sendJson(ex, 200, Json.obj("DOC", trashedDocs, "FILES", trashedDocs, "FOLDER", trashedFolders));
            return;
        }
        List<Map<String, String>> chosen = new ArrayList<>();
        for (Map<String, String> doc : docs) {
            boolean owned = doc.get("owner").equals(user.get("id"));
            String kind = kind(doc.get("extn"));
            boolean match;
            switch (category) {
                case "documents": match = kind.equals("writer"); break;
                case "pictures": match = kind.equals("image"); break;
                case "presentations": match = kind.equals("presentation"); break;
                case "spreadsheets": match = kind.equals("spreadsheet"); break;
                case "sharedtome": match = !owned && !inSharedFolder(doc, user); break; // a shared folder's files show in it
                case "sharedbyme": match = owned && isShared(doc); break;
                case "favorites": match = isFavourite(doc, user); break;
                default: match = true;
            }
            if (match && (!"true".equals(q.get("ownedonly")) || owned) && !trashed(doc)) chosen.add(doc);
        }
        Comparator<Map<String, String>> order = "docorder".equals(q.get("orderby"))
                ? Comparator.comparing(d -> d.get("name").toLowerCase())
                : Comparator.comparing(d -> Long.parseLong(d.get("dateorder".equals(q.get("orderby")) ? "modified" : "opened")));
        if (!"asc".equalsIgnoreCase(q.get("sortorder")) && !"docorder".equals(q.get("orderby"))
                || "desc".equalsIgnoreCase(q.get("sortorder"))) {
            order = order.reversed();
        }
        chosen.sort(order);
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "1000"));
        List<Object> files = new ArrayList<>();
        for (Map<String, String> doc : chosen.subList(Math.min(start, chosen.size()), Math.min(start + limit, chosen.size()))) {
            files.add(docJson(doc, user));
        }
        if (category.equals("favorites")) {
            for (Map<String, String> folder : store.all("folders")) {
                if (isFavourite(folder, user) && !trashed(folder) && permission(user, folder) > 0) files.add(folderJson(folder, user));
            }
        }
        Map<String, Object> answer = Json.obj("FILES", files);
        if (category.equals("sharedtome") || category.equals("sharedbyme")) {
            List<Object> folders = new ArrayList<>(); // the folders shared to the user directly, or the user's shared folders
            for (Map<String, String> folder : store.all("folders")) {
                boolean toMe = store.all("shares").stream().anyMatch(s -> s.get("resource").equals(folder.get("id")) && isFor(s, user));
                boolean owned = folder.get("owner").equals(user.get("id"));
                if (!trashed(folder) && (category.equals("sharedtome") ? toMe : owned && isShared(folder))) folders.add(folderJson(folder, user));
            }
            answer.put("FOLDER", folders);
        }
        LocalServer.sendJson(ex, 200, answer);
    }

    /** [{FOLDER_NAME}, subtree...] where a subtree is [folder, subtree...] of the user's folders. */
    private void folderTree(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        List<Map<String, String>> folders = new ArrayList<>();
        for (Map<String, String> folder : store.all("folders")) {
            if (!trashed(folder) && folder.get("owner").equals(user.get("id"))) folders.add(folder);
        }
        List<Object> tree = new ArrayList<>();
        tree.add(Json.obj("FOLDER_NAME", "My Folders"));
        tree.addAll(subtrees(ROOT, folders, user));
        LocalServer.sendJson(ex, 200, tree);
    }

    private List<Object> subtrees(String parent, List<Map<String, String>> folders, Map<String, String> user) {
        List<Object> trees = new ArrayList<>();
        for (Map<String, String> folder : folders) {
            if (folder.get("parent").equals(parent)) {
                List<Object> tree = new ArrayList<>();
                tree.add(folderJson(folder, user));
                tree.addAll(subtrees(folder.get("id"), folders, user));
                trees.add(tree);
            }
        }
        return trees;
    }

    /** A folder's documents and folders; the root lists the user's own and those shared to the user. */
    private void folderFiles(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String id = q.getOrDefault("folderid", ROOT);
        boolean root = id.equals(ROOT) || id.equals("1");
        if (!root && readable(user, id, true, false) == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        List<Object> files = new ArrayList<>();
        List<Object> folders = new ArrayList<>();
        for (Map<String, String> doc : store.all("docs")) {
            if (!trashed(doc) && (root ? doc.get("folder").equals(ROOT) && doc.get("owner").equals(user.get("id"))
                    : doc.get("folder").equals(id))) {
                files.add(docJson(doc, user));
            }
        }
        for (Map<String, String> folder : store.all("folders")) {
            if (!trashed(folder) && (root ? folder.get("parent").equals(ROOT) && folder.get("owner").equals(user.get("id"))
                    : folder.get("parent").equals(id))) {
                folders.add(folderJson(folder, user));
            }
        }
        LocalServer.sendJson(ex, 200, Json.obj("FILES", files, "FOLDER", folders));
    }

    private void properties(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String id = q.get("docid");
        Map<String, String> doc = readable(user, id, false, true);
        Map<String, String> folder = doc == null ? readable(user, id, true, true) : null;
        if (doc == null && folder == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> item = doc != null ? doc : folder;
        LocalServer.sendJson(ex, 200, Json.obj("SERVICE_TYPE", doc != null ? doc.get("service") : "folder",
                "DOCNAME", item.get("name"), "AUTHOR", userName(item.get("owner")), "MODIFIED_BY", userName(item.get("modifiedBy")),
                "LAST_MODIFIEDTIME_IN_MILLISECONDS", Long.parseLong(item.get("modified")),
                "SCOPE", scope(item, user), "AUTHOR_ID", item.get("owner"),
                "FILETYPE", doc != null ? kind(doc.get("extn")) : "folder", "AUTHOR_EMAIL", userEmail(item.get("owner")),
                "FILE_EXTN", doc != null ? doc.get("extn") : "", "IS_SHARED", isShared(item), "IS_LOCKED", false,
                "IS_FAVORITE", isFavourite(item, user)));
    }

    // ---- contents ----

    private static String contentType(String extn) {
        switch (extn) {
            case "png": case "gif": case "bmp": case "webp": return "image/" + extn;
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "txt": case "csv": return "text/plain;charset=UTF-8";
            case "html": return "text/html;charset=UTF-8";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    /**
     * The bytes of a document the user may read, or of a public one; one with a password only for the cookie its right
     * password gave at the link's check (permission).
     */
    private Map<String, String> openable(HttpExchange ex, Map<String, String> user, Map<String, String> q) {
        Map<String, String> doc = readable(user, q.get("docid"), false, false);
        if (doc == null) {
            Map<String, String> item = store.get("docs", q.getOrDefault("docid", ""));
            if (item != null && !trashed(item) && isPublic(item)
                    && (item.getOrDefault("password", "").isEmpty() || item.getOrDefault("secret", "").equals(linkCookie(ex)))) {
                doc = item;
            }
        }
        return doc;
    }

    /** The value of the request's password-link cookie (name="value" with attributes, or name=value), else null. */
    private static String linkCookie(HttpExchange ex) {
        for (String cookie : String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())).split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(LINK_COOKIE)) return pair[1].replace("\"", "");
        }
        return null;
    }

    private void download(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> doc = openable(ex, user, q);
        if (doc == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        doc.put("opened", String.valueOf(System.currentTimeMillis()));
        store.put("docs", doc.get("id"), doc);
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + doc.get("name") + "\"");
        LocalServer.send(ex, 200, contentType(doc.get("extn")), Files.readAllBytes(store.file(doc.get("id"))));
    }

    /** As HTML, a zip holding the page (text documents and spreadsheets); else the document in its own format; no other conversion. */
    private void export(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> doc = openable(ex, user, q);
        String format = q.getOrDefault("format", ""), page;
        if (doc == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
        } else if (format.equals("html") && (page = html(doc)) != null) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry(doc.get("name").replaceAll("\\.[^.]*$", "") + ".html"));
                out.write(page.getBytes(StandardCharsets.UTF_8));
            }
            LocalServer.send(ex, 200, "application/zip", zip.toByteArray());
        } else if (format.equalsIgnoreCase(doc.get("extn"))) {
            LocalServer.send(ex, 200, contentType(doc.get("extn")), Files.readAllBytes(store.file(doc.get("id"))));
        } else {
            LocalServer.send(ex, 415, "text/plain", ("no " + format + " export of " + doc.get("extn")).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The HTML page of a text document (plain text or the editor's JSON) or of a spreadsheet's first sheet, else null. */
    @SuppressWarnings("unchecked")
    private String html(Map<String, String> doc) throws IOException {
        byte[] content = Files.readAllBytes(store.file(doc.get("id")));
        String text = new String(content, StandardCharsets.UTF_8), extn = doc.get("extn");
        if (extn.equals("html")) return text;
        if (extn.equals("xlsx")) text = SheetEndpoints.csv(XLSXParserHelper.read(new ByteArrayInputStream(content)).getSheets().get(0));
        if (List.of("csv", "tsv", "xlsx").contains(extn)) {
            StringBuilder table = new StringBuilder("<html><body><table>");
            for (String row : text.split("\r?\n")) {
                table.append("<tr>");
                for (String cell : row.split(extn.equals("tsv") ? "\t" : ",", -1)) table.append("<td>").append(escape(cell)).append("</td>");
                table.append("</tr>");
            }
            return table.append("</table></body></html>").toString();
        }
        if (!extn.equals("txt") && !doc.get("service").equals("zw")) return null;
        try {
            text = String.valueOf(((Map<String, Object>) Json.parse(text)).get("content")); // a writer document's text
        } catch (RuntimeException plainText) {
            // a stored plain text file
        }
        return "<html><body><pre>" + escape(text) + "</pre></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A stored picture scaled to fit width x height. */
    private void thumbnail(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> doc = readable(user, q.get("docid"), false, false);
        BufferedImage picture = doc == null ? null : ImageIO.read(store.file(doc.get("id")).toFile());
        if (picture == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        double scale = Math.min(1.0, Math.min(Double.parseDouble(q.getOrDefault("width", "200")) / picture.getWidth(),
                Double.parseDouble(q.getOrDefault("height", "200")) / picture.getHeight()));
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) (picture.getWidth() * scale)),
                Math.max(1, (int) (picture.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(picture, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        g.dispose();
        LocalServer.send(ex, 200, "image/png", png(thumb));
    }

    /** A user's picture: users have no photos here, so a square in a colour of their own. */
    private void photo(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String who = q.getOrDefault("user", "");
        Map<String, String> person = store.get("users", who);
        for (Map<String, String> other : store.all("users")) {
            if (other.get("email").equalsIgnoreCase(who)) person = other;
        }
        if (person == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((person.get("id").hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        LocalServer.send(ex, 200, "image/png", png(image));
    }

    /**
     * Multipart upload, file in part "content": ?fid=&filename= makes a document in folder fid;
     * ?docid= stores a new version of that document.
     */
    private void upload(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Part part = type == null ? null : part(LocalServer.body(ex), type, "content");
        if (part == null) {
            LocalServer.send(ex, 400, "text/plain", "no content part".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> doc;
        if (q.containsKey("docid")) {
            doc = readable(user, q.get("docid"), false, false);
            if (doc == null || permission(user, doc) < 2) {
                LocalServer.send(ex, 403, "text/plain", new byte[0]);
                return;
            }
            writeDocument(store, doc, user.get("id"), part.content);
        } else {
            String folder = q.getOrDefault("fid", ROOT);
            if (folder.isEmpty() || folder.equals("1") || folder.equals("null")) folder = ROOT;
            Map<String, String> target = folder.equals(ROOT) ? null : readable(user, folder, true, false);
            if (!folder.equals(ROOT) && (target == null || permission(user, target) < 2)) {
                LocalServer.send(ex, 403, "text/plain", new byte[0]);
                return;
            }
            String name = q.getOrDefault("filename", "");
            if (name.isBlank()) name = part.fileName;
            doc = createDocument(store, user.get("id"), folder, name.isBlank() ? "Untitled" : name, "upload", part.content);
        }
        LocalServer.sendJson(ex, 200, Json.obj("response", List.of(Json.obj("uri", "/api/v1/upload"),
                Json.obj("result", List.of(Json.obj("documentname", doc.get("name"), "uploaddocid", doc.get("id")))))));
    }

    static final class Part {
        String fileName = "";
        byte[] content;
    }

    /** The part called name of a multipart/form-data body, or null. */
    static Part part(byte[] body, String contentType, String name) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = text.substring(start, headersEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                Part part = new Part();
                int file = headers.indexOf("filename=\"");
                if (file >= 0) {
                    String raw = headers.substring(file + 10, headers.indexOf('"', file + 10));
                    part.fileName = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
                part.content = Arrays.copyOfRange(body, headersEnd + 4, next);
                return part;
            }
            start = next + 2;
        }
        return null;
    }

    // ---- file actions ----

    private void rename(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        boolean isFolder = q.containsKey("folderid");
        Map<String, String> item = readable(user, q.get(isFolder ? "folderid" : "docid"), isFolder, false);
        String name = q.getOrDefault("name", "").trim();
        boolean done = item != null && !name.isEmpty() && permission(user, item) >= 2;
        if (done) {
            item.put("name", name);
            if (!isFolder) item.put("extn", extension(name).isEmpty() ? item.get("extn") : extension(name));
            item.put("modified", String.valueOf(System.currentTimeMillis()));
            item.put("modifiedBy", user.get("id"));
            store.put(isFolder ? "folders" : "docs", item.get("id"), item);
        }
        if (isFolder) {
            result(ex, Json.obj("FolderDetails", Json.obj("FolderDetail", Json.obj("message",
                    done ? "FOLDER_RENAMED_SUCCESSFULLY" : "FOLDER_RENAME_FAILED", "folder_id", q.get("folderid"), "folder_name", name))));
        } else {
            result(ex, Json.obj("DocumentDetails", Json.obj("DocumentDetail", Json.obj("message",
                    done ? "DOCUMENT_RENAMED_SUCCESSFULLY" : "DOCUMENT_RENAME_FAILED", "DOCID", q.get("docid"), "DOCUMENT_NAME", name))));
        }
    }

    private String folderParam(String id) {
        return id == null || id.isEmpty() || id.equals("1") || id.equals("folder") ? ROOT : id;
    }

    private void createFolder(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String name = q.getOrDefault("name", "").trim();
        String parent = folderParam(q.get("parentfolderid"));
        Map<String, String> target = parent.equals(ROOT) ? null : readable(user, parent, true, false);
        if (name.isEmpty() || !parent.equals(ROOT) && (target == null || permission(user, target) < 2)) {
            result(ex, Json.obj("Result", Json.obj("Message", "FOLDER_CREATION_FAILED")));
            return;
        }
        String owner = target == null ? user.get("id") : target.get("owner");
        for (Map<String, String> folder : store.all("folders")) {
            if (folder.get("parent").equals(parent) && folder.get("owner").equals(owner) && !trashed(folder)
                    && folder.get("name").equalsIgnoreCase(name)) {
                result(ex, Json.obj("Result", Json.obj("Message", "FOLDER_ALREADY_EXISTS")));
                return;
            }
        }
        String id = newFolder(owner, parent, name, user.get("id"));
        result(ex, Json.obj("FolderDetails", Json.obj("FolderDetail", Json.obj("message", "FOLDER_CREATED_SUCCESSFULLY",
                "folder_id", id, "folder_name", name))));
    }

    private String newFolder(String owner, String parent, String name, String by) {
        String now = String.valueOf(System.currentTimeMillis());
        Map<String, String> folder = new TreeMap<>(Map.of("name", name, "owner", owner, "parent", parent,
                "created", now, "modified", now, "opened", now, "modifiedBy", by));
        String id = store.newId();
        store.put("folders", id, folder);
        return id;
    }

    /** trash, restore, delete, move and copy of a document (docid) or folder (folderid). */
    private void fileAction(HttpExchange ex, Map<String, String> user, Map<String, String> q, String action,
                            boolean isFolder) throws IOException {
        String id = q.get(isFolder ? "folderid" : "docid");
        Map<String, String> item = readable(user, id, isFolder, true);
        String what = isFolder ? "FOLDER" : "DOCUMENT";
        boolean owner = item != null && item.get("owner").equals(user.get("id"));
        if (item == null) {
            message(ex, what + "_NOT_FOUND");
        } else if (action.equals("trash") && !owner) {
            // a document shared to the user leaves the user's lists: its shares to the user go
            for (Map<String, String> share : store.all("shares")) {
                if (share.get("resource").equals(id) && isFor(share, user)) store.delete("shares", share.get("id"));
            }
            message(ex, what + "_TRASHED_SUCCESSFULLY");
        } else if (action.equals("trash") || action.equals("restore")) {
            if (!owner) {
                message(ex, "PERMISSION_DENIED");
                return;
            }
            item.put("trashed", String.valueOf(action.equals("trash")));
            if (action.equals("restore") && !(isFolder ? item.get("parent") : item.get("folder")).equals(ROOT)) {
                Map<String, String> parent = store.get("folders", isFolder ? item.get("parent") : item.get("folder"));
                if (parent == null || trashed(parent)) item.put(isFolder ? "parent" : "folder", ROOT);
            }
            store.put(isFolder ? "folders" : "docs", id, item);
            message(ex, what + (action.equals("trash") ? "_TRASHED_SUCCESSFULLY" : "_RESTORED_SUCCESSFULLY"));
        } else if (action.equals("delete")) {
            if (!owner) {
                message(ex, "PERMISSION_DENIED");
                return;
            }
            delete(id, isFolder);
            message(ex, what + "_DELETED_SUCCESSFULLY");
        } else {
            String to = folderParam(q.get("to"));
            Map<String, String> target = to.equals(ROOT) ? null : readable(user, to, true, false);
            boolean mayWrite = to.equals(ROOT) || target != null && permission(user, target) >= 2;
            if (!mayWrite || trashed(item) || isFolder && (to.equals(id) || target != null && isUnder(target, id))
                    || action.equals("move") && permission(user, item) < 3) {
                message(ex, what + (action.equals("move") ? "_MOVE_FAILED" : "_COPY_FAILED"));
                return;
            }
            String owner2 = target == null ? user.get("id") : target.get("owner");
            if (action.equals("move")) {
                item.put(isFolder ? "parent" : "folder", to);
                store.put(isFolder ? "folders" : "docs", id, item);
                message(ex, isFolder ? "FOLDER_MOVED_SUCCESSFULLY" : "DOCUMENT_MOVED_SUCCESSFULLY");
            } else {
                copy(item, isFolder, to, owner2, user.get("id"));
                message(ex, isFolder ? "COPY_FOLDER_SUCCESS" : "DOCUMENT_COPIED_SUCCESSFULLY");
            }
        }
    }

    private void copy(Map<String, String> item, boolean isFolder, String to, String owner, String by) throws IOException {
        if (!isFolder) {
            Map<String, String> copy = createDocument(store, owner, to, item.get("name"), item.get("service"),
                    Files.readAllBytes(store.file(item.get("id"))));
            copy.put("modifiedBy", by);
            store.put("docs", copy.get("id"), copy);
            return;
        }
        String folder = newFolder(owner, to, item.get("name"), by);
        for (Map<String, String> doc : store.all("docs")) {
            if (doc.get("folder").equals(item.get("id")) && !trashed(doc)) copy(doc, false, folder, owner, by);
        }
        for (Map<String, String> child : store.all("folders")) {
            if (child.get("parent").equals(item.get("id")) && !trashed(child)) copy(child, true, folder, owner, by);
        }
    }

    private void delete(String id, boolean isFolder) {
        if (isFolder) {
            for (Map<String, String> doc : store.all("docs")) {
                if (doc.get("folder").equals(id)) delete(doc.get("id"), false);
            }
            for (Map<String, String> child : store.all("folders")) {
                if (child.get("parent").equals(id)) delete(child.get("id"), true);
            }
        }
        for (Map<String, String> share : store.all("shares")) {
            if (share.get("resource").equals(id)) store.delete("shares", share.get("id"));
        }
        for (Map<String, String> comment : store.all("comments")) {
            if (comment.get("doc").equals(id)) store.delete("comments", comment.get("id"));
        }
        store.delete(isFolder ? "folders" : "docs", id);
    }

    private void favorite(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        boolean mark = "mark".equals(q.get("action"));
        boolean done = false;
        for (String id : q.getOrDefault("docids", "").split(",")) {
            boolean isFolder = store.get("docs", id) == null;
            Map<String, String> item = readable(user, id, isFolder, false);
            if (item == null) continue;
            Set<String> who = new LinkedHashSet<>(Arrays.asList(item.getOrDefault("favourites", "").split(",")));
            who.remove("");
            if (mark) who.add(user.get("id")); else who.remove(user.get("id"));
            item.put("favourites", String.join(",", who));
            store.put(isFolder ? "folders" : "docs", id, item);
            done = true;
        }
        message(ex, !done ? "FAVORITE_FAILED" : mark ? "MARK_AS_FAVORITE_SUCCESS" : "UNMARK_AS_FAVORITE_SUCCESS");
    }

    // ---- sharing ----

    private static final Map<String, String> SHARE_GROUPS = Map.of("readonly", "ReadOnly", "readwrite", "ReadWrite",
            "readcomment", "ReadComment", "coowner", "coOwner");

    /** The item named by docid or folderid (documents first); null if the user may not read it. */
    private Map<String, String> shareTarget(Map<String, String> user, Map<String, String> q) {
        boolean isFolder = q.containsKey("folderid");
        return readable(user, q.get(isFolder ? "folderid" : "docid"), isFolder, false);
    }

    private void shareDetails(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> item = shareTarget(user, q);
        if (item == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, Object> result = Json.obj("permaLink", "https://docs." + server.baseDomain() + "/file/" + item.get("id"),
                "visibility", isPublic(item) && item.containsKey("password") ? "password_linkshare" : item.getOrDefault("visibility", "private"),
                "permission", Map.of("readonly", 1, "readwrite", 2, "coowner", 3).getOrDefault(item.getOrDefault("linkPermission", ""), 0),
                "expiryDate", item.getOrDefault("expiry", ""));
        for (Map.Entry<String, String> group : SHARE_GROUPS.entrySet()) {
            List<String> zuids = new ArrayList<>(), users = new ArrayList<>(), direct = new ArrayList<>();
            List<String> emails = new ArrayList<>(), emailDirect = new ArrayList<>();
            for (Map<String, String> share : store.all("shares")) {
                boolean isDirect = share.get("resource").equals(item.get("id"));
                if (!share.get("permission").equals(group.getKey()) || !isDirect && !isUnder(item, share.get("resource"))) continue;
                if (share.get("type").equals("user")) {
                    zuids.add(share.get("target"));
                    users.add(userEmail(share.get("target")));
                    direct.add(String.valueOf(isDirect));
                } else {
                    emails.add(share.get("target"));
                    emailDirect.add(String.valueOf(isDirect));
                }
            }
            if (zuids.isEmpty() && emails.isEmpty()) continue;
            result.put(group.getValue(), Json.obj("sharedUserZuids", String.join(",", zuids), "sharedUsers", String.join(",", users),
                    "isDirectlyShared", String.join(",", direct), "sharedGroups", "", "sharedGroupNames", "",
                    "isDirectlyGroupShared", "", "sharedEmails", String.join(",", emails),
                    "isDirectlyEmailShared", String.join(",", emailDirect)));
        }
        result(ex, result);
    }

    /** Shares docid (several, comma-separated) or folderid with emailids; users get a notification. */
    private void share(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        boolean isFolder = q.containsKey("folderid");
        String permission = q.getOrDefault("permission", "readonly");
        List<String> emails = new ArrayList<>();
        for (String email : q.getOrDefault("emailids", "").split(",")) {
            if (!email.isBlank() && !email.trim().equalsIgnoreCase(user.get("email"))) emails.add(email.trim());
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (String id : q.getOrDefault(isFolder ? "folderid" : "docid", "").split(",")) {
            Map<String, String> item = readable(user, id, isFolder, false);
            if (item != null && permission(user, item) >= 3) items.add(item);
        }
        if (items.isEmpty() || emails.isEmpty() || !SHARE_GROUPS.containsKey(permission)) {
            arrayMessage(ex, "SHARE_FAILED");
            return;
        }
        for (Map<String, String> item : items) {
            for (String email : emails) {
                Map<String, String> person = null;
                for (Map<String, String> other : store.all("users")) {
                    if (other.get("email").equalsIgnoreCase(email)) person = other;
                }
                String target = person == null ? email.toLowerCase() : person.get("id");
                Map<String, String> share = null;
                for (Map<String, String> old : store.all("shares")) {
                    if (old.get("resource").equals(item.get("id")) && old.get("target").equals(target)) share = old;
                }
                if (share == null) share = new TreeMap<>();
                share.put("resource", item.get("id"));
                share.put("folder", String.valueOf(isFolder));
                share.put("target", target);
                share.put("type", person == null ? "email" : "user");
                share.put("permission", permission);
                store.put("shares", share.containsKey("id") ? share.get("id") : store.newId(), share);
                if (person != null) {
                    notify(person.get("id"), "SHR", item.get("id"), user.get("id"), null,
                            user.get("name") + " shared " + item.get("name") + " with you");
                }
            }
        }
        arrayMessage(ex, isFolder ? "SHARE_FOLDER_SUCCESS" : "SHARED_DOCUMENT_SUCCESS");
    }

    private List<Map<String, String>> sharesNamed(Map<String, String> item, Map<String, String> q) {
        List<Map<String, String>> found = new ArrayList<>();
        List<String> names = Arrays.asList(q.getOrDefault("emailids", "").toLowerCase().split(","));
        for (Map<String, String> share : store.all("shares")) {
            String email = share.get("type").equals("user") ? userEmail(share.get("target")) : share.get("target");
            if (share.get("resource").equals(item.get("id")) && names.contains(email.toLowerCase())) found.add(share);
        }
        return found;
    }

    private void shareRemove(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> item = shareTarget(user, q);
        List<Map<String, String>> shares = item == null || permission(user, item) < 3 ? List.of() : sharesNamed(item, q);
        for (Map<String, String> share : shares) store.delete("shares", share.get("id"));
        arrayMessage(ex, shares.isEmpty() ? "UNSHARE_FAILED" : q.containsKey("folderid") ? "UNSHARE_FOLDER_SUCCESS" : "UNSHARED_DOCUMENT_SUCCESS");
    }

    private void shareUpdate(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> item = shareTarget(user, q);
        String permission = q.getOrDefault("permission", "");
        List<Map<String, String>> shares = item == null || permission(user, item) < 3 || !SHARE_GROUPS.containsKey(permission)
                ? List.of() : sharesNamed(item, q);
        for (Map<String, String> share : shares) {
            share.put("permission", permission);
            store.put("shares", share.get("id"), share);
        }
        arrayMessage(ex, shares.isEmpty() ? "UPDATE_SHARE_FAILED" : "UPDATE_SHARE_SUCCESS");
    }

    /** A user's plan is paid only when the user's record says so; nothing in this server writes it. */
    private static boolean paid(Map<String, String> user) {
        return user != null && "PREMIUM_PLAN_TYPE".equals(user.get("plan"));
    }

    /** Public link on or off, with the link's password and expiry date (MM/dd/yyyy); the free plan refuses those two. */
    private void visibility(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> item = shareTarget(user, q);
        String password = q.getOrDefault("password", ""), expiry = q.getOrDefault("expireson", "");
        if (item == null || permission(user, item) < 3) {
            arrayMessage(ex, "Un-Authorized user access");
        } else if (!paid(user) && (!password.isEmpty() || !expiry.isEmpty())) {
            arrayMessage(ex, "FEATURE_NOT_AVAILABLE_FOR_FREE_PLAN");
        } else {
            item.put("visibility", q.getOrDefault("visibility", "private"));
            item.put("linkPermission", q.getOrDefault("permission", ""));
            if (password.isEmpty()) item.remove("password"); else item.put("password", password);
            if (expiry.isEmpty()) item.remove("expiry"); else item.put("expiry", expiry);
            store.put(q.containsKey("folderid") ? "folders" : "docs", item.get("id"), item);
            arrayMessage(ex, "CHANGE_VISIBILITY_SUCCESS");
        }
    }

    /** The other users of this server are each user's contacts; there are no groups. */
    private void contacts(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        List<Object> contacts = new ArrayList<>();
        for (Map<String, String> other : store.all("users")) {
            if (!other.get("id").equals(user.get("id"))) {
                contacts.add(Json.obj("ZUID", Long.parseLong(other.get("id")), "EMAIL_ID", other.get("email"), "FULL_NAME", other.get("name")));
            }
        }
        LocalServer.sendJson(ex, 200, Json.obj("contacts", Json.obj("MY_OWN_CONTACTS", contacts, "PERSONAL_GROUPS", List.of())));
    }

    // ---- tags ----

    private List<Object> userTags(Map<String, String> user) {
        List<Object> tags = new ArrayList<>();
        for (Map<String, String> tag : store.all("tags")) {
            if (tag.get("owner").equals(user.get("id"))) tags.add(Json.obj("tagName", tag.get("name"), "tagId", tag.get("id")));
        }
        return tags;
    }

    private Map<String, String> tagNamed(Map<String, String> user, String name) {
        for (Map<String, String> tag : store.all("tags")) {
            if (tag.get("owner").equals(user.get("id")) && tag.get("name").equalsIgnoreCase(name)) return tag;
        }
        return null;
    }

    private boolean hasTag(Map<String, String> doc, String tagId) {
        return Arrays.asList(doc.getOrDefault("tags", "").split(",")).contains(tagId);
    }

    private void setTag(Map<String, String> doc, String tagId, boolean on) {
        Set<String> tags = new LinkedHashSet<>(Arrays.asList(doc.getOrDefault("tags", "").split(",")));
        tags.remove("");
        if (on) tags.add(tagId); else tags.remove(tagId);
        doc.put("tags", String.join(",", tags));
        store.put("docs", doc.get("id"), doc);
    }

    private void docsForTag(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> tag = tagNamed(user, q.getOrDefault("tagname", ""));
        List<Object> docs = new ArrayList<>();
        for (Map<String, String> doc : store.all("docs")) {
            if (tag != null && hasTag(doc, tag.get("id")) && !trashed(doc) && permission(user, doc) > 0) docs.add(docJson(doc, user));
        }
        LocalServer.sendJson(ex, 200, Json.obj("DOC", docs));
    }

    private Map<String, String> makeTag(Map<String, String> user, String name) {
        Map<String, String> tag = new TreeMap<>(Map.of("name", name, "owner", user.get("id")));
        store.put("tags", store.newId(), tag);
        return tag;
    }

    private void newTag(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String name = q.getOrDefault("tagname", "").trim();
        if (name.isEmpty() || tagNamed(user, name) != null) {
            result(ex, Json.obj("TagDetails", Json.obj("message", name.isEmpty() ? "TAG_NAME_EMPTY" : "TAG_ALREADY_EXIST")));
            return;
        }
        Map<String, String> tag = makeTag(user, name);
        result(ex, Json.obj("TagDetails", Json.obj("message", "TAG_ADDED_SUCCESSFULLY", "tag_name", name, "tag_id", tag.get("id"))));
    }

    private void deleteTag(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> tag = store.get("tags", q.getOrDefault("tagId", ""));
        if (tag == null) tag = tagNamed(user, q.getOrDefault("tagname", ""));
        if (tag == null || !tag.get("owner").equals(user.get("id"))) {
            message(ex, "TAG_NOT_FOUND");
            return;
        }
        for (Map<String, String> doc : store.all("docs")) {
            if (hasTag(doc, tag.get("id"))) setTag(doc, tag.get("id"), false);
        }
        store.delete("tags", tag.get("id"));
        message(ex, "TAG_DELETED_SUCCESSFULLY");
    }

    /** Tags the documents docid (comma-separated) with tagname, making the tag if it is new. */
    private void tagDocument(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String name = q.getOrDefault("tagname", "").trim();
        List<Map<String, String>> docs = new ArrayList<>();
        for (String id : q.getOrDefault("docid", "").split(",")) {
            Map<String, String> doc = readable(user, id, false, false);
            if (doc != null) docs.add(doc);
        }
        if (name.isEmpty() || docs.isEmpty()) {
            result(ex, Json.obj("TagDetails", Json.obj("message", "TAG_ADD_FAILED")));
            return;
        }
        Map<String, String> tag = tagNamed(user, name);
        if (tag == null) tag = makeTag(user, name);
        for (Map<String, String> doc : docs) setTag(doc, tag.get("id"), true);
        List<Object> tags = List.of(Json.obj("tagName", tag.get("name"), "tagId", tag.get("id")));
        result(ex, Json.obj("TagDetails", Json.obj("message", "TAG_ADDED_SUCCESSFULLY", "tagDetails", Json.write(tags))));
    }

    private void untagDocument(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> doc = readable(user, q.getOrDefault("docid", ""), false, false);
        Map<String, String> tag = tagNamed(user, q.getOrDefault("tagname", ""));
        boolean done = doc != null && tag != null && hasTag(doc, tag.get("id"));
        if (done) setTag(doc, tag.get("id"), false);
        message(ex, done ? "TAG_REMOVED_SUCCESSFULLY" : "TAG_REMOVE_FAILED");
    }

    // ---- comments and notifications ----

    private Map<String, Object> commentJson(Map<String, String> comment, Map<String, String> user, Map<String, String> doc) {
        boolean mayDelete = comment.get("commenter").equals(user.get("id")) || doc.get("owner").equals(user.get("id"));
        return Json.obj("COMMENT_MESSAGE", comment.get("message"), "COMMENTER_ID", comment.get("commenter"),
                "COMMENTER_NAME", userName(comment.get("commenter")), "COMMENT_ID", comment.get("id"), "REMARKS", comment.get("id"),
                "COMMENT_TIME_IN_MILLI_SECONDS", Long.parseLong(comment.get("time")),
                "IS_USER_ALLOWED_TO_DELETECOMMENT", String.valueOf(mayDelete));
    }

    private void comments(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> doc = readable(user, q.getOrDefault("docid", ""), false, false);
        List<Object> comments = new ArrayList<>();
        for (Map<String, String> comment : store.all("comments")) {
            if (doc != null && comment.get("doc").equals(doc.get("id"))) comments.add(Json.obj("COMMENT", commentJson(comment, user, doc)));
        }
        result(ex, Json.obj("CommentDetails", doc == null ? Json.obj("message", "DOCUMENT_NOT_FOUND")
                : comments.isEmpty() ? Json.obj("message", "NO_COMMENTS") : Json.obj("COMMENTS", comments)));
    }

    /** Adds a comment; the owner and the users the document is shared with are notified. */
    private void addComment(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> doc = readable(user, q.getOrDefault("docid", ""), false, false);
        String text = q.getOrDefault("comment", "").trim();
        if (doc == null || text.isEmpty()) {
            result(ex, Json.obj("message", "COMMENT_ADD_FAILED"));
            return;
        }
        Map<String, String> comment = new TreeMap<>(Map.of("doc", doc.get("id"), "message", text, "commenter", user.get("id"),
                "time", String.valueOf(System.currentTimeMillis())));
        store.put("comments", store.newId(), comment);
        Set<String> readers = new LinkedHashSet<>();
        readers.add(doc.get("owner"));
        for (Map<String, String> other : store.all("users")) {
            if (permission(other, doc) > 0) readers.add(other.get("id"));
        }
        readers.remove(user.get("id"));
        for (String reader : readers) {
            notify(reader, "CMMAD", doc.get("id"), user.get("id"), comment.get("id"), user.get("name") + " commented on " + doc.get("name"));
        }
        Map<String, Object> review = commentJson(comment, user, doc);
        review.put("message", "REVIEW_ADDED_SUCCESSFULLY");
        review.put("MESSAGE", "REVIEW_ADDED_SUCCESSFULLY"); // the comments screen reads MESSAGE and REVIEW_ID
        review.put("REVIEW_ID", comment.get("id"));
        result(ex, Json.obj("ReviewDetails", review));
    }

    private void deleteComment(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> doc = readable(user, q.getOrDefault("docid", ""), false, false);
        Map<String, String> comment = store.get("comments", q.getOrDefault("commentid", ""));
        boolean mayDelete = doc != null && comment != null && comment.get("doc").equals(doc.get("id"))
                && (comment.get("commenter").equals(user.get("id")) || doc.get("owner").equals(user.get("id")));
        if (mayDelete) store.delete("comments", comment.get("id"));
        result(ex, Json.obj("CommentDetails", Json.obj("message", mayDelete ? "COMMENT_DELETED_SUCCESSFULLY" : "COMMENT_DELETE_FAILED",
                "COMMENT_ID", q.getOrDefault("commentid", ""))));
    }

    private void notify(String zuid, String event, String resource, String by, String comment, String text) {
        Map<String, String> notice = new TreeMap<>(Map.of("zuid", zuid, "event", event, "resource", resource, "by", by,
                "time", String.valueOf(System.currentTimeMillis()), "read", "false", "message", text));
        if (comment != null) notice.put("comment", comment);
        store.put("notifications", store.newId(), notice);
    }

    /** ?count=&index= pages the user's notifications, newest first (index from 1); ?id= gives one. */
    private void notifications(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        List<Map<String, String>> notices = new ArrayList<>();
        for (Map<String, String> notice : store.all("notifications")) {
            if (notice.get("zuid").equals(user.get("id")) && (!q.containsKey("id") || notice.get("id").equals(q.get("id")))) {
                notices.add(notice);
            }
        }
        notices.sort(Comparator.comparing((Map<String, String> n) -> Long.parseLong(n.get("time"))).reversed());
        int index = Math.max(0, Integer.parseInt(q.getOrDefault("index", "1")) - 1);
        int count = Integer.parseInt(q.getOrDefault("count", "1000"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> notice : notices.subList(Math.min(index, notices.size()), Math.min(index + count, notices.size()))) {
            Map<String, String> doc = readable(user, notice.get("resource"), false, false);
            Map<String, String> folder = doc == null ? readable(user, notice.get("resource"), true, false) : null;
            if (doc == null && folder == null) continue;
            Map<String, Object> entry = doc != null ? docJson(doc, user) : folderJson(folder, user);
            entry.putAll(Json.obj("NOTIFICATION_ID", notice.get("id"), "NOTIFICATION_EVENT_TYPE", notice.get("event"),
                    "NOTIFICATION_MESSAGE_READ", Boolean.parseBoolean(notice.get("read")),
                    "NOTIFICATION_REFERENCE_ID", notice.get("resource"), "NOTIFICATION_TIME", Long.parseLong(notice.get("time")),
                    "NOTIFICATION_ZUID", notice.get("by"), "NOTIFICATION_EVENT_MESSAGE", notice.get("message"),
                    "NOTIFICATION_INFO", Json.write(Json.obj("RESOURCE_AUTHOR_ID", (doc != null ? doc : folder).get("owner"),
                            "COMMENT_ID", notice.getOrDefault("comment", ""), "OPERATION_BY", notice.get("by")))));
            list.add(entry);
        }
        LocalServer.sendJson(ex, 200, Json.obj("NOTIFICATION_LIST", list));
    }

    private void resetBadge(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        for (Map<String, String> notice : store.all("notifications")) {
            if (notice.get("zuid").equals(user.get("id")) && !"true".equals(notice.get("read"))) {
                notice.put("read", "true");
                store.put("notifications", notice.get("id"), notice);
            }
        }
        message(ex, "BADGE_RESET");
    }

    private void pushInstance(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        if (!user.containsKey("insId")) {
            user.put("insId", store.newId());
            store.put("users", user.get("id"), user);
        }
        LocalServer.sendJson(ex, 200, Json.obj("RESPONSE", user.get("insId")));
    }

    private void pushRegistration(HttpExchange ex, Map<String, String> user, Map<String, String> q, boolean register) throws IOException {
        String token = q.getOrDefault("token", "");
        String id = Integer.toHexString(token.hashCode()) + "-" + user.get("id");
        if (!q.getOrDefault("insid", "").equals(user.get("insId")) || token.isEmpty()) {
            message(ex, "INVALID_INSTANCE");
        } else if (register) {
            store.put("push", id, new TreeMap<>(Map.of("zuid", user.get("id"), "insid", q.get("insid"), "token", token)));
            message(ex, "REGISTERED");
        } else {
            store.delete("push", id);
            message(ex, "UNREGISTERED");
        }
    }

    // ---- search, links, devices, feedback, tokens ----

    private void search(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String query = q.getOrDefault("query", "").toLowerCase();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> doc : store.all("docs")) {
            if (!query.isEmpty() && doc.get("name").toLowerCase().contains(query) && !trashed(doc) && permission(user, doc) > 0) {
                found.add(doc);
            }
        }
        Comparator<Map<String, String>> order = Comparator.comparing(d -> -Long.parseLong(d.get("modified")));
        if ("relevance".equals(q.get("orderby"))) {
            order = Comparator.comparing((Map<String, String> d) -> !d.get("name").toLowerCase().startsWith(query)).thenComparing(order);
        }
        found.sort(order);
        List<Object> docs = new ArrayList<>();
        for (Map<String, String> doc : found) docs.add(docJson(doc, user));
        LocalServer.sendJson(ex, 200, Json.obj("DOC", docs));
    }

    /**
     * Deep-link check: the resource's details when the user may open it (or it is public, with its password if it has one),
     * else refused; a public link with a password asks for it, a wrong one fails, and the right one answers the cookie
     * (COOKIE_NAME, SECRET_ID) that download takes for it.
     */
    private void permission(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String id = q.getOrDefault("rid", "");
        Map<String, String> doc = store.get("docs", id);
        Map<String, String> item = doc != null ? doc : store.get("folders", id);
        boolean locked = item != null && permission(user, item) == 0 && !item.getOrDefault("password", "").isEmpty();
        if (item == null || trashed(item) || permission(user, item) == 0 && !isPublic(item) || locked) {
            String message = item == null || trashed(item) || !isPublic(item) ? "YOU_DO_NOT_HAVE_PERMISSION"
                    : !q.containsKey("password") ? "Access denied for creating password protected link"
                    : q.get("password").equals(item.get("password")) ? null : "failure";
            if (message != null) {
                LocalServer.sendJson(ex, 200, Json.obj("response", List.of(Json.obj("uri", "/api/v1/permission"),
                        Json.obj("message", message))));
                return;
            }
        }
        String kind = doc != null ? kind(doc.get("extn")) : "folder";
        String secret = locked ? UUID.randomUUID().toString() : ""; // the right password's grant, which download takes as a cookie
        if (locked) {
            item.put("secret", secret);
            store.put(doc != null ? "docs" : "folders", id, item);
        }
        LocalServer.sendJson(ex, 200, Json.obj("RESOURCE_ID", id, "NAME", item.get("name"), "FILE_TYPE", kind,
                "FILE_EXTN", doc != null ? doc.get("extn") : "", "SERVICE_TYPE", doc != null ? doc.get("service") : "folder",
                "SCOPE", item.get("owner").equals(user.get("id")) ? 0 : 1, "AUTHOR_NAME", userName(item.get("owner")),
                "AUTHOR_EMAIL", userEmail(item.get("owner")), "SECRET_ID", secret, "COOKIE_NAME", locked ? LINK_COOKIE : "",
                "DOMAIN", LocalServer.BASE_HOST));
    }

    private void productInfo(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        String id = q.getOrDefault("rid", "");
        Map<String, String> item = store.get("docs", id) != null ? store.get("docs", id) : store.get("folders", id);
        if (item == null || trashed(item)) { // which product holds it, whoever may read it
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        LocalServer.sendJson(ex, 200, Json.obj("isTeamResource", false, "pcUrl", "https://docs." + server.baseDomain() + "/file/" + id));
    }

    /** The drive handshake: link/unlink a device, and what changed since a device's offline copies. */
    @SuppressWarnings("unchecked")
    private void handshake(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, Object> body;
        try {
            body = (Map<String, Object>) Json.parse(new String(LocalServer.body(ex), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            LocalServer.sendJson(ex, 400, Json.obj("result", "false"));
            return;
        }
        String type = String.valueOf(body.get("type"));
        String deviceId = String.valueOf(body.get("device_id"));
        if (type.equals("link")) {
            Map<String, String> device = new TreeMap<>();
            body.forEach((k, v) -> device.put(k, String.valueOf(v)));
            device.put("zuid", user.get("id"));
            device.put("linked", String.valueOf(System.currentTimeMillis()));
            String id = store.newId();
            store.put("devices", id, device);
            LocalServer.sendJson(ex, 200, Json.obj("result", "true", "device_id", id));
        } else if (type.equals("unlink")) {
            Map<String, String> device = store.get("devices", deviceId);
            boolean mine = device != null && device.get("zuid").equals(user.get("id"));
            if (mine) store.delete("devices", deviceId);
            LocalServer.sendJson(ex, 200, Json.obj("result", String.valueOf(mine)));
        } else if (type.equals("getdetails")) {
            Map<String, String> doc = readable(user, String.valueOf(body.get("resource_id")), false, false);
            LocalServer.sendJson(ex, 200, doc == null ? Json.obj("result", "false") : Json.obj("result", "true", "values",
                    List.of(List.of(doc.get("id"), doc.get("name"), doc.get("service"), Long.parseLong(doc.get("size")), doc.get("version")))));
        } else if (type.equals("getevents")) {
            List<Object> values = new ArrayList<>();
            Object rows = body.get("values");
            for (Object row : rows instanceof List ? (List<Object>) rows : List.of()) {
                List<Object> copy = (List<Object>) row;
                String id = String.valueOf(copy.get(0));
                Map<String, String> doc = readable(user, id, false, false);
                if (doc == null) {
                    values.add(List.of(id, copy.get(1), copy.get(2), copy.get(3), copy.get(4), "DELETED"));
                    continue;
                }
                boolean renamed = !doc.get("name").equals(String.valueOf(copy.get(1)));
                boolean modified = !doc.get("version").equals(String.valueOf(copy.get(2)));
                values.add(List.of(id, doc.get("name"), doc.get("version"), doc.get("service"), doc.get("modified"),
                        renamed && modified ? "RENAMED_MODIFIED" : renamed ? "RENAMED" : modified ? "MODIFIED" : "NO CHANGE"));
            }
            LocalServer.sendJson(ex, 200, Json.obj("result", true, "values", values));
        } else {
            LocalServer.sendJson(ex, 400, Json.obj("result", "false"));
        }
    }

    private void feedback(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> feedback = new TreeMap<>();
        feedback.put("zuid", user.get("id"));
        feedback.put("description", q.getOrDefault("description", ""));
        feedback.put("subject", q.getOrDefault("subject", ""));
        feedback.put("email", q.getOrDefault("email", ""));
        feedback.put("time", String.valueOf(System.currentTimeMillis()));
        store.put("feedback", store.newId(), feedback);
        message(ex, "FEEDBACK_RECEIVED");
    }

    /** Revokes the token AUTHTOKEN of the calling user. */
    private void revokeToken(HttpExchange ex, Map<String, String> user, Map<String, String> q) throws IOException {
        Map<String, String> token = store.get("tokens", q.getOrDefault("AUTHTOKEN", ""));
        boolean mine = token != null && token.get("zuid").equals(user.get("id"));
        if (mine) store.delete("tokens", token.get("id"));
        LocalServer.send(ex, 200, "text/plain", ("RESULT=" + String.valueOf(mine).toUpperCase()).getBytes(StandardCharsets.UTF_8));
    }
}
