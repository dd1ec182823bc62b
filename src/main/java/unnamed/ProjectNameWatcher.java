/*
 * Text watcher on the project name field that debounces searches through the add screen's shared
 * handler and its projectHelper slot. Every edit cancels the previously posted ProjectHelper. Once
 * the trimmed text has two or more characters, the edit posts a new one. A search therefore runs
 * only after a 400 ms pause with no further edits.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;

/** Typing a project name searches existing projects 400 ms after the last key (2 letters or more). */
public final class ProjectNameWatcher implements TextWatcher {
    public final AddProjectActivity activity;
    public final int mode;

    public ProjectNameWatcher(AddProjectActivity activity, int mode) {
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
        AddProjectActivity a = activity;
        // Text set by the screen itself (a picked suggestion) starts no search
        if (a.suppressTextChange) {
            return;
        }
        // Any edit hides an earlier name error, such as a duplicate-name message from a failed
        // save.
        a.projectNameError.setVisibility(View.GONE);
        // Each key press replaces the pending search
        a.mainHandler.removeCallbacks(a.projectHelper);
        // The text is trimmed first, so "  a " counts as one letter and starts no search.
        String q = s.toString().trim();
        // Fewer than 2 letters: no search, and the suggestions are hidden
        if (q.length() < 2) {
            a.clearProjectDropdown();
            return;
        }
        a.projectHelper = new ProjectHelper(a, q);
        a.mainHandler.postDelayed(a.projectHelper, 400);
    }
}
