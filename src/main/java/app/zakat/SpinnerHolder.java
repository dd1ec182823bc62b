/*
 * Immutable bundle of a ZakatDialogHelper with the Context and Spinner it works on; the class only
 * stores them.
 */
package app.zakat;

import android.content.Context;
import android.widget.Spinner;

public final class SpinnerHolder {
    public final ZakatDialogHelper session;
    public final Context context;
    public final Spinner spinner;

    public SpinnerHolder(ZakatDialogHelper session, Context context, Spinner spinner) {
        this.session = session;
        this.context = context;
        this.spinner = spinner;
    }
}
