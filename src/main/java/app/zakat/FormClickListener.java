/*
 * Serves two forms through one click handler, and the constructor used fixes the mode. In mode 0
 * the clicked label switches a ZakatDialogHelper between zakat and project, restyles the two tab
 * labels, relabels a caption and refreshes the spinner. In mode 1 it reads a SignUp form, shows
 * its progress dialog and runs a NetworkActionTask on a background executor that reports back
 * through a main-looper Handler.
 */
package app.zakat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.SignUp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FormClickListener implements View.OnClickListener {
    /**
     * These generic fields hold different views in each mode, so each cast below is valid only in
     * the matching mode.
     */
    public final Object owner;
    public final Object fourth;
    public final TextView first;
    public final TextView second;
    public final TextView third;
    public final View fifth;
    public final int mode;

    /**
     * In mode 0, first and second are the zakat and project labels, third is the caption, fourth
     * is the Context used for resources and fifth is the Spinner.
     */
    public FormClickListener(ZakatDialogHelper zakatDialogHelper, TextView textView, Context context, TextView textView2, TextView textView3, Spinner spinner) {
        mode = 0;
        this.owner = zakatDialogHelper;
        this.first = textView;
        this.fourth = context;
        this.second = textView2;
        this.third = textView3;
        this.fifth = spinner;
    }

    /**
     * In mode 1, the first four EditTexts feed the user type and the fifth holds the password.
     */
    public FormClickListener(SignUp signUp, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5) {
        mode = 1;
        this.owner = signUp;
        this.first = editText;
        this.second = editText2;
        this.third = editText3;
        this.fourth = editText4;
        this.fifth = editText5;
    }

    @Override
    public final void onClick(View view) {
        View spinner = fifth;
        Object context = fourth;
        TextView text3 = third;
        TextView text2 = second;
        TextView text1 = first;
        Object zakatDialogHelper = owner;
        switch (mode) {
            case 0:
                ZakatDialogHelper zakatDialogHelper2 = (ZakatDialogHelper) zakatDialogHelper;
                zakatDialogHelper2.getClass();
                String typeText = ((TextView) view).getText().toString();
                // The match ignores case, so Zakat or ZAKAT also selects zakat; any other label
                // text selects project.
                if (typeText.toLowerCase().equals("zakat")) {
                    text1.setTextColor(((Context) context).getResources().getColor(R.color.white));
                    text2.setTextColor(((Context) context).getResources().getColor(R.color.second));
                    text3.setText("Type ");
                    text1.setBackgroundResource(R.drawable.layout_focus);
                    text2.setBackgroundResource(R.drawable.layout_unfocus);
                    zakatDialogHelper2.mode = "zakat";
                } else {
                    text1.setTextColor(((Context) context).getResources().getColor(R.color.second));
                    text2.setTextColor(((Context) context).getResources().getColor(R.color.white));
                    text3.setText("Project");
                    text1.setBackgroundResource(R.drawable.layout_unfocus);
                    text2.setBackgroundResource(R.drawable.layout_focus);
                    zakatDialogHelper2.mode = "project";
                }
                // The spinner refresh runs after mode is set, so it sees the new choice.
                zakatDialogHelper2.refreshSpinner((Context) context, (Spinner) spinner);
                return;
            default:
                SignUp signUp = (SignUp) zakatDialogHelper;
                // The four texts are joined with nothing between them, so inputs 1, 2, 3 and 4
                // give user type 1234.
                String userType = ((EditText) text1).getText().toString() + ((EditText) text2).getText().toString() + ((EditText) text3).getText().toString() + ((EditText) context).getText().toString();
                String phone = signUp.phoneInput.getText().toString();
                String password = ((EditText) spinner).getText().toString();
                String name = signUp.nameInput.getText().toString();
                // Each click creates its own single-thread executor, shut down once its task ends.
                // The handler is bound to the main looper.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                // The progress dialog is shown on the UI thread before the task is queued.
                signUp.progressDialog.show();
                executor.execute(new NetworkActionTask(signUp, name, phone, handler, userType, password));
                // shutdown lets the queued task finish but refuses any further tasks on this
                // executor.
                executor.shutdown();
                return;
        }
    }
}
