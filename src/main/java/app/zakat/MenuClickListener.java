/*
 * Handles a click on one of the main screen's menu controls, choosing the action from the mode
 * fixed at construction. Mode 0 opens a calculation dialog in place. Mode 6 hands off to
 * ZakatDialogHelper. Modes 1 through 5, 7 and 8 start another activity, and every other value
 * opens a web page under the configured host. The listener holds only the activity and the mode,
 * so one instance is built per control and this one class serves every menu entry.
 */
package app.zakat;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

public final class MenuClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Several values lead to the same screen: 1, 3 and 8 all open
     * Recycler_Views_Donar, and 2, 4 and 5 all open Recycler_Views_Project.
     */
    public final int mode;
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case 0: {
                MainActivity mainActivity = activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                LayoutInflater inflater = LayoutInflater.from(mainActivity);
                // Inflated with no parent, so the root's own layout parameters are not applied;
                // the AlertDialog supplies the container through setView.
                View dialogView = inflater.inflate(R.layout.profile, null);
                builder.setView(dialogView);

                
                AlertDialog dialog = builder.create();

                // Custom background for the dialog window
                if (dialog.getWindow() != null) {
                    // The window background is only replaced when the dialog actually has a
                    // window; otherwise the dialog keeps its default look.
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.edit_text_a);
                }

                dialog.show();

                // The views are looked up on the already inflated dialogView, so this works after
                // show. The ids must exist in R.layout.profile, or these lookups return null and
                // the setText calls below fail.
                EditText goldPriceInput = dialogView.findViewById(R.id.QR);
                EditText silverPriceInput = dialogView.findViewById(R.id.phn);
                EditText wealthInput = dialogView.findViewById(R.id.sco);
                Button calculateButton = dialogView.findViewById(R.id.quit);
                TextView resultText = dialogView.findViewById(R.id.focus);
                Button closeButton = dialogView.findViewById(R.id.Binb);
                // The two price fields start with fixed default values that the user can overwrite
                // before pressing calculate.
                goldPriceInput.setText("19000");
                silverPriceInput.setText("350");

                // SubmitClickListener mode 2 receives the three inputs and the result view, so the
                // calculation reads the fields at click time and writes its answer into resultText
                // inside this same dialog.
                calculateButton.setOnClickListener(new SubmitClickListener(mainActivity,goldPriceInput, silverPriceInput, wealthInput, resultText, 2));
                // The close button only dismisses this dialog instance; nothing typed into it is
                // kept.
                closeButton.setOnClickListener(new DialogDismissListener(dialog, 0));

                break;

            }

            case 1: {
                MainActivity mainActivity = activity;
                Intent intent = new Intent(mainActivity, Recycler_Views_Donar.class);
                mainActivity.startActivity(intent);
                // Passing 0 for both animations makes the new screen appear without a transition;
                // every activity-starting branch does the same.
                mainActivity.overridePendingTransition(0, 0);
                break;

            }

            case 2: {
                MainActivity mainActivity = activity;
                Intent intent = new Intent(mainActivity, Recycler_Views_Project.class);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(0, 0);
                break;

            }

            case 3: {
                MainActivity mainActivity = activity;
                Intent intent = new Intent(mainActivity, Recycler_Views_Donar.class);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(0, 0);
                break;

            }

            case 4: {
                MainActivity mainActivity = activity;
                Intent intent = new Intent(mainActivity, Recycler_Views_Project.class);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(0, 0);
                break;

            }

            case 5: {
                MainActivity mainActivity = activity;
                Intent intent = new Intent(mainActivity, Recycler_Views_Project.class);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(0, 0);
                break;

            }

            case 6: {
                MainActivity mainActivity = activity;
                // A fresh helper is created on every click, and showAddDialog gets the activity as
                // its context.
                ZakatDialogHelper fab = new ZakatDialogHelper();
                fab.showAddDialog(mainActivity);
                break;
            }

            case 7: {
                MainActivity mainActivity = activity;
                Intent intent = new Intent(mainActivity, Profile.class);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(0, 0);
                break;
            }

            case 8: {
                MainActivity mainActivity = activity;
                Intent intent = new Intent(mainActivity, Recycler_Views_Donar.class);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(0, 0);
                break;
            }

            default: {
                MainActivity mainActivity = activity;
                String anInt = mainActivity.getString(R.string.host);
                // The page address is the host string resource followed by this fixed path, so
                // changing the host resource moves every branch that uses it.
                String url = anInt + "/nisab_calculator.html";

                // ACTION_VIEW leaves the choice of app to the system; if no installed app can
                // handle the URL, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(0, 0);
                break;
            }
        }
    }
}
