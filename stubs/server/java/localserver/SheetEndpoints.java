/*
 * Part of the local server (stubs/server, see LocalServer): the spreadsheet server of the sheet reader. A workbook is
 * a document of the store (csv, tsv or xlsx file), read through the app's spreadsheet engine stand-in
 * (stubs/android com.adventnet.zoho.websheet, com.zoho.sheet.action), which also writes the answers in the reader's
 * numeric-key JSON. One document URL, <sheet host>/sheet/h/a/<rid> (h/r/, h/ar/, officeapi/v1/, published/ too),
 * takes every action: the open ("cookbook"), then the action code in "action" with its positional parameters.
 * importfile and importurl keep an uploaded spreadsheet, or the one at a web address, as a new document of the user.
 */
package localserver;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.parser.CSVTSVParser;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.adventnet.zoho.websheet.parser.XLSXParserHelper;
import com.sun.net.httpserver.HttpExchange;
import com.zoho.sheet.action.FetchDataAction;
import com.zoho.sheet.action.UserAction;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SheetEndpoints implements LocalServer.Endpoints {
    private static final String[] DOCUMENT_PREFIXES = {"h/a/", "h/r/", "h/ar/", "officeapi/v1/", "published/"};
    private LocalServer server;
    /** Parsed workbooks by document id and version. */
    private final Map<String, Workbook> workbooks = new HashMap<>();
    private static final String[] COLOURS = {"#1E88E5", "#E53935", "#43A047", "#FB8C00", "#8E24AA", "#00897B"};
    /** The readers in each document's collaboration (joined by 903), by document id and then client id (rsid). */
    private final Map<String, Map<String, Client>> clients = new HashMap<>();

    /** A reader in a collaboration: its user, client id, tab id, colour, and the messages waiting for it. */
    private static final class Client {
        final Map<String, String> user;
        final String rsid;
        final String tabId;
        final String colour;
        final List<JSONObject> waiting = new ArrayList<>();

        Client(Map<String, String> user, String rsid, String tabId, String colour) {
            this.user = user;
            this.rsid = rsid;
            this.tabId = tabId;
            this.colour = colour;
        }
    }

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.addHost("sheet");
        server.addHost("contacts");
        server.register("/sheet/", this::sheet);
        server.register("/sheet/appversioninfo", this::sheet, false);
        server.register("/file/download", this::photo);
    }

    private void sheet(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/sheet/".length());
        Map<String, String> params = params(ex);
        if (path.equals("appversioninfo")) {
            LocalServer.sendJson(ex, 200, Json.obj("isNewUrl", false));
        } else if (path.equals("wmsdomain")) {
            LocalServer.sendJson(ex, 200, Json.obj("domain", "wms", "subdomain", "wms"));
        } else if (path.equals("wms/poll")) {
            poll(ex, params.getOrDefault("rsid", ""));
        } else if (path.startsWith("image/")) {
            picture(ex, path.split("/"));
        } else if (path.equals("importurl") || path.equals("importfile")) {
            importSpreadsheet(ex, params, path.equals("importurl"));
        } else {
            for (String prefix : DOCUMENT_PREFIXES) {
                if (path.startsWith(prefix)) {
                    document(ex, path.substring(prefix.length()), params);
                    return;
                }
            }
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void document(HttpExchange ex, String rid, Map<String, String> params) throws IOException {
        Map<String, String> user = server.user(ex);
        Map<String, String> doc = DocsEndpoints.readableDocument(server, user, rid);
        if (doc == null) {
            Map<String, String> stored = server.store.get("docs", rid); // gone, not the user's to read, or trashed
            if (stored == null) {
                sendError(ex, "ErrorMsg_Resource_Deleted");
            } else { // IS_OWNER: a trashed file of another owner gets the shared-trash message, with no go-to-trash
                sendError(ex, DocsEndpoints.permissionOf(server, user, stored) == 0 ? "ErrorMsg_Access_Denial" : "ErrorMsg_Resource_Trashed",
                        "IS_OWNER", stored.get("owner").equals(user.get("id")));
            }
            return;
        }
        Workbook workbook;
        try {
            workbook = workbook(doc);
        } catch (Exception e) {
            sendError(ex, "document_corrupted_or_parsing_exception");
            return;
        }
        String proxy = params.getOrDefault("proxyURL", "cookbook");
        int action = parseInt(params.get("action"), -1);
        int permission = DocsEndpoints.permissionOf(server, user, doc);
        try {
            if (proxy.equals("cookbook") || action == -1) {
                JSONObject open = ResponseUtils.cookbook(rid, baseName(doc.get("name")), workbook.getSheets(), permission >= 2 ? 1 : 0,
                        permission == 3 ? 1 : 0);
                // the document's last action id (116), which joining its collaboration (903, xaid) compares, and the asking
                // reader's client id (97), under which the reader takes the answer's comments (246)
                open.getJSONObject("23").getJSONObject(rid).put("3", new JSONObject().put("116", Long.parseLong(doc.get("version")))
                        .put("97", params.getOrDefault("rsid", "")));
                send(ex, open);
                return;
            }
            JSONObject json = new JSONObject(params);
            switch (action) {
                case 902:
                    send(ex, FetchDataAction.execute(rid, workbook, json));
                    break;
                case 155:
                case 254:
                case 760:
                case 761:
                    send(ex, UserAction.execute(workbook, json));
                    break;
                case 177:
                case 904:
                    send(ex, new JSONObject());
                    break;
                case 455:
                    send(ex, new JSONObject().put("xaid", doc.get("version")));
                    break;
                case 903:
                    join(rid, user, params);
                    send(ex, new JSONObject().put("cid", "collab-" + rid).put("xaid", doc.get("version")));
                    break;
                case 2002:
                    send(ex, collaborators(rid, params.getOrDefault("subaction", "init"), user, params.get("rsid")));
                    break;
                case 166:
                    presence(rid, user, params);
                    send(ex, new JSONObject());
                    break;
                case 212:
                    Map<String, String> copy = DocsEndpoints.createDocument(server.store, user.get("id"), DocsEndpoints.ROOT, doc.get("name"),
                            doc.get("service"), Files.readAllBytes(server.store.file(rid)));
                    send(ex, new JSONObject().put("di", copy.get("id")));
                    break;
                case 270:
                    export(ex, doc, workbook, params.getOrDefault("ftype", doc.get("extn")));
                    break;
                default:
                    sendError(ex, "ErrorMsg_Unsupported_Action");
            }
        } catch (org.json.JSONException e) {
            sendError(ex, "ErrorMsg_Invalid_Request");
        }
    }

    /**
     * importfile (the file in the multipart part "content") and importurl (the file at "url", one of this server's own
     * addresses fetched as the importing user): the spreadsheet, read as the user's documents are, kept as a new document
     * of the user and answered as "doc". An encrypted XLSX is opened with "password" through POI, and without the right
     * one the answer is em -2, a wrong password; a file that can't be had or read gets an import error.
     */
    private void importSpreadsheet(HttpExchange ex, Map<String, String> params, boolean fromUrl) throws IOException {
        Map<String, String> doc = null;
        try {
            String name;
            byte[] content;
            if (fromUrl) {
                URLConnection connection = new URL(params.get("url")).openConnection();
                if (connection.getURL().getHost().endsWith(LocalServer.BASE_HOST)) {
                    connection.setRequestProperty("Authorization", ex.getRequestHeaders().getFirst("Authorization"));
                }
                try (InputStream in = connection.getInputStream()) {
                    content = in.readAllBytes();
                }
                String disposition = connection.getHeaderField("Content-Disposition");
                name = disposition != null && disposition.contains("filename=\"") ? disposition.replaceAll(".*filename=\"([^\"]*)\".*", "$1")
                        : connection.getURL().getPath().replaceAll(".*/", "");
            } else {
                DocsEndpoints.Part part = DocsEndpoints.part(LocalServer.body(ex), ex.getRequestHeaders().getFirst("Content-Type"), "content");
                name = part.fileName;
                content = part.content;
            }
            if (FileMagic.valueOf(content) == FileMagic.OLE2) {
                try (POIFSFileSystem encrypted = new POIFSFileSystem(new ByteArrayInputStream(content))) {
                    Decryptor decryptor = new EncryptionInfo(encrypted).getDecryptor();
                    if (params.get("password") == null || !decryptor.verifyPassword(params.get("password"))) {
                        LocalServer.sendJson(ex, 200, Json.obj("em", "-2"));
                        return;
                    }
                    content = decryptor.getDataStream(encrypted).readAllBytes();
                }
            }
            doc = DocsEndpoints.createDocument(server.store, server.user(ex).get("id"), DocsEndpoints.ROOT, name, "upload", content);
            workbook(doc);
            send(ex, new JSONObject().put("doc", doc.get("id")));
        } catch (Exception e) {
            if (doc != null) {
                server.store.delete("docs", doc.get("id"));
            }
            LocalServer.sendJson(ex, 400, Json.obj("em", "unreadable spreadsheet"));
        }
    }

    /** A picture of a sheet drawn over its cells: image/{rid}/{sheet}/{number}. */
    private void picture(HttpExchange ex, String[] path) throws IOException {
        Map<String, String> doc = path.length == 4 ? DocsEndpoints.readableDocument(server, server.user(ex), path[1]) : null;
        try {
            com.adventnet.zoho.websheet.model.Sheet sheet = doc == null ? null : workbook(doc).getSheetById(path[2]);
            com.adventnet.zoho.websheet.model.Sheet.Picture picture = sheet == null ? null : sheet.getPictures().get(Integer.parseInt(path[3]));
            LocalServer.send(ex, 200, picture.mimeType, picture.data);
        } catch (Exception e) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The workbook of a stored document, parsed once per version. */
    private synchronized Workbook workbook(Map<String, String> doc) throws Exception {
        String key = doc.get("id") + "@" + doc.get("version");
        Workbook workbook = workbooks.get(key);
        if (workbook == null) {
            byte[] content = Files.readAllBytes(server.store.file(doc.get("id")));
            String extn = doc.get("extn");
            if (extn.equals("xlsx")) {
                workbook = XLSXParserHelper.read(new ByteArrayInputStream(content));
            } else if (extn.equals("csv") || extn.equals("tsv")) {
                WorkbookContainer container = new WorkbookContainer(doc.get("id"), baseName(doc.get("name")), doc.get("version"), "",
                        extn, null, null);
                CSVTSVParser parser = new CSVTSVParser(container, extn);
                parser.setInputStream(new ByteArrayInputStream(content));
                workbook = parser.copyDelimeterSeperatedDataToWorkbook("", baseName(doc.get("name")), extn, null);
            } else {
                throw new IOException("unreadable spreadsheet type " + extn);
            }
            workbooks.put(key, workbook);
        }
        return workbook;
    }

    /** 903: the reader rsid joins the document's collaboration; the others hear of it as the messaging service tells them. */
    private void join(String rid, Map<String, String> user, Map<String, String> params) throws org.json.JSONException {
        String rsid = params.get("rsid");
        if (rsid == null || rsid.isEmpty()) {
            return;
        }
        synchronized (clients) {
            Map<String, Client> present = clients.computeIfAbsent(rid, k -> new LinkedHashMap<>());
            if (!present.containsKey(rsid)) {
                Client client = new Client(user, rsid, params.getOrDefault("utid", ""), COLOURS[present.size() % COLOURS.length]);
                present.put(rsid, client);
                tellOthers(rid, rsid, new JSONObject().put("a", "2000").put("subaction", "init").put("msg", new JSONArray().put(entry(client))));
            }
        }
    }

    /**
     * 2002 init: the users in the document now (under "2002" as the reader's list parser reads it, and as the
     * messaging service's user list, which also goes to the asking reader); only the asking user when none joined.
     * 2002 refresh: the reader leaves, and the others hear of it.
     */
    private JSONObject collaborators(String rid, String subaction, Map<String, String> user, String rsid) throws org.json.JSONException {
        JSONArray list = new JSONArray();
        JSONObject me = new JSONObject().put("rsid", rsid == null ? user.get("id") : rsid).put("dname", user.get("name")).put("zuid", user.get("id"))
                .put("color", COLOURS[0]);
        synchronized (clients) {
            Map<String, Client> present = clients.getOrDefault(rid, new LinkedHashMap<>());
            Client asking = rsid == null ? null : present.get(rsid);
            if (subaction.equals("refresh") && asking != null) {
                present.remove(rsid);
                tellOthers(rid, rsid, new JSONObject().put("a", "2000").put("subaction", "delete").put("user", new JSONObject().put("rsid", rsid)));
            }
            for (Client client : present.values()) {
                list.put(entry(client));
            }
            me = asking == null ? me : entry(asking);
            if (list.length() == 0) {
                list.put(me);
            }
            JSONObject answer = new JSONObject().put("a", "2000").put("subaction", subaction).put("msg", list).put("user", me).put("2002", list);
            if (subaction.equals("init") && asking != null) {
                asking.waiting.add(answer);
            }
            return answer;
        }
    }

    /** 166: the reader's place (sheet, range, edit state) goes to the other readers of the document, as the messaging service sends it. */
    private void presence(String rid, Map<String, String> user, Map<String, String> params) throws org.json.JSONException {
        JSONObject range = new JSONArray(params.getOrDefault("rangeList", "[[]]")).getJSONArray(0).optJSONObject(0);
        JSONArray sheets = new JSONArray(params.getOrDefault("sheetList", "[[\"0\"]]"));
        String rsid = params.getOrDefault("rsid", "");
        synchronized (clients) {
            Client client = clients.getOrDefault(rid, new HashMap<>()).get(rsid);
            if (client == null || range == null) {
                return;
            }
            tellOthers(rid, rsid, new JSONObject().put("a", new JSONObject().put("166", new JSONArray().put(rsid)
                    .put(params.getOrDefault("currSheetName", "")).put(range.getInt("startRow")).put(range.getInt("startCol"))
                    .put(range.getInt("endRow")).put(range.getInt("endCol")).put(user.get("name")).put(user.get("id")).put(client.colour)
                    .put(Boolean.parseBoolean(params.get("editstatus"))).put(client.tabId).put(sheets.getJSONArray(0).getString(0)))));
        }
    }

    private void tellOthers(String rid, String from, JSONObject message) {
        for (Client client : clients.getOrDefault(rid, new HashMap<>()).values()) {
            if (!client.rsid.equals(from)) {
                client.waiting.add(message);
            }
        }
    }

    private static JSONObject entry(Client client) throws org.json.JSONException {
        return new JSONObject().put("rsid", client.rsid).put("dname", client.user.get("name")).put("zuid", client.user.get("id"))
                .put("color", client.colour);
    }

    /**
     * The messaging service's delivery to reader rsid (its stand-in asks here): the messages waiting for it, each with
     * the channel (the document's collaboration id) under "chid" and the text under "msg".
     */
    private void poll(HttpExchange ex, String rsid) throws IOException {
        Map<String, String> user = server.user(ex);
        JSONArray messages = new JSONArray();
        try {
            synchronized (clients) {
                for (Map.Entry<String, Map<String, Client>> doc : clients.entrySet()) {
                    Client client = doc.getValue().get(rsid);
                    if (client != null && user != null && client.user.get("id").equals(user.get("id"))) {
                        for (JSONObject message : client.waiting) {
                            messages.put(new JSONObject().put("chid", "collab-" + doc.getKey()).put("msg", message.toString()));
                        }
                        client.waiting.clear();
                    }
                }
            }
            send(ex, new JSONObject().put("m", messages));
        } catch (org.json.JSONException e) {
            sendError(ex, "ErrorMsg_Invalid_Request");
        }
    }

    /** 270: the workbook as a file of type ftype: the stored file itself, csv of the first sheet, or a pdf of its cells. */
    private void export(HttpExchange ex, Map<String, String> doc, Workbook workbook, String ftype) throws IOException {
        String name = baseName(doc.get("name")) + "." + ftype;
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        if (ftype.equals(doc.get("extn"))) {
            LocalServer.send(ex, 200, "application/octet-stream", Files.readAllBytes(server.store.file(doc.get("id"))));
        } else if (ftype.equals("csv")) {
            LocalServer.send(ex, 200, "text/csv", csv(workbook.getSheets().get(0)).getBytes(StandardCharsets.UTF_8));
        } else if (ftype.equals("pdf")) {
            LocalServer.send(ex, 200, "application/pdf", pdf(workbook.getSheets().get(0)));
        } else {
            sendError(ex, "ErrorMsg_Unsupported_Format");
        }
    }

    static String csv(Sheet sheet) {
        StringBuilder out = new StringBuilder();
        for (int row = 0; row < sheet.getUsedRowCount(); row++) {
            for (int col = 0; col < sheet.getUsedColumnCount(); col++) {
                Sheet.Cell cell = sheet.getCell(row, col);
                String text = cell == null ? "" : cell.display;
                out.append(col > 0 ? "," : "");
                out.append(text.matches(".*[\",\\n\\r].*") ? "\"" + text.replace("\"", "\"\"") + "\"" : text);
            }
            out.append("\r\n");
        }
        return out.toString();
    }

    /** A one-page PDF listing the sheet's rows, cells separated by spaces, in Helvetica. */
    static byte[] pdf(Sheet sheet) throws IOException {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (int row = 0; row < Math.min(sheet.getUsedRowCount(), 55); row++) {
            StringBuilder line = new StringBuilder();
            for (int col = 0; col < sheet.getUsedColumnCount(); col++) {
                Sheet.Cell cell = sheet.getCell(row, col);
                line.append(col > 0 ? "  " : "").append(cell == null ? "" : cell.display);
            }
            text.append('(').append(line.toString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    /** A contact's photo (ID = zuid): a plain square in a colour of its own. */
    private void photo(HttpExchange ex) throws IOException {
        String id = LocalServer.query(ex).getOrDefault("ID", "");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (id.hashCode() & 0x7F7F7F);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        LocalServer.send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, JSONObject json) throws IOException {
        LocalServer.send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The reader's error answer: mk names the string resource of its message; more adds fields (names and values in turn). */
    private static void sendError(HttpExchange ex, String messageKey, Object... more) throws IOException {
        Map<String, Object> answer = Json.obj("mt", "ERROR", "mk", messageKey, "errorInfo", Json.obj());
        answer.putAll(Json.obj(more));
        LocalServer.sendJson(ex, 400, answer);
    }

    /** The query parameters and, for a POST, the form fields of the body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>(LocalServer.query(ex));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            for (String pair : new String(LocalServer.body(ex), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
