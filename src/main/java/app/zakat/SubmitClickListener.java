/*
 * Handles submit taps for five screens, picking a branch by the mode fixed at construction. Mode 0
 * serves a zakat dialog: it starts an update task, starts a new project task, or posts the entry
 * to put_proj.php through Volley. Mode 1 joins four PIN boxes and queues a login task; mode 2
 * computes nisab and zakat on the device and writes a summary; mode 3 posts a new PIN to
 * change_pin.php; any other mode checks two donor fields and starts a background thread. The
 * fields are untyped, so a wrong constructor argument only fails as a ClassCastException on tap.
 */
package app.zakat;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Login_Activity;
import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serving five screens. The meaning of extra1 and extra2 depends on mode, so
 * each branch casts them to the types that mode expects.
 */
public final class SubmitClickListener implements View.OnClickListener {
    /**
     * The screen or dialog helper that owns the button; its real type follows from mode and is
     * cast in each branch.
     */
    public final Object owner;
    public final EditText firstInput;
    public final EditText secondInput;
    /**
     * Set as a Context in mode 0, a third input box in modes 1 to 3, and a DonorRecord otherwise.
     */
    public final Object extra1;
    /**
     * A phone string in mode 0, a fourth box in modes 1 and 3, the result TextView in mode 2, and
     * the dialog otherwise.
     */
    public final Object extra2;
    /**
     * Any value other than 0 to 3 falls through to the donor branch.
     */
    public final int mode;

