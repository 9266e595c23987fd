/*
 * Drives the push path end to end against a local server: the FCM service's new token reaches the
 * server, a message carrying only a notification id and a badge count starts NotificationService,
 * which posts a system notification with the stored message text, and that notification's intent
 * opens NotificationActivity, which lists it, marks it read on the server and starts the comments
 * screen for the document. The second test opens the list from the bell in the main screen, checks
 * the empty-state wording, then stores a notification and refreshes to see it listed.
 */
package com.zoho.docs.apps.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.CommentsActivity;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.NotificationActivity;
import com.zoho.docs.apps.android.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** The FCM token is registered with the server; a pushed notification is fetched, posted, listed and opens its target. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void registersThePushTokenAndPostsAPushedNotification() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Map<String, String> user = SignedIn.as(server, "nia");
        DocsFCMService fcm = Robolectric.buildService(DocsFCMService.class).create().get();
        fcm.onNewToken("fcm-token-1");
        // Token registration finishes off the test thread, so the test waits until the push store
        // holds exactly one entry before reading it.
        SignedIn.await(() -> server.store.all("push").size() == 1);
        assertEquals("fcm-token-1", server.store.all("push").get(0).get("token"));

        Map<String, String> doc = DocsEndpoints.createDocument(server.store, user.get("id"), "-1", "plan.txt", "upload",
                "x".getBytes(StandardCharsets.UTF_8));
        // The TreeMap gives the store a mutable copy of the immutable Map.of literal; read starts
        // as "false" so the later wait can see it turn "true".
        Map<String, String> notice = new TreeMap<>(Map.of("zuid", user.get("id"), "event", "CMMAD", "resource", doc.get("id"),
                "by", user.get("id"), "time", "1", "read", "false", "message", "nia commented on plan.txt"));
        String noticeId = server.store.newId();
        server.store.put("notifications", noticeId, notice);
        // The message carries only the notification's id and a badge count; the text the posted
        // notification shows is the one stored on the server.
        fcm.onMessageReceived(new RemoteMessage.Builder("docs").addData(NotificationService.NOTIFICATION_ID, noticeId)
                .addData(NotificationService.BADGE_COUNT, "1").build());
        // onMessageReceived hands off by starting NotificationService; the test takes that started
        // intent and runs onHandleIntent itself, so the posting happens synchronously.
        Intent push = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NotificationService.class, push).create().get().onHandleIntent(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the notice id parsed as a long and cast to int, so the
        // id from newId must be numeric; e.g. id "42" is found under 42.
        Notification posted = Shadows.shadowOf(manager).getNotification((int) Long.parseLong(noticeId));
        assertEquals("nia commented on plan.txt", posted.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent; the shadow exposes the intent it wraps, which
        // must flag that it came from a notification.
        Intent open = Shadows.shadowOf(posted.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("IS_FROM_NOTIFICATION", false));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        // Both conditions are needed: the row must be shown and the server record's read flag must
        // have turned to "true".
        SignedIn.await(() -> list.findViewById(R.id.message) != null && "true".equals(server.store.get("notifications", noticeId).get("read")));
        assertEquals("nia commented on plan.txt", ((TextView) list.findViewById(R.id.message)).getText().toString());
        Intent[] comments = new Intent[1]; // the notification's own target: the document's comments
        // The one-element array lets the lambda keep the intent; getNextStartedActivity consumes
        // what it returns, so the value is saved at the moment it is non-null.
        SignedIn.await(() -> (comments[0] = Shadows.shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(CommentsActivity.class.getName(), comments[0].getComponent().getClassName());
        assertEquals(doc.get("id"), comments[0].getStringExtra("DOCID"));
    }

    @Test
    public void theBellShowsNoNotificationsInPlainWords() throws Exception {
        DocsTestSupport.signIn("quiet");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        DocsTestSupport.await(() -> main.findViewById(R.id.notification_menu) != null);
        main.findViewById(R.id.notification_menu).performClick();
        // The bell click starts an activity from main; started returns that intent, and the list
        // screen is built from it.
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, DocsTestSupport.started(main)).setup().get();
        DocsTestSupport.shown(list.getWindow().getDecorView(), "Nothing new for you yet.");

        String me = DocsTestSupport.user.get("id"); // then a notification comes, and a pull shows it
        Map<String, String> doc = DocsEndpoints.createDocument(DocsTestSupport.server.store, me, "-1", "plan.txt", "upload",
                "x".getBytes(StandardCharsets.UTF_8));
        DocsTestSupport.server.store.put("notifications", DocsTestSupport.server.store.newId(), new TreeMap<>(Map.of("zuid", me,
                "event", "CMMAD", "resource", doc.get("id"), "by", me, "time", "1", "read", "false", "message", "quiet commented on plan.txt")));
        // The new notification exists only in the store, so it appears once onRefresh fetches the
        // list again.
        list.onRefresh(); // the pull
        DocsTestSupport.shown(list.getWindow().getDecorView(), "quiet commented on plan.txt");
    }
}
