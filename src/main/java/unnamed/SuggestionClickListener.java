/*
 * Click handler for one row of the project-name suggestions on the add project screen; it holds
 * that project's name and year. A click writes the name while the text watcher is muted, may take
 * over the year, and closes the dropdown.
 */
package unnamed;

import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;

/** Picking a suggested project fills its name and, unless fixed, its year. */
public final class SuggestionClickListener implements View.OnClickListener {
    public final AddProjectActivity activity;
    public final String name;
    public final int year, mode;

    public SuggestionClickListener(AddProjectActivity activity, String name, int year, int mode) {
        this.activity = activity;
        this.name = name;
        this.year = year;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        AddProjectActivity a = activity;
        // The flag keeps the name watcher from searching again for the filled-in name
        a.suppressTextChange = true;
        a.projectNameInput.setText(name);
        a.projectNameInput.setSelection(name.length());
        // The flag is reset right after setText, because the watcher runs inside that call; later
        // typing searches again.
        a.suppressTextChange = false;
        // A year prefilled by the caller is kept
        if (a.getIntent().getIntExtra("prefill_year", 0) <= 0) {
            a.selectedYear = year;
            a.yearText.setText(String.valueOf(year));
        }
        a.clearProjectDropdown();
    }
}
