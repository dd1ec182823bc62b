/*
 * Handles a dialog button press, with the mode choosing how. Mode 0 treats the payload as a file
 * path and opens PdfViewerActivity with it under the PDF_PATH extra. Any other mode treats the
 * payload as a DonorRecord, shows the loading state and starts a BackgroundTask (mode 2) on a new
 * thread with the session phone, the selected serial and the donor's name.
 */
package app.zakat;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortara.cmhs.jakatsadakatfoundation.PdfViewerActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final Object payload;
    public final Recycler_Views_Donar screen;
    public final int mode;

    public ActionDialogListener(Recycler_Views_Donar recycler_Views_Donar, Object obj, int i) {
        this.mode = i;
        this.screen = recycler_Views_Donar;
        this.payload = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.payload;
        // The payload type must match the mode; a mismatch throws ClassCastException at the cast.
        switch (this.mode) {
            case 0:
                String pdfCacheAbsolutePath = (String) obj;
                Recycler_Views_Donar recycler_Views_Donar = this.screen;
                recycler_Views_Donar.getClass();
                Intent intent = new Intent(recycler_Views_Donar, PdfViewerActivity.class);
                intent.putExtra("PDF_PATH", pdfCacheAbsolutePath);
                recycler_Views_Donar.startActivity(intent);
                return;
            default:
                DonorRecord record = (DonorRecord) obj;
                Recycler_Views_Donar viewsDonar = this.screen;
                viewsDonar.showLoading();
                String phone = viewsDonar.session.getPhoneNumber();
                // The spinner must have a selection, since getSelectedItem() is dereferenced
                // directly.
                String sessionNo = viewsDonar.serialSpinner.getSelectedItem().toString();
                String donorName = record.name;
                viewsDonar.showLoading();
                new Thread(new BackgroundTask(viewsDonar, phone, sessionNo, donorName, 2)).start();
                return;
        }
    }
}
