package app.zakat;

import android.content.DialogInterface;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

/**
 * Confirms deletion of the selected session.
 */
public final class SessionConfirmListener implements DialogInterface.OnClickListener {
    public final Recycler_Views_Donar screen;

    public SessionConfirmListener(Recycler_Views_Donar recycler_Views_Donar) {
        this.screen = recycler_Views_Donar;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Recycler_Views_Donar recycler_Views_Donar = this.screen;
        // The task receives session.getPhoneNumber() as its phone and the spinner selection as its
        // session number, opposite to these local names.
        String phone = recycler_Views_Donar.serialSpinner.getSelectedItem().toString();
        String sessionNo = recycler_Views_Donar.session.getPhoneNumber();
        // Loading is shown before the thread starts. The failure path hides it through UiTask mode
        // 1.
        recycler_Views_Donar.showLoading();
        new Thread(new DeleteSessionTask(recycler_Views_Donar, sessionNo, phone, 0)).start();
    }
}
