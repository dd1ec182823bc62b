/*
 * Generates the donor report PDF from the donor list and checks both ways it is shown. With a
 * viewer app installed it is handed over through a content URI; without one it opens in
 * PdfViewerActivity. PdfStandIn's shadows replace the PDF engine, so the page count and sizes come
 * from the pages the report code starts and finishes. donorList() starts the list and waits until
 * the donations are loaded and the loading indicator is gone, because the PDF button reads those
 * donations.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The donor report PDF and the built-in viewer (the PDF engine is PdfStandIn). */
@Config(shadows = {PdfStandIn.Document.class, PdfStandIn.Processor.class})
public class PdfViewerTest extends ScreenTest {

    Recycler_Views_Donar donorList() throws Exception {
        Recycler_Views_Donar a = start(Recycler_Views_Donar.class);
        waitFor(() -> !a.donations.isEmpty() && !a.loadingShown);
        return a;
    }

    @Test
    public void reportOpensInAnInstalledViewer() throws Exception {
        // An activity registered only in the shadow package manager, with an ACTION_VIEW filter
        // for application/pdf, so resolving the report's intent finds a handler.
        ComponentName viewer = new ComponentName("org.pdf.viewer", "org.pdf.viewer.View");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        pm.addIntentFilterForActivity(viewer, pdf);
        Recycler_Views_Donar a = donorList();
        a.pdfTwoImage.performClick();
        assertEquals("PDF opened with external viewer", toast());
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The file name carries the year and a date_time stamp of 8 and 6 digits.
        assertTrue(view.getDataString().matches("content://.*/Donors_2025_\\d{8}_\\d{6}\\.pdf"));
    }

    /** At a phone's width (360 dp) Prev, the page label and Next share the row. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reportPagesThroughBuiltInViewer() throws Exception {
        JSONArray donors = donors("2025");
        // Adds 25 donors to the server's 2025 list before the screen loads it.
        for (int i = 1; i <= 25; i++) {
            donors.put(new JSONObject().put("name", "Donor " + i).put("amount", 100));
        }
        Recycler_Views_Donar a = donorList();    // 31 donors, 15 a page: 3 pages
        a.pdfTwoImage.performClick();
        assertEquals("Using built-in viewer. For better experience, please install a PDF viewer app.",
                text(dialog().findViewById(android.R.id.message)));
        // Confirming the built-in viewer prompt starts PdfViewerActivity with the report's path in
        // the PDF_PATH extra.
        dialog().findViewById(android.R.id.button1).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(new File(next.getStringExtra("PDF_PATH")).isFile());

        PdfViewerActivity v = start(PdfViewerActivity.class, next);
        assertEquals("Page 1 of 3", text(v.pageLabel));
        View row = (View) v.pageLabel.getParent();
        // All three controls have a width and Next ends inside the row, so nothing is pushed out
        // at 360 dp.
        assertTrue(v.previousButton.getWidth() > 0 && v.pageLabel.getWidth() > 0 && v.nextButton.getWidth() > 0);
        assertTrue(v.nextButton.getRight() <= row.getWidth());
        // Prev is disabled on the first page and Next on the last; both are enabled in between.
        assertFalse(v.previousButton.isEnabled());
        v.nextButton.performClick();
        assertEquals("Page 2 of 3", text(v.pageLabel));
        assertTrue(v.previousButton.isEnabled() && v.nextButton.isEnabled());
        v.nextButton.performClick();
        assertEquals("Page 3 of 3", text(v.pageLabel));
        assertFalse(v.nextButton.isEnabled());
        v.previousButton.performClick();
        assertEquals("Page 2 of 3", text(v.pageLabel));
    }

    @Test
    public void viewerWithoutPathOrWithMissingFileClosesWithMessage() {
        PdfViewerActivity v = start(PdfViewerActivity.class);
        assertEquals("Error: PDF path not provided", toast());
        assertTrue(v.isFinishing());
        // A path to no file gives an error toast with that prefix and the viewer finishes.
        PdfViewerActivity missing = start(PdfViewerActivity.class, new Intent().putExtra("PDF_PATH", "/no/such/report.pdf"));
        assertTrue(toast(), toast().startsWith("Error opening PDF: "));
        assertTrue(missing.isFinishing());
    }
}
