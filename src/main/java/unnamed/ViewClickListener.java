/*
 * One click handler class for the add/edit project or item screen, with its mode set per button.
 * Save validates every field and marks each bad one through fail. Only when all checks pass does
 * it build the JSON body and path from the activity's own mode. That mode runs 0-3 and is separate
 * from this listener's mode. The body, path and name then go to the activity's sendProjectRequest.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/** Add/edit project or item screen: 0 back, 1 validate and save, 2 pick the year. */
public final class ViewClickListener implements View.OnClickListener {
    public final AddProjectActivity activity;
    public final int mode;

    public ViewClickListener(AddProjectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        AddProjectActivity a = activity;
        if (mode == 0) {
            a.finish();
        } else if (mode == 2) {
            // Years from the current one back to 2011, newest first
            int current = Calendar.getInstance().get(Calendar.YEAR);
            // The array length is current - 2010, so 2024 gives 14 entries, from 2024 down to
            // 2011.
            String[] years = new String[current - 2010];
            for (int i = 0; i < years.length; i++) {
                years[i] = String.valueOf(current - i);
            }
            // A picked year is shown and clears the year error
            new AlertDialog.Builder(a).setTitle("Select Year").setItems(years, (d, which) -> {
                // The list index maps back to a year: index 0 is the current year, and index 3 is
                // three years earlier.
                a.selectedYear = current - which;
                a.yearText.setText(years[which]);
                // These lines undo the error styling that fail applies to the year field.
                a.yearText.setTextColor(ContextCompat.getColor(a, R.color.text_input));
                a.yearError.setVisibility(View.GONE);
                a.yearWrapper.setBackground(ContextCompat.getDrawable(a, R.drawable.input_bg));
            }).show();
        } else {
            save(a);
        }
    }

    // Validates the form, then sends the request for the screen's mode
    private static void save(AddProjectActivity a) {
        // An earlier general error is hidden before each new attempt.
        a.generalError.setVisibility(View.GONE);
        // Modes 0 and 1 add or edit a project; 2 and 3 add or edit an item
        boolean project = a.mode == 0 || a.mode == 1;
        // The screen has separate name fields for projects and items; only the one matching the
        // mode is read.
        String name = TextHelper.getText(project ? a.projectNameInput : a.expenseNameInput);
        String amount = TextHelper.getText(a.amountInput);
        // Every check runs, so all errors show at once
        boolean ok = true;
        if (name.isEmpty()) {
            // The name field and its message depend on the mode
            ok = fail(a, project ? a.projectNameError : a.expenseNameError,
                    project ? a.projectNameWrapper : a.expenseNameWrapper,
                    project ? "Project name is required." : "Item name is required.");
        }
        // Only projects carry a year, so item modes skip this check.
        if (project && a.selectedYear <= 0) {
            ok = fail(a, a.yearError, a.yearWrapper, "Please select a year.");
        }
        // Items also need a positive amount
        if (!project) {
            String error = null;
            // Only one amount message shows, checked in this order: empty, then unparsable, then
            // non-positive. "0" gives the greater-than-0 message and "abc" gives the valid-amount
            // message.
            if (amount.isEmpty()) {
                error = "Amount is required.";
            } else {
                try {
                    if (Double.parseDouble(amount) <= 0) {
                        error = "Amount must be greater than 0.";
                    }
                } catch (NumberFormatException e) {
                    error = "Enter a valid amount.";
                }
            }
            if (error != null) {
                ok = fail(a, a.amountError, a.amountWrapper, error);
            }
        }
        // Every mode but adding a project needs a project id; editing an item also its expense id
        if ((a.mode != 0 && a.projectId <= 0) || (a.mode == 3 && a.expenseId <= 0)) {
            a.generalError.setText("Invalid project.");
            a.generalError.setVisibility(View.VISIBLE);
            ok = false;
        }
        // If any check failed, nothing is sent and loading is never switched on.
        if (!ok) {
            return;
        }
        // API path by mode (0-3)
        String[] paths = {"/project_add.php", "/project_update.php", "/expense_add.php", "/expense_update.php"};
        // Request body: the ids the mode needs, the name, then the year or the amount
        JSONObject json = new JSONObject();
        try {
            // Mode 3 sends expense_id, project_id, name and amount, while mode 0 sends only name
            // and year.
            if (a.mode == 3) {
                json.put("expense_id", a.expenseId);
            }
            if (a.mode != 0) {
                json.put("project_id", a.projectId);
            }
            json.put("name", name);
            if (project) {
                json.put("year", a.selectedYear);
            } else {
                // The amount string is parsed again here; the validation above has already shown
                // that it parses.
                json.put("amount", Double.parseDouble(amount));
            }
        } catch (JSONException ignored) {
        }
        a.clearProjectDropdown();
        a.setLoading(true);
        a.sendProjectRequest(CachedYearsRequest.api(a) + paths[a.mode], new RequestBody(a.token, json), name);
    }

    // Marks one field as invalid and shakes it; always returns false
    private static boolean fail(AddProjectActivity a, TextView error, LinearLayout wrapper, String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
        // In this class, only the year picker restores a wrapper's normal background.
        wrapper.setBackground(ContextCompat.getDrawable(a, R.drawable.input_bg_error));
        // The shake replays on every failed save attempt.
        wrapper.startAnimation(AnimationUtils.loadAnimation(a, R.anim.shake));
        return false;
    }
}
