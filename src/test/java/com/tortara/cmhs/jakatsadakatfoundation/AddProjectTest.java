/*
 * Exercises the project form in its four integer modes, which act here as add project, edit
 * project, add item and edit item, each opened with its own extras. A test types into fields,
 * picks a year and saves. It then either waits for the activity to finish and reads the saved row,
 * or checks the error texts on the screen.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Adding and editing a project and its items (AddProjectActivity modes 0-3). */
public class AddProjectTest extends ScreenTest {
    /**
     * Extras are passed as alternating keys and values. Integer values go in as int extras, Double
     * values as double extras, and anything else is cast to String.
     */
    private static AddProjectActivity open(int mode, Object... extras) {
        android.content.Intent i = intent(AddProjectActivity.class).putExtra("mode", mode);
        // An odd number of arguments makes extras[k + 1] run past the end of the array and throw.
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) v);
            else if (v instanceof Double) i.putExtra((String) extras[k], (double) (Double) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        return start(AddProjectActivity.class, i);
    }

    @Test
    public void addsAProjectInThePickedYear() throws Exception {
        AddProjectActivity a = open(0);
        assertEquals("Add Project", text(a, R.id.tvScreenTitle));
        type(a, R.id.etProjectName, "Flood Relief");
        a.findViewById(R.id.wrapperYear).performClick();
        // Chooses the year in the dialog that the wrapper opened; the label then shows that year.
        pick("2025");
        assertEquals("2025", text(a, R.id.tvSelectedYear));
        save(a);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2025, row("projects", "name", "Flood Relief").getInt("year"));
    }

    @Test
    public void suggestionFillsNameAndYearAndTheDuplicateSaveFails() {
        AddProjectActivity a = open(0);
        type(a, R.id.etProjectName, "medic");
        LinearLayout dropdown = a.findViewById(R.id.dropdownProjects);
        waitFor(() -> dropdown.getVisibility() == View.VISIBLE);
        // Only one project name matches the typed fragment, so exactly one suggestion row appears.
        assertEquals(1, dropdown.getChildCount());
        dropdown.getChildAt(0).performClick();
        assertEquals("Medical Aid", text(a, R.id.etProjectName));
        // Taking a suggestion copies the project's year as well as its name.
        assertEquals("2025", text(a, R.id.tvSelectedYear));
        assertFalse(dropdown.getVisibility() == View.VISIBLE);

        save(a);
        waitFor(() -> shown(a, R.id.tvGeneralError));
        // Saving an existing name in the same year is refused by the server, and its message, with
        // the name quoted and the year, is shown.
        assertEquals("A project named \"Medical Aid\" already exists in 2025.", text(a, R.id.tvGeneralError));
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.btnSave).isEnabled());
    }

    @Test
    public void prefilledYearCannotBeChanged() {
        // A prefill_year extra fixes the year: the wrapper is not clickable, and a forced click
        // opens no dialog.
        AddProjectActivity a = open(0, "prefill_year", 2024);
        assertFalse(a.findViewById(R.id.wrapperYear).isClickable());
        a.findViewById(R.id.wrapperYear).performClick();
        assertNull(dialog());
        assertEquals("2024", text(a, R.id.tvSelectedYear));
    }

    /** On a phone set to Bengali the item's amount is still prefilled in Latin digits. */
    @Test
    @Config(qualifiers = "bn")
    public void editsAProjectAndAddsAndEditsAnItem() throws Exception {
        AddProjectActivity p = open(1, "project_id", 2, "project_name", "Iftar Packages", "project_year", 2025);
        assertEquals("Iftar Packages", text(p, R.id.etProjectName));
        type(p, R.id.etProjectName, "Iftar Boxes");
        save(p);
        waitFor(p::isFinishing);
        assertEquals("Iftar Boxes", row("projects", "id", 2).getString("name"));

        AddProjectActivity e = open(3, "project_id", 1, "project_name", "Winter Clothes",
                "expense_id", 1, "expense_name", "Blankets", "expense_amount", 30000.0);
        assertEquals("Edit Item — Winter Clothes", text(e, R.id.tvScreenTitle));
        // The whole-number double 30000.0 is shown without a decimal part.
        assertEquals("30000", text(e, R.id.etAmount));
        type(e, R.id.etAmount, "32000");
        save(e);
        waitFor(e::isFinishing);
        assertEquals(32000, row("expenses", "id", 1).getDouble("amount"), 0);

        // Add-item mode takes the parent project's id and name; the new row is linked to that id.
        AddProjectActivity a = open(2, "project_id", 5, "project_name", "School Fees");
        assertEquals("Add Item — School Fees", text(a, R.id.tvScreenTitle));
        type(a, R.id.etExpenseName, "Books");
        type(a, R.id.etAmount, "1250.5");
        save(a);
        waitFor(a::isFinishing);
        assertEquals(1250.5, row("expenses", "name", "Books").getDouble("amount"), 0);
        assertEquals(5, row("expenses", "name", "Books").getInt("project_id"));
    }

    @Test
    public void validationMessagesInEachMode() {
        AddProjectActivity add = open(0);
        save(add);
        assertEquals("Project name is required.", text(add, R.id.tvProjectNameError));
        assertFalse(shown(add, R.id.tvGeneralError));

        // Edit mode with a name but no year and no project id reports both the year error and the
        // general error.
        AddProjectActivity edit = open(1, "project_name", "Orphan");
        save(edit);
        assertEquals("Please select a year.", text(edit, R.id.tvYearError));
        assertEquals("Invalid project.", text(edit, R.id.tvGeneralError));

        AddProjectActivity item = open(2, "project_id", 1);
        save(item);
        assertEquals("Item name is required.", text(item, R.id.tvExpenseNameError));
        assertEquals("Amount is required.", text(item, R.id.tvAmountError));
        type(item, R.id.etExpenseName, "Caps");
        type(item, R.id.etAmount, "0");
        save(item);
        assertEquals("Amount must be greater than 0.", text(item, R.id.tvAmountError));
        // An unparsable amount gets a message separate from the zero check.
        type(item, R.id.etAmount, "1.2.3");
        save(item);
        assertEquals("Enter a valid amount.", text(item, R.id.tvAmountError));
        assertFalse(item.isFinishing());

        // Without an expense_id extra, edit-item mode reports the general "Invalid project." error
        // even though project_id is given.
        AddProjectActivity editItem = open(3, "project_id", 1, "expense_name", "Blankets", "expense_amount", 10.0);
        save(editItem);
        assertEquals("Invalid project.", text(editItem, R.id.tvGeneralError));
    }

    @Test
    public void serverFailureShowsTheNetworkError() throws Exception {
        AddProjectActivity a = open(0);
        type(a, R.id.etProjectName, "Flood Relief");
        api().put("projects", "unreadable"); // the stand-in then answers HTTP 500
        save(a);
        waitFor(() -> shown(a, R.id.tvGeneralError));
        // A failed response shows the generic network message rather than a server message, and
        // the save button is enabled again.
        assertEquals("Network error. Please check your connection and try again.", text(a, R.id.tvGeneralError));
        assertTrue(a.findViewById(R.id.btnSave).isEnabled());
    }
}
