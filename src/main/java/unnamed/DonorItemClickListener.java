/*
 * Handles a tap on one donor suggestion of the add donor screen. It puts the donor's name in the
 * name field with the cursor at the end, closes the suggestion list and shows a green note that
 * the donation goes to an existing donor.
 */
package unnamed;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;

/** Picking a suggested donor fills the name; the server adds the donation to that donor by name. */
public final class DonorItemClickListener implements View.OnClickListener {
    public final AddDonorActivity activity;
    public final String name;
    public final int id, mode;

    public DonorItemClickListener(AddDonorActivity activity, String name, int id, int mode) {
        this.activity = activity;
        this.name = name;
        this.id = id;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        AddDonorActivity a = activity;
        // The flag keeps the text watcher from starting a new search for this text
        a.isPrefilling = true;
        a.donorNameInput.setText(name);
        // The cursor goes after the last character, e.g. index 4 for a four-letter name.
        a.donorNameInput.setSelection(name.length());
        // The flag is cleared right after setText, so later typing starts searches again.
        a.isPrefilling = false;
        a.hideDonorDropdown();
        // The error line doubles as a green hint that the donor already exists
        a.donorNameError.setTextColor(ContextCompat.getColor(a, R.color.green_primary));
        a.donorNameError.setText("Existing donor — the donation will be added to them.");
        a.donorNameError.setVisibility(View.VISIBLE);
    }
}
