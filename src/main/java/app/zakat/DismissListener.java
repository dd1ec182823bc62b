package app.zakat;

import android.content.DialogInterface;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

/**
 * A simple listener that dismisses a dialog interface when a button is clicked.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * The which argument is ignored; every button just dismisses.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
