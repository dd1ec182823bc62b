/*
 * Drives the add donor screen's three buttons by mode: a date picker bound to the screen's
 * selected date, a back button, and a save button that validates the fields the screen's own mode
 * needs before sending.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;

/** Add donor screen: 0 pick the date, 1 back, 2 validate and save. */
public final class ClickHandler implements View.OnClickListener {
    public final AddDonorActivity activity;
    public final int mode;

    public ClickHandler(AddDonorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        AddDonorActivity a = activity;
        // Mode 0: date picker opened on the selected date, no future dates
        if (mode == 0) {
            // selectedDate must be year-month-day joined by dashes; since the picker counts months
            // from zero, a month of 03 opens on index 2.
            String[] ymd = a.selectedDate.split("-");
            DatePickerDialog dialog = new DatePickerDialog(a, (p, y, m, d) -> {
                // The picked date is stored, the date error is hidden and the normal input
                // background comes back.
                a.setSelectedDate(y, m, d);
                a.dateError.setVisibility(View.GONE);
                a.dateWrapper.setBackground(ContextCompat.getDrawable(a, R.drawable.input_bg));
            }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            // The cap is the current moment, so today can still be picked but later days cannot.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        } else if (mode == 1) {
            a.finish();
        } else {
            // Hidden first so an earlier failure does not stay on screen during a new attempt.
            a.generalError.setVisibility(View.GONE);
            // A new donor needs both fields; edit (1) checks the name, add donation the amount
            if (a.mode == AddDonorActivity.MODE_DEFAULT) {
                // Both validators run so both errors show at once
                boolean name = a.validateDonorName();
                boolean donation = a.validateDonation();
                if (!(name && donation)) {
                    return;
                }
            } else {
                // Mode 1 validates only the name; any other non-default mode validates only the
                // donation.
                if (!(a.mode == 1 ? a.validateDonorName() : a.validateDonation())) {
                    return;
                }
                // Editing or adding to a donor needs a known donor id
                if (a.donorId <= 0) {
                    a.showGeneralError("Invalid donor.");
                    return;
                }
            }
            // Valid: close the suggestions and save
            a.hideDonorDropdown();
            a.setLoading(true);
            // For a new donor, whatever donorId holds is passed unchecked.
            a.sendSaveRequest(a.donorId);
        }
    }
}
