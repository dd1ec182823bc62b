/*
 * Handles taps on one menu item of the project screen, choosing the behaviour from the action code
 * fixed at construction. Action 0 adds up the amounts of all loaded projects and shows the total
 * in an alert. Action 2 opens the add dialog from ZakatDialogHelper. Actions 1, 3 and any other
 * code open another screen with no transition animation.
 */
package app.zakat;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

public final class ProjectMenuListener implements View.OnClickListener {
    public final Recycler_Views_Project activity;
    /**
     * Branch selector for onClick: 0 shows the total, 1 opens MainActivity, 2 opens the add
     * dialog, 3 opens Profile and any other value opens Recycler_Views_Donar.
     */
    public final int action;

    public ProjectMenuListener(Recycler_Views_Project activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                double totalProjectAmount = 0.0;
                for (NameValuePair project : activity.projects) {
                    try {
                        // Keeps only ASCII digits, dots and minus signs, so "1,500 Tk" becomes
                        // "1500". A value with none of these becomes empty and is skipped. A value
                        // like "1.2.3" fails to parse, is logged and is left out of the sum.
                        String cleanedAmount = project.value.replaceAll("[^\\d.-]", "");
                        if (!cleanedAmount.isEmpty()) {
                            totalProjectAmount += Double.parseDouble(cleanedAmount);
                        }
                    } catch (NumberFormatException e) {
                        Log.e("Recycler_Views_Project", "Error parsing amount for project: " + project.key, e);
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // %.0f rounds to a whole number, so a total of 1234.5 is shown as 1235.
                String message = "সকল প্রকল্পের মোট পরিমাণ: ৳" + String.format("%.0f", totalProjectAmount);

                builder.setTitle("মোট ফান্ডিং পরিমাণ");
                builder.setMessage(message);
                builder.setPositiveButton("ঠিক আছে", null);
                builder.show();
                break;
            case 1:
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Passing 0 for both animations makes the screen switch instant, and the other
                // screen changes below do the same.
                activity.overridePendingTransition(0, 0);
                break;
            case 2:
                new ZakatDialogHelper().showAddDialog(activity);
                break;
            case 3:
                activity.startActivity(new Intent(activity, Profile.class));
                activity.overridePendingTransition(0, 0);
                break;
            default:
                activity.startActivity(new Intent(activity, Recycler_Views_Donar.class));
                activity.overridePendingTransition(0, 0);
        }
    }
}
