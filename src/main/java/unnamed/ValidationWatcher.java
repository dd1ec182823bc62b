/*
 * Text watcher for the donor name field that works like the project name watcher. Each edit
 * cancels the search posted under pendingSearch on the donor screen's handler. Once the trimmed
 * text has two or more characters, the edit posts a new DonorSearchTask, so a search runs only
 * after a pause with no edits.
 */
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
        // Text set by the screen itself (prefill) starts no search
        if (a.isPrefilling) {
            return;
        }
        // Any edit hides an earlier donor name error.
        a.donorNameError.setVisibility(View.GONE);
        // Each key press replaces the pending search
        a.mainHandler.removeCallbacks(a.pendingSearch);
        String q = s.toString().trim();
        // Fewer than 2 letters: no search, and the suggestions are hidden
        if (q.length() < 2) {
            a.hideDonorDropdown();
            return;
        }
        // The task captures the trimmed query, so " ab " is searched as "ab".
        a.pendingSearch = new DonorSearchTask(a, q);
        a.mainHandler.postDelayed(a.pendingSearch, 400);
    }
}
