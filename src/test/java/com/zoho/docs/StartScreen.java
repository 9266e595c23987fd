/*
 * Walks the app from its launcher activity to the screen it settles on. Each round advances the
 * main looper's clock 50 ms, sleeps 50 ms, then builds any activity that was started, so the walk
 * follows each redirect in turn. A new app screen becomes the current one and restarts the round
 * count. The loop ends after a run of rounds with nothing new, or when sign-in appears and no user
 * was given. The last screen is then drawn to a PNG and its visible texts are printed depth-first.
 */
package com.zoho.docs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;
import com.zoho.docs.apps.android.activities.ZohodocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/**
 * The README's start (not a test; run it by name): the application of the manifest and the launcher
 * activity, as the host starts them, against the local server. With -Dstart.user=NAME the account
 * chooser signs NAME in. It follows the screens the app opens, saves the last one as
 * target/start-screen.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        LocalServer.startForTests();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ZohodocActivity.class);
        // setup() runs create, start and resume, so the launcher has begun its first work before
        // polling starts.
        Activity screen = Robolectric.buildActivity(ZohodocActivity.class, launch).setup().get();
        String user = System.getProperty("start.user");
        // step counts quiet rounds; with the reset below, the walk stops after about 60 rounds of
        // 50 ms with no new screen.
        for (int step = 0; step < 60; step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // An implicit intent has no component and can't be built here, so it is skipped like
            // an empty round.
            if (next == null || next.getComponent() == null) continue;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(type, next).setup().get();
            if (opened instanceof ChromeTabActivity) {
                if (user == null) break;
                ((EditText) opened.findViewById(ChromeTabActivity.NAME_FIELD_ID)).setText(user);
                opened.findViewById(ChromeTabActivity.SIGN_IN_BUTTON_ID).performClick();
                // step isn't reset here, so the screen that sign-in opens must appear within the
                // rounds still left.
                continue; // the sign-in screen opens the next one
            }
            screen = opened;
            step = 0;
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (target/start-screen.png)");
        print(root);
    }

    /**
     * A hidden view's whole subtree is skipped, since no child of it can be shown.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
