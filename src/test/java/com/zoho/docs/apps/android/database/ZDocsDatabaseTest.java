/*
 * Inserts two user-details rows with the same user_id and org_id but different usernames into a
 * newly opened ZDocsDatabase. insertOrThrow throws on any failed insert, so the second insert must
 * succeed. The test then expects one row in the table, holding the second username.
 */
package com.zoho.docs.apps.android.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZDocsDatabaseTest {
    private static ContentValues user(String name) {
        ContentValues v = new ContentValues();
        v.put("user_id", "42");
        v.put("org_id", "1");
        v.put("username", name);
        v.put("email_id", name + "@example.com");
        v.put("user_plan", "free");
        v.put("login_time", 1L);
        return v;
    }

    @Test
    public void savingTheSameUserAgainReplacesTheRow() {
        SQLiteDatabase db = new ZDocsDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insertOrThrow(ZDocsDatabase.Tables.USER_DETAILS, null, user("ann"));
        db.insertOrThrow(ZDocsDatabase.Tables.USER_DETAILS, null, user("bea"));
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor c = db.query(ZDocsDatabase.Tables.USER_DETAILS, new String[]{"username"}, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("bea", c.getString(0));
        }
    }
}
