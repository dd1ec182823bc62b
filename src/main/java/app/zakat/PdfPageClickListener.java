/*
 * Moves a PdfViewerActivity one page back or forward on click, writing the new index into its
 * pageIndex before asking it to render that page and refresh its controls. direction 0 means back;
 * any other value means forward.
 */
package app.zakat;

import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.PdfViewerActivity;

public final class PdfPageClickListener implements View.OnClickListener {
    public final int direction;
    public final PdfViewerActivity activity;

    public PdfPageClickListener(PdfViewerActivity pdfViewerActivity, int direction) {
        this.direction = direction;
        this.activity = pdfViewerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.direction) {
            case 0: {
                PdfViewerActivity pdfViewerActivity = this.activity;
                int page = pdfViewerActivity.pageIndex;
                // On page 0 a back click does nothing.
                if (page > 0) {
                    int previousPage = page - 1;
                    pdfViewerActivity.pageIndex = previousPage;
                    pdfViewerActivity.showPage(previousPage);
                    pdfViewerActivity.updateControls();
                    return;
                }
                return;
            }
            default: {
                PdfViewerActivity pdfViewerActivity = this.activity;
                int page = pdfViewerActivity.pageIndex;
                // Keeps the index below pageCount: with 5 pages and pageIndex 4, the test 4 < 4
                // fails and the click is ignored.
                if (page < pdfViewerActivity.pageCount - 1) {
                    int nextPage = page + 1;
                    pdfViewerActivity.pageIndex = nextPage;
                    pdfViewerActivity.showPage(nextPage);
                    pdfViewerActivity.updateControls();
                    return;
                }
                return;
            }
        }
    }
}
