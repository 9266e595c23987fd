package com.zoho.docs.apps.android.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zoho.docs.DocsTests;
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
        DocsTests.row(main, name).performClick();
        if (name.endsWith(".csv")) { // no sheet app here: the app's intermediate screen opens the bundled reader
            DocsTests.await(() -> main.findViewById(R.id.no_thanks_text) != null);
            main.findViewById(R.id.no_thanks_text).performClick();
        }
        return DocsTests.started(main);
    }

    @Test
    public void eachTypeOpensInItsScreen() throws Exception {
        DocsTests.signIn("opener");
        String sheet = DocsTests.document("sales.csv", "upload", "a,b\n1,2").get("id");
        String slides = DocsTests.document("slides.pptx", "upload", "deck").get("id");
        String pdf = DocsTests.document("report.pdf", "upload", "%PDF-1.4").get("id");
        String picture = DocsTests.document("photo.png", "upload", "png").get("id");
        String memo = DocsTests.document("memo", "zw", "hello").get("id");
        ListviewMainActivity main = DocsTests.mainScreen();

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
