/*
 * Builds and shows the dialog for adding a zakat or project entry, and holds the state its
 * listeners share. showAddDialog inflates the layout and reads the stored phone once. It fills the
 * spinner with YEARS, starts a ProjectNetworkTask with a SpinnerHolder and shows the dialog. It
 * then wires the spinner, both tabs, submit and cancel to listener objects that receive this
 * helper. Those listeners read and change mode, projects and selectedItem, refreshSpinner rebuilds
 * the spinner from them, and ZakatUpdateTask closes the stored dialog after a successful update.
 */
package app.zakat;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import listeners.IndexedClickListener;

import java.util.ArrayList;
import java.util.List;

public final class ZakatDialogHelper {

    /**
     * Unmodifiable list of the years 2020 through 2030, used as the spinner choices in zakat mode.
     */
    public static final List<String> YEARS;
    /**
     * "zakat" makes refreshSpinner show YEARS; any other value makes it show projects.
     */
    public String mode = "zakat";
    public ArrayList<String> projects;
    /**
     * Text of the spinner's current choice. It starts empty and is set to the first item each time
     * the spinner is filled with a non-empty list.
     */
    public String selectedItem = "";
    /**
     * Kept so that ZakatUpdateTask can close this dialog once an update succeeds.
     */
    public AlertDialog dialog;

    static {
        YEARS = List.of("2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028", "2029", "2030");
    }

    public ZakatDialogHelper() {
        projects = new ArrayList<>();
    }

    public void showAddDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(2131558437, null);
        builder.setView(dialogView);
        final EditText FormName = dialogView.findViewById(2131362156);
        final EditText FormAmount = dialogView.findViewById(2131361869);
        final Spinner spinnerSelector = dialogView.findViewById(2131362294);
        Button submitButton = dialogView.findViewById(2131361863);
        Button cancelButton = dialogView.findViewById(2131361900);
        final TextView nameView = dialogView.findViewById(2131362160);
        final TextView amountView = dialogView.findViewById(2131361870);
        final TextView labelView = dialogView.findViewById(2131362230);
        final TextView currentZakatTab = dialogView.findViewById(2131362432);
        final TextView newZakatTab = dialogView.findViewById(2131362228);
        final ZakatDatabase ZD = new ZakatDatabase(context);
        // The phone is read once and the database helper is closed at once. The same value goes to
        // the network task and to the submit listener.
        final String phNum = ZD.getPhoneNumber();
        ZD.close();
        // projects is reset to a one-item list, so each call starts with "New Project" as its
        // first entry before the network task runs.
        projects = new ArrayList<>();
        projects.add("New Project");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, YEARS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSelector.setAdapter(adapter);
        if (!YEARS.isEmpty()) {
            selectedItem = YEARS.get(0);
            // The first year, "2020", matches none of the named modes, so all four name and amount
            // views start visible.
            applyFieldVisibility(selectedItem, nameView, amountView, FormName, FormAmount);
        }
        SpinnerHolder holder = new SpinnerHolder(this, context, spinnerSelector);
        new ProjectNetworkTask(this, context, phNum, holder, 1).execute();
        // The dialog is stored in the field before it is shown, so it is set before any listener
        // or update task reads it.
        dialog = builder.create();
        dialog.show();
        spinnerSelector.setOnItemSelectedListener(new ProjectSpinnerListener(this, nameView, amountView, FormName, FormAmount));
        currentZakatTab.setTextColor(context.getResources().getColor(2131099687));
        newZakatTab.setTextColor(context.getResources().getColor(2131100441));
        labelView.setText("Year ");
        currentZakatTab.setBackgroundResource(2131230922);
        newZakatTab.setBackgroundResource(2131230921);
        // One listener instance serves both tabs and is given both of them, the label and the
        // spinner.
        FormClickListener sharedTabClickListener = new FormClickListener(this, currentZakatTab, context, newZakatTab, labelView, spinnerSelector);
        currentZakatTab.setOnClickListener(sharedTabClickListener);
        newZakatTab.setOnClickListener(sharedTabClickListener);
        submitButton.setOnClickListener(new SubmitClickListener(this, context, phNum, FormName, FormAmount));
        cancelButton.setOnClickListener(new IndexedClickListener(3, this));
    }

    public void refreshSpinner(Context context, Spinner spinner) {
        if (mode.equals("zakat")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, YEARS);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            if (!YEARS.isEmpty()) {
                spinner.setSelection(0);
                selectedItem = YEARS.get(0);
            }
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, projects);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // With an empty projects list the spinner has no items and selectedItem keeps its
            // previous value.
            if (!projects.isEmpty()) {
                spinner.setSelection(0);
                selectedItem = projects.get(0);
            }
        }
    }

    /**
     * The mode parameter is the selected item's text, not the mode field. "New Zakat" hides all
     * four views and "New Project" shows only the name pair. "Current Zakat" or any other text,
     * such as a year or a project name, shows all four.
     */
    public static void applyFieldVisibility(String mode, TextView nameView, TextView amountView, EditText FormName, EditText FormAmount) {
        if (mode.equals("Current Zakat")) {
            nameView.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.VISIBLE);
            FormName.setVisibility(View.VISIBLE);
            FormAmount.setVisibility(View.VISIBLE);
        } else if (mode.equals("New Zakat")) {
            nameView.setVisibility(View.GONE);
            amountView.setVisibility(View.GONE);
            FormName.setVisibility(View.GONE);
            FormAmount.setVisibility(View.GONE);
        } else if (mode.equals("New Project")) {
            nameView.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.GONE);
            FormName.setVisibility(View.VISIBLE);
            FormAmount.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.VISIBLE);
            FormName.setVisibility(View.VISIBLE);
            FormAmount.setVisibility(View.VISIBLE);
        }
    }
}
