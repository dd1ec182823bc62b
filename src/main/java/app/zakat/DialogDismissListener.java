/*
 * Closes its dialog on every click; each action value, unknown ones included, ends in the same
 * dismiss.
 */
package app.zakat;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Stored, but only picks among branches that all behave the same.
     */
    public final int action;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog appDialog, int action) {
        this.action = action;
        this.dialog = appDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
