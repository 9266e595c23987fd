package com.zoho.sheet.android.reader;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.WorkbookImpl;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.reader.data.SpreadsheetHolder;
import com.zoho.sheet.android.reader.data.ZSheetContainer;
import com.zoho.sheet.android.reader.network.RequestParameters;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** The sheet reader's tests against the local server: a signed-in user and a stored spreadsheet. */
final class SheetServerSupport {
    static final String CSV = "Item,Qty,Price\nPens,5,1.5\nPads,3,2\n\"Ink, blue\",2,4.25\n";

    private SheetServerSupport() {
    }

    /** Signs name in on the server (as the sign-in stand-in stores it) and returns the user's id. */
    static String signIn(LocalServer server, String name) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://accounts." + server.baseDomain()
                + "/oauth/v2/token?user=" + name).openConnection();
        connection.setRequestMethod("POST");
        JSONObject user;
        try (InputStream in = connection.getInputStream()) {
            user = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("iam_stand_in", Context.MODE_PRIVATE).edit()
                .putString("access_token", user.getString("access_token")).putString("zuid", user.getString("zuid"))
                .putString("email", user.getString("email")).putString("display_name", name)
                .putString("base_domain", server.baseDomain()).commit();
        SpreadsheetHolder.getInstance().setApplicationContext(context);
        OkHttpRequest.Companion.setContext(context);
        return user.getString("zuid");
    }

    /** The last reader screen that openFromList opened, to turn it as the device does (recreate). */
    static ActivityController<ReaderActivity> readerScreen;

    /** Signs ann in, stores name and opens it as a user does: its row in the main list, "no thanks" to the sheet app, the reader. */
    static ReaderActivity openFromList(String name, byte[] content) throws Exception {
        return openFromList(name, content, null);
    }

    /** As openFromList, the reader opening on a screen of these qualifiers too ("sw600dp-w960dp", a tablet). */
    static ReaderActivity openFromList(String name, byte[] content, String screen) throws Exception {
        ReaderActivity reader = startFromList(name, content, screen, doc -> { });
        RecyclerView tabs = reader.findViewById(com.zoho.sheet.android.viewer.R.id.rv_sheet_tabs);
        await(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 0 && tabs.getChildCount() > 0);
        return reader;
    }

    /** As openFromList, beforeTap given the stored file once the list shows its row; the reader screen is given as soon as it is made. */
    static ReaderActivity startFromList(String name, byte[] content, String screen, java.util.function.Consumer<Map<String, String>> beforeTap)
            throws Exception {
        DocsTestSupport.signIn("ann");
        Map<String, String> doc = DocsEndpoints.createDocument(DocsTestSupport.server.store, DocsTestSupport.user.get("id"), "-1", name, "upload", content);
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        View row = DocsTestSupport.row(main, name);
        beforeTap.accept(doc);
        row.performClick();
        DocsTestSupport.await(() -> main.findViewById(com.zoho.docs.R.id.no_thanks_text) != null);
        main.findViewById(com.zoho.docs.R.id.no_thanks_text).performClick();
        Intent started = DocsTestSupport.started(main);
        if (screen != null) {
            RuntimeEnvironment.setQualifiers("+" + screen);
        }
        readerScreen = Robolectric.buildActivity(ReaderActivity.class, started);
        return readerScreen.setup().get();
    }

    /** A finger's tap at x, y (in dp) from the top left of view, given to the screen as the system does. */
    static void tap(View view, float x, float y) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float density = view.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x * density, at[1] + y * density, 0);
        root.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x * density, at[1] + y * density, 0);
        root.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * A second user on another device, played by asking the local server as that user: the reader's document is shared
     * with them and they open it (join its collaboration, 903) once the reader has joined.
     */
    static final class Collaborator {
        final String rid;
        private final String token;

        private Collaborator(String rid, String token) {
            this.rid = rid;
            this.token = token;
        }

        static Collaborator joins(String document, String name) throws Exception {
            String rid = DocsTestSupport.server.store.all("docs").stream().filter(doc -> doc.get("name").equals(document))
                    .findFirst().get().get("id");
            await(() -> ZSheetContainer.getWorkbook(rid).isCollabJoined());
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://accounts." + DocsTestSupport.server.baseDomain()
                    + "/oauth/v2/token?user=" + name).openConnection();
            connection.setRequestMethod("POST");
            JSONObject user;
            try (InputStream in = connection.getInputStream()) {
                user = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            java.util.Map<String, String> share = new java.util.TreeMap<>(java.util.Map.of("resource", rid, "folder", "false",
                    "target", user.getString("zuid"), "type", "user", "permission", "readwrite"));
            DocsTestSupport.server.store.put("shares", DocsTestSupport.server.store.newId(), share);
            Collaborator collaborator = new Collaborator(rid, user.getString("access_token"));
            collaborator.post("action", "903", "proxyURL", "hjoincollab", "rid", rid);
            return collaborator;
        }

        /** Tells the server where this user is now: row and column (from 0) of the named sheet (presence, 166). */
        void isAt(String sheetName, int row, int col) throws Exception {
            post("action", "166", "proxyURL", "sendMessage", "sheetList", "[[\"0\"]]", "rangeList", "[[{\"startRow\":" + row
                    + ",\"startCol\":" + col + ",\"endRow\":" + row + ",\"endCol\":" + col + "}]]", "currSheetName", sheetName,
                    "editstatus", "false", "rid", rid);
        }

        /** Posts the form fields (names and values in turn) to the document from this user's device, and gives the answer. */
        JSONObject post(String... fields) throws Exception {
            StringBuilder form = new StringBuilder("rsid=device-of-" + token.hashCode() + "&utid=tab-1");
            for (int i = 0; i < fields.length; i += 2) {
                form.append('&').append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
            }
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://sheet." + DocsTestSupport.server.baseDomain()
                    + "/sheet/h/a/" + rid).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + token);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Lists the app's task (Robolectric's activities are all in task 0) among the system's app tasks, as a device does,
     * so that the messaging connection and its messages reach the reader screen's task.
     */
    static void appTask() {
        android.app.ActivityManager.AppTask task = org.robolectric.shadows.ShadowAppTask.newInstance();
        android.app.ActivityManager.RecentTaskInfo info = new android.app.ActivityManager.RecentTaskInfo();
        info.id = 0;
        org.robolectric.Shadows.shadowOf(task).setTaskInfo(info);
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(java.util.List.of(task));
    }

    /** The first view of a picture or chart over the cells under view, or null. */
    static com.zoho.sheet.android.reader.feature.ole.customview.OleView oleView(View view) {
        if (view instanceof com.zoho.sheet.android.reader.feature.ole.customview.OleView) {
            return (com.zoho.sheet.android.reader.feature.ole.customview.OleView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.zoho.sheet.android.reader.feature.ole.customview.OleView found = oleView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Stores a spreadsheet file of owner and returns its resource id. */
    static String upload(LocalServer server, String owner, String name, byte[] content) throws Exception {
        Map<String, String> doc = DocsEndpoints.createDocument(server.store, owner, "ROOT", name, "zohosheet", content);
        return doc.get("id");
    }

    /** Opens rid through the reader's document-open service; the result's code is checked by the caller. */
    static LoadWorkbookWebService.LoadWorkbookServiceResult open(Workbook workbook, String rid) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoadWorkbookWebService service = new LoadWorkbookWebService();
        service.request = new OkHttpRequest(context);
        final LoadWorkbookWebService.LoadWorkbookServiceResult[] result = new LoadWorkbookWebService.LoadWorkbookServiceResult[1];
        service.create(new LoadWorkbookWebService.LoadWorkbookServiceResource() {
            @Override public String getRid() { return rid; }
            @Override public String referrer() { return null; }
            @Override public String documentType() { return "NATIVE"; }
            @Override public Context context() { return context; }
            @Override public Workbook workbook() { return workbook; }
        }).subscribe(new LoadWorkbookWebService.LoadWorkbookSubscription() {
            @Override public void onComplete(LoadWorkbookWebService.LoadWorkbookServiceResult serviceResult) {
                result[0] = serviceResult;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Signs ann in, stores the CSV and opens it. */
    static Workbook openCsv(LocalServer server) throws Exception {
        String owner = signIn(server, "ann");
        String rid = upload(server, owner, "Budget.csv", CSV.getBytes(StandardCharsets.UTF_8));
        Workbook workbook = new WorkbookImpl(new StringBuffer(rid));
        if (open(workbook, rid).getResultCode() != 200) {
            throw new AssertionError("document did not open");
        }
        return workbook;
    }

    /** The request parameters of an action on the open workbook, as the reader's components inject them. */
    static RequestParameters parameters(Workbook workbook) {
        RequestParameters parameters = new RequestParameters(new StringBuffer(workbook.getResourceId()));
        parameters.setWorkbook(workbook);
        return parameters;
    }

    /** Runs the main looper until done says so (network answers arrive on OkHttp's threads). */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