    /**
     * Always mode 0. extra1 is the Context used for requests and toasts, and extra2 is the phone
     * number sent with every request.
     */
    public SubmitClickListener(ZakatDialogHelper zakatDialogHelper, Context context, String phoneNumber, EditText firstInput, EditText secondInput) {
        this.mode = 0;
        this.owner = zakatDialogHelper;
        this.extra1 = context;
        this.extra2 = phoneNumber;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    /**
     * Used for modes 1 and up. For modes 1 and 3, obj and callback must be EditTexts. For mode 2
     * they are an EditText and a TextView. For the default mode they are a DonorRecord and a
     * dialog to dismiss.
     */
    public SubmitClickListener(AppCompatActivity hostActivity, EditText editText, EditText editText2, Object obj, KeyEvent.Callback callback, int i) {
        // Nothing checks that i matches the argument types; a mismatch surfaces only as a cast
        // failure on click.
        this.mode = i;
        this.owner = hostActivity;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.extra1 = obj;
        this.extra2 = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ZakatDialogHelper zakatDialogHelper = (ZakatDialogHelper) this.owner;
                // A dialog in "zakat" mode always takes the update path, whatever item is
                // selected.
                if (zakatDialogHelper.mode.equals("zakat")) {
                    // Field text is read at click time, so edits made after the listener was built
                    // are used; the helper's current selection goes along with it.
                    new ZakatUpdateTask(zakatDialogHelper, (Context) this.extra1, (String) this.extra2, this.firstInput.getText().toString(), this.secondInput.getText().toString(), zakatDialogHelper.selectedItem).execute();
                    return;
                } else if (zakatDialogHelper.selectedItem.equals("New Project")) {
                    // Only the first field is read on this path; the second is ignored.
                    new ProjectNetworkTask(zakatDialogHelper, (Context) this.extra1, (String) this.extra2, this.firstInput.getText().toString(), 0).execute();
                    return;
                } else {
                    // Any other selection is taken as an existing project name and posted
                    // directly.
                    String projectName = zakatDialogHelper.selectedItem;
                    String user = this.firstInput.getText().toString();
                    String amount = this.secondInput.getText().toString();
                    Context context = (Context) this.extra1;
                    // The server base comes from the php string resource, so only the path is
                    // fixed here.
                    String url = context.getString(R.string.php) + "/put_proj.php";
                    JSONObject jSONObject = new JSONObject();
                    // If building the body fails, nothing is sent and the dialog stays open.
                    try {
                        jSONObject.put("phone_number", (String) this.extra2);
                        jSONObject.put("project_name", projectName);
                        jSONObject.put("user", user);
                        jSONObject.put("amount", amount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The two listeners differ only in their last argument, 0 for the success path
                    // and 1 for the error path, and share the same helper and context.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jSONObject, new SerialResponseHandler(zakatDialogHelper, context, 0), new SerialResponseHandler(zakatDialogHelper, context, 1));
                    // A new request queue is made on every tap.
                    Volley.newRequestQueue(context).add(request);
                    return;
                }
            case 1:
                Login_Activity login_Activity = (Login_Activity) this.owner;
                // The four fields are joined in order (first, second, extra1, extra2), so the
                // field order fixes the order of the code's digits.
                String pin = this.firstInput.getText().toString() + this.secondInput.getText().toString() + ((EditText) this.extra1).getText().toString() + ((EditText) this.extra2).getText().toString();
                // The access code comes from the activity's own codeField, not from the four boxes
                // held here.
                String accessCode = login_Activity.codeField.getText().toString();
                // The progress dialog is shown before the work is queued, so it is already visible
                // when the background task can finish.
                login_Activity.progressDialog.show();
                // NetworkTask gets the access code first and the joined PIN second.
                login_Activity.executor.execute(new NetworkTask(login_Activity, accessCode, pin, 0));
                return;
            case 2:
                // Here firstInput holds the gold price, secondInput the silver price, extra1 the
                // wealth, and extra2 is the result view.
                EditText editText = this.secondInput;
                EditText editText2 = (EditText) this.extra1;
                TextView textView = (TextView) this.extra2;
                MainActivity mainActivity = (MainActivity) this.owner;
                try {
                    // Inputs are the gold price per gram, the silver price per gram and total
                    // wealth. Nisab is the price times 85 g or 595 g. For example, 10,000 per gram
                    // of gold gives 850,000, and 150 per gram of silver gives 89,250.
                    double parseDouble = Double.parseDouble(this.firstInput.getText().toString().trim()) * 85.0d;
                    double parseDouble2 = Double.parseDouble(editText.getText().toString().trim()) * 595.0d;
                    double parseDouble3 = Double.parseDouble(editText2.getText().toString().trim());
                    // The lower of the two nisab values is the threshold. In the example above
                    // that is 89,250.
                    double min = Math.min(parseDouble, parseDouble2);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n");
                    sb2.append("Nisab (Gold 85g):   \u09f3");
                    // Amounts are shown with grouping and no decimals, rounded half up, so
                    // 89,250.4 shows as 89,250 and 850,000.5 as 850,001.
                    sb2.append(String.format("%,.0f", Double.valueOf(parseDouble)));
                    sb2.append("\n");
                    sb2.append("Nisab (Silver 595g): \u09f3");
                    sb2.append(String.format("%,.0f", Double.valueOf(parseDouble2)));
                    sb2.append("\n");
                    sb2.append("Threshold used:      \u09f3");
                    sb2.append(String.format("%,.0f", Double.valueOf(min)));
                    sb2.append("\n");
                    sb2.append("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n");
                    // Wealth equal to the threshold counts as due. Zakat is 2.5% of total wealth,
                    // so 100,000 gives 2,500.
                    if (parseDouble3 >= min) {
                        sb2.append("\u2705 Zakat is due\n");
                        sb2.append("Zakat (2.5%): \u09f3");
                        // The zakat is rounded the same way: 100,010 times 0.025 is 2,500.25,
                        // shown as 2,500.
                        sb2.append(String.format("%,.0f", Double.valueOf(parseDouble3 * 0.025d)));
                    } else {
                        sb2.append("\u274c Zakat is NOT due\n");
                        sb2.append("Wealth is below Nisab threshold.");
                    }
                    // The view is set and shown only after all three parses succeed, so a bad
                    // entry leaves any earlier result in place.
                    textView.setText(sb2.toString());
                    textView.setVisibility(View.VISIBLE);
                    return;
                } catch (NumberFormatException unused) {
                    Toast.makeText(mainActivity, "Please fill in all fields correctly", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                Profile profile = (Profile) this.owner;
                // Joined in the same order as the login branch: first, second, extra1, extra2.
                String newPin = this.firstInput.getText().toString() + this.secondInput.getText().toString() + ((EditText) this.extra1).getText().toString() + ((EditText) this.extra2).getText().toString();
                // Only an entirely empty PIN is rejected here. A partly filled PIN is sent as
                // typed.
                if (newPin.isEmpty()) {
                    Toast.makeText(profile, "Please fill all the PIN fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request queue and both callbacks get the application context rather than the
                // Profile activity.
                Context applicationContext = profile.getApplicationContext();
                String phone = profile.session.getPhoneNumber();
                String url = applicationContext.getString(R.string.php) + "/change_pin.php";
                // Success and error listeners are two PinUpdateCallback objects built alike; the
                // phone comes from the Profile's stored session.
                Volley.newRequestQueue(applicationContext).add(new PinUpdateRequest(url, new PinUpdateCallback(applicationContext, false), new PinUpdateCallback(applicationContext, false), phone, newPin));
                return;
            default:
                Recycler_Views_Donar recycler_Views_Donar = (Recycler_Views_Donar) this.owner;
                // Both values are trimmed before the check and passed to the task trimmed.
                String trim = this.firstInput.getText().toString().trim();
                String trim2 = this.secondInput.getText().toString().trim();
                // Both trimmed values must be non-empty before anything is dismissed or sent.
                if (!trim.isEmpty() && !trim2.isEmpty()) {
                    // The donor name comes from the record the dialog was opened for, not from the
                    // edited fields.
                    String donorName = ((DonorRecord) this.extra1).name;
                    ((AlertDialog) this.extra2).dismiss();
                    // Loading is shown before the thread starts, and the network work runs off the
                    // UI thread.
                    recycler_Views_Donar.showLoading();
                    String userPhone = recycler_Views_Donar.session.getPhoneNumber();
                    // The serial is read from the screen's spinner at tap time.
                    String serial = recycler_Views_Donar.serialSpinner.getSelectedItem().toString();
                    // A new thread is started per tap; the final 1 is passed through as the task's
                    // mode.
                    new Thread(new NetworkActionTask(recycler_Views_Donar, userPhone, serial, donorName, trim, trim2, 1)).start();
                    return;
                }
                // Reached when either field is blank or only spaces; the dialog is left open.
                Toast.makeText(recycler_Views_Donar, "Please fill in all fields", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
