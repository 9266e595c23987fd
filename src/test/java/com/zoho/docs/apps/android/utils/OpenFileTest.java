/*
 * Opens files of several types from the main list and checks which screen each click starts and
 * which document id it passes along. The open helper clicks a row, steps past the extra screen csv
 * files show, and returns the started intent; the pdf, picture and audio screens are then built
 * from that intent and checked for their views and for the Properties pane opened from their
 * menus. The editor case is checked through ZWEditor's current document rather than an intent
 * extra.
 */
package com.zoho.docs.apps.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.FileViewerActivity;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.PdfViewerActivity;
import com.zoho.docs.apps.android.activities.ShowImageActivity;
import com.zoho.writer.android.activity.ZWEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A row of the main list opens its file by type (HandleDocumentUtil and the sheet, writer, show, pdf, image and
 * audio/video screens); the pdf, picture and player screens open with their views and their menu's properties pane.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    /**
     * Returns the intent the click started on main; for names ending in .csv it first waits for
     * the no-thanks view and clicks it, so the returned intent is the one started after that
     * choice.
     */
    private static Intent open(ListviewMainActivity main, String name) throws InterruptedException {
        DocsTestSupport.row(main, name).performClick();
        if (name.endsWith(".csv")) { // no sheet app here: the app's intermediate screen opens the bundled reader
            DocsTestSupport.await(() -> main.findViewById(R.id.no_thanks_text) != null);
            main.findViewById(R.id.no_thanks_text).performClick();
        }
        return DocsTestSupport.started(main);
    }

    /** The viewer's menu item "Properties" opens the document's properties pane beside it. */
    private static void showsProperties(Activity screen) throws InterruptedException {
        DocsTestSupport.click(screen, "Properties");
        DocsTestSupport.await(() -> screen.findViewById(R.string.property_download) != null);
    }

    @Test
    public void eachTypeOpensInItsScreen() throws Exception {
        DocsTestSupport.signIn("opener");
        // Each document's content is just a few bytes fitting its type; memo has no extension and
        // the zw type, so only its type tells it apart.
        String sheet = DocsTestSupport.document("sales.csv", "upload", "a,b\n1,2").get("id");
        String slides = DocsTestSupport.document("slides.pptx", "upload", "deck").get("id");
        String pdf = DocsTestSupport.document("report.pdf", "upload", "%PDF-1.4").get("id");
        String picture = DocsTestSupport.document("photo.png", "upload", "png").get("id");
        String song = DocsTestSupport.document("song.mp3", "upload", "ID3").get("id");
        String memo = DocsTestSupport.document("memo", "zw", "hello").get("id");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        Intent reader = open(main, "sales.csv");
        assertEquals("com.zoho.sheet.android.reader.ReaderActivity", reader.getComponent().getClassName());
        // Each screen takes the document id under its own extra key: RESOURCE_ID, ResourceId, did
        // or doc_id.
        assertEquals(sheet, reader.getStringExtra("RESOURCE_ID"));
        Intent preview = open(main, "slides.pptx");
        assertEquals(slides, preview.getStringExtra("ResourceId"));
        Intent editor = open(main, "memo");
        // The greedy pattern strips everything up to the last dot, e.g. ".ui.EditorActivity"
        // becomes "EditorActivity", so only the simple class name is compared.
        assertEquals("EditorActivity", editor.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(memo, ZWEditor.getInstance().getCurrentDocInfo().getResourceId());

        Intent pdfViewer = open(main, "report.pdf");
        assertEquals(pdf, pdfViewer.getStringExtra("did"));
        // Started intents are only recorded, not run, so each viewer screen is built from its
        // intent and taken through setup here.
        PdfViewerActivity pdfScreen = Robolectric.buildActivity(PdfViewerActivity.class, pdfViewer).setup().get();
        assertTrue(pdfScreen.findViewById(R.id.pdfView) instanceof PDFView);
        // pdfium's native part does not load here: the downloaded file reaches the library's load, whose error shows
        DocsTestSupport.await(() -> pdfScreen.findViewById(R.id.connection_error_layout).isShown());
        DocsTestSupport.assertPlainTexts(pdfScreen.getWindow().getDecorView());
        showsProperties(pdfScreen);

        Intent image = open(main, "photo.png");
        assertEquals(picture, image.getStringExtra("doc_id"));
        ShowImageActivity pictureScreen = Robolectric.buildActivity(ShowImageActivity.class, image).setup().get();
        assertEquals("photo.png", pictureScreen.getSupportActionBar().getTitle());
        assertTrue(pictureScreen.findViewById(R.id.show_image_name).isShown());
        showsProperties(pictureScreen);

        Intent player = open(main, "song.mp3");
        assertEquals(song, player.getStringExtra("did"));
        FileViewerActivity playerScreen = Robolectric.buildActivity(FileViewerActivity.class, player).setup().get();
        PlayerView playerView = playerScreen.findViewById(R.id.simple_exo_player_view);
        // The player is attached and the view shown asynchronously, so the test waits for both
        // before checking texts.
        DocsTestSupport.await(() -> playerView.getPlayer() != null && playerView.getVisibility() == View.VISIBLE);
        DocsTestSupport.assertPlainTexts(playerScreen.getWindow().getDecorView());
        showsProperties(playerScreen);
    }
}
