package com.zoho.docs.apps.android.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.writer.android.activity.ZWEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D3: a row of the main list opens its file by type (HandleDocumentUtil and the sheet, writer, show, pdf and image screens). */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    private static Intent open(ListviewMainActivity main, String name) throws InterruptedException {
        DocsTestSupport.row(main, name).performClick();
        if (name.endsWith(".csv")) { // no sheet app here: the app's intermediate screen opens the bundled reader
            DocsTestSupport.await(() -> main.findViewById(R.id.no_thanks_text) != null);
            main.findViewById(R.id.no_thanks_text).performClick();
        }
        return DocsTestSupport.started(main);
    }

    @Test
    public void eachTypeOpensInItsScreen() throws Exception {
        DocsTestSupport.signIn("opener");
        String sheet = DocsTestSupport.document("sales.csv", "upload", "a,b\n1,2").get("id");
        String slides = DocsTestSupport.document("slides.pptx", "upload", "deck").get("id");
        String pdf = DocsTestSupport.document("report.pdf", "upload", "%PDF-1.4").get("id");
        String picture = DocsTestSupport.document("photo.png", "upload", "png").get("id");
        String memo = DocsTestSupport.document("memo", "zw", "hello").get("id");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        Intent reader = open(main, "sales.csv");
        assertEquals("com.zoho.sheet.android.reader.ReaderActivity", reader.getComponent().getClassName());
        assertEquals(sheet, reader.getStringExtra("RESOURCE_ID"));
        Intent preview = open(main, "slides.pptx");
        assertEquals(slides, preview.getStringExtra("ResourceId"));
        Intent pdfViewer = open(main, "report.pdf");
        assertEquals("PdfViewerActivity", pdfViewer.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(pdf, pdfViewer.getStringExtra("did"));
        Intent image = open(main, "photo.png");
        assertEquals(picture, image.getStringExtra("doc_id"));
        Intent editor = open(main, "memo");
        assertEquals("EditorActivity", editor.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(memo, ZWEditor.getInstance().getCurrentDocInfo().getResourceId());
    }
}
