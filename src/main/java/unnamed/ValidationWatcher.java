package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;

/** Typing a donor name searches existing donors 400 ms after the last key (2 letters or more). */
public final class ValidationWatcher implements TextWatcher {
    public final AddDonorActivity activity;
    public final int mode;

    public ValidationWatcher(AddDonorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AddDonorActivity a = activity;
        if (a.isPrefilling) return;
        a.donorNameError.setVisibility(View.GONE);
        a.mainHandler.removeCallbacks(a.pendingSearch);
        String q = s.toString().trim();
        if (q.length() < 2) {
            a.hideDonorDropdown();
            return;
        }
        a.pendingSearch = new DonorSearchTask(a, q);
        a.mainHandler.postDelayed(a.pendingSearch, 400);
    }
}
