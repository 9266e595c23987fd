/*
 * Opens an XLSX from the list after adding a threaded comment thread to it with POI, then drives
 * the comments panel through the overflow popup. Each click is followed by idling the main looper
 * so popups, dialogs and list updates run before the checks. Rows are read from the panel's
 * RecyclerView by forcing a measure and layout, then mapped to "cell|text" for discussions or
 * "author|text" for replies. pressBack sends the Back key to a screen's window and lets the looper
 * settle.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.sheet.android.viewer.R;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The reader's comments panel (overflow, Comments) shows an XLSX's comments and opens a thread;
 * device Back closes the thread, then the panel, and ends the reader only with nothing open.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsPanelTest {

    @Test
    public void theFilesCommentsShowAThreadOpensWithItsRepliesAndBackClosesThemInTurn() throws Exception {
        // The workbook keeps the two-sheet content and gains a resolved thread on A3, so the
        // panel's default view and its filter differ by exactly that thread.
        ReaderActivity reader = SheetServerSupport.openFromList("Budget.xlsx", withResolvedThread(XlsxFile.twoSheets()));
        reader.findViewById(R.id.more_options_touch).performClick();
        // Idling 300 ms lets the overflow popup show before it is fetched as the application's
        // latest popup window.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.comments).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = reader.findViewById(R.id.comments_recycler_view);
        // Unresolved comments first: the plain cell comment on B2.
        assertEquals(List.of("Budget.B2|Check the price"), rows(list));

        reader.findViewById(R.id.filter_comments).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        android.app.AlertDialog filter = (android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) reader.getSupportFragmentManager()
                .findFragmentByTag("showFilterCommentsDialog")).getDialog();
        // Item 0 of the filter dialog widens the list: from one row to two, with the resolved A3
        // thread after B2.
        shadowOf(filter.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(List.of("Budget.B2|Check the price", "Budget.A3|Is the total right?"), rows(list));

        // The second row is the A3 thread; opening it lists the parent discussion, then Cara's
        // reply.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("Budget.A3|Is the total right?", "Cara|Yes, checked."), rows(list));

        // Back one closes the thread and returns to the two-row list; back two hides the panel;
        // only back three finishes the reader.
        pressBack(reader);
        assertEquals(List.of("Budget.B2|Check the price", "Budget.A3|Is the total right?"), rows(list));
        assertFalse(reader.isFinishing());
        pressBack(reader);
        assertFalse(reader.findViewById(R.id.display_comment_layout).isShown());
        assertFalse(reader.isFinishing());
        pressBack(reader);
        assertTrue(reader.isFinishing());
    }

    /** The comments' sort dialog, open when the device turns, shows again over the turned reader. */
    @Test
    public void theSortDialogOpenWhenTheDeviceTurnsShowsOnTheTurnedReader() throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Budget.xlsx", withResolvedThread(XlsxFile.twoSheets()));
        reader.findViewById(R.id.more_options_touch).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comments).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        reader.findViewById(R.id.filter_comments).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // recreate stands in for a device turn; the fragment manager of the new activity instance
        // restores the dialog fragment by its tag.
        ReaderActivity turned = SheetServerSupport.readerScreen.recreate().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        android.app.Dialog sort = ((androidx.fragment.app.DialogFragment) turned.getSupportFragmentManager()
                .findFragmentByTag("showFilterCommentsDialog")).getDialog();
        assertTrue(sort.isShowing());
        // The restored dialog must still show its "Sort by" title text.
        DocsTestSupport.shown(sort.getWindow().getDecorView(), "Sort by");
    }

    /** The device's Back key, pressed and let go, as the system hands it to the screen's window. */
    public static void pressBack(Activity screen) {
        View window = screen.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling 500 ms lets the Back handling run before the caller checks the screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Each row's cell and text (a discussion) or author and text (a reply), as the panel shows them. */
    private static List<String> rows(RecyclerView list) {
        // The list only has child rows after a measure and layout: 1080 px wide, at most 4000 px
        // tall, so rows beyond that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only discussion rows have comment_range; a row without it is read as a reply, by
            // user name and reply text.
            TextView range = row.findViewById(R.id.comment_range);
            rows.add(range != null ? range.getText() + "|" + ((TextView) row.findViewById(R.id.main_comment)).getText()
                    : ((TextView) row.findViewById(R.id.comment_user_name)).getText() + "|" + ((TextView) row.findViewById(R.id.reply_comment)).getText());
        }
        return rows;
    }

    /** The workbook with a resolved comment thread on A3 of its first sheet (Ben asks, Cara replies), as Excel keeps one. */
    static byte[] withResolvedThread(byte[] xlsx) throws Exception {
        // POI loads the bytes so new package parts and relationships can be added before writing
        // back out.
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx)); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            OPCPackage pkg = workbook.getPackage();
            String ns = "http://schemas.microsoft.com/office/spreadsheetml/2018/threadedcomments";
            // Two persons whose ids the thread entries point at through personId.
            PackagePart persons = part(pkg, "/xl/persons/person.xml", "application/vnd.ms-excel.person+xml", "<personList xmlns=\"" + ns + "\">"
                    + "<person displayName=\"Ben\" id=\"{P1}\" providerId=\"None\"/><person displayName=\"Cara\" id=\"{P2}\" providerId=\"None\"/></personList>");
            // Links the persons part from the workbook part so a reader can find it from the
            // workbook.
            workbook.getPackagePart().addRelationship(persons.getPartName(), TargetMode.INTERNAL,
                    "http://schemas.microsoft.com/office/2017/10/relationships/person");
            // Both entries sit on A3: the first has done="1", marking the thread resolved, and the
            // second names it in parentId, making it a reply.
            PackagePart thread = part(pkg, "/xl/threadedComments/threadedComment1.xml", "application/vnd.ms-excel.threadedcomments+xml",
                    "<ThreadedComments xmlns=\"" + ns + "\">"
                            + "<threadedComment ref=\"A3\" dT=\"2026-03-02T09:30:00.00\" personId=\"{P1}\" id=\"{T1}\" done=\"1\"><text>Is the total right?</text></threadedComment>"
                            + "<threadedComment ref=\"A3\" dT=\"2026-03-02T10:05:00.00\" personId=\"{P2}\" id=\"{T2}\" parentId=\"{T1}\"><text>Yes, checked.</text></threadedComment>"
                            + "</ThreadedComments>");
            // Links the thread part from the first sheet's part, tying the comments to that sheet.
            workbook.getSheetAt(0).getPackagePart().addRelationship(thread.getPartName(), TargetMode.INTERNAL,
                    "http://schemas.microsoft.com/office/2017/10/relationships/threadedComment");
            // Writing the workbook writes the whole package, including the parts added above.
            workbook.write(out);
            return out.toByteArray();
        }
    }

    private static PackagePart part(OPCPackage pkg, String name, String type, String xml) throws Exception {
        // Creates an empty part under the given name and content type; the content is written
        // separately.
        PackagePart part = pkg.createPart(PackagingURIHelper.createPartName(name), type);
        try (OutputStream out = part.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return part;
    }
}
