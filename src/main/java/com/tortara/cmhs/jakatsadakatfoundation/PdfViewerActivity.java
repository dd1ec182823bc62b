/*
 * Displays a PDF one page at a time. The path comes from the PDF_PATH intent extra, PdfRenderer
 * draws each page into a bitmap at twice its size, and a zoomable SubsamplingScaleImageView shows
 * it. pageIndex and pageCount are shared state: showPage renders a given index and updateControls
 * rebuilds the label and buttons from those fields, so both are called after the index changes, as
 * onCreate does. The page, renderer and descriptor stay open for the activity's lifetime and are
 * closed in onDestroy.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import app.zakat.PdfPageClickListener;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

public class PdfViewerActivity extends AppCompatActivity {
    public SubsamplingScaleImageView pageImage;
    public Button previousButton;
    public Button nextButton;
    public TextView pageLabel;
    /**
     * The renderer reads through fileDescriptor, so the descriptor must stay open for as long as
     * the renderer is used.
     */
    public PdfRenderer renderer;
    /**
     * PdfRenderer allows only one open page at a time, so this field tracks the page to close
     * before opening the next.
     */
    public PdfRenderer.Page currentPage;
    public ParcelFileDescriptor fileDescriptor;
    public int pageIndex = 0;
    public int pageCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        pageImage = findViewById(R.id.pdfImage);
        previousButton = findViewById(R.id.prevBtn);
        nextButton = findViewById(R.id.nextBtn);
        pageLabel = findViewById(R.id.pageLabel);

        pageImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        pageImage.setDoubleTapZoomDuration(300);
        pageImage.setDoubleTapZoomScale(2.0f);
        // A missing or empty extra shows a toast and ends the activity.
        String FILE_PATH_RECEIVED = getIntent().getStringExtra("PDF_PATH");
        if (FILE_PATH_RECEIVED != null && !FILE_PATH_RECEIVED.isEmpty()) {
            try {
                File file = new File(FILE_PATH_RECEIVED);
                fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(fileDescriptor);
                pageCount = renderer.getPageCount();
                showPage(pageIndex);
                updateControls();
            } catch (IOException | SecurityException | IllegalArgumentException e) {
                Toast.makeText(this, "Error opening PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
            // These listeners are attached after the try block, so they are set even when opening
            // failed and the activity is finishing.
            previousButton.setOnClickListener(new PdfPageClickListener(this, 0 ));

            nextButton.setOnClickListener(new PdfPageClickListener(this, 1 ));

        } else {
            Toast.makeText(this, "Error: PDF path not provided", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final void showPage(int index) {
        // Opening a new page while another is still open would throw IllegalStateException.
        if (currentPage != null) {
            currentPage.close();
        }
        currentPage = renderer.openPage(index);
        // A 612 x 792 point page becomes a 1224 x 1584 bitmap. At 4 bytes per ARGB_8888 pixel,
        // that is about 7.7 MB per page.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth() * 2, currentPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
        // With null clip and transform, the whole page is scaled to fill the bitmap.
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pageImage.setImage(ImageSource.bitmap(bitmap));
        // Resetting the view keeps the new page from inheriting the previous page's zoom and pan.
        pageImage.resetScaleAndCenter();
    }

    public final void updateControls() {
        // The label is one-based, so pageIndex 0 with 3 pages reads "Page 1 of 3".
        pageLabel.setText("Page " + (pageIndex + 1) + " of " + pageCount);
        // For a single-page file, both buttons end up disabled.
        previousButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < pageCount - 1);
    }

    @Override
    public final void onDestroy() {
        try {
            // The page is closed before the renderer, because closing a renderer with a page still
            // open throws IllegalStateException. The descriptor is closed last.
            if (currentPage != null) currentPage.close();
            if (renderer != null) renderer.close();
            if (fileDescriptor != null) fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
