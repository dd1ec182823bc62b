/*
 * Applies donor-screen UI updates on the main thread, which DeleteSessionTask ensures by posting
 * them through runOnUiThread. Mode 0 refreshes the serial spinner's items. Modes 1, 2 and any
 * other value all hide the loading state and show the same generic error toast.
 */
package app.zakat;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

public final class UiTask implements Runnable {
    public final Recycler_Views_Donar screen;
    public final int mode;

    public UiTask(Recycler_Views_Donar recycler_Views_Donar, int i) {
        this.mode = i;
        this.screen = recycler_Views_Donar;
    }

    @Override
    public final void run() {
        Recycler_Views_Donar recycler_Views_Donar = this.screen;
        switch (this.mode) {
            case 0:
                ((ArrayAdapter) recycler_Views_Donar.serialSpinner.getAdapter()).notifyDataSetChanged();
                return;
            case 1:
                recycler_Views_Donar.hideLoading();
                Toast.makeText(recycler_Views_Donar, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                recycler_Views_Donar.hideLoading();
                Toast.makeText(recycler_Views_Donar, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            default:
                recycler_Views_Donar.hideLoading();
                Toast.makeText(recycler_Views_Donar, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
