/*
 * Handles a choice from a row's Edit/Delete menu. Kind 0 works on the donor screen
 * (Recycler_Views_Donar), and any other kind on the project description screen
 * (Project_Description). Choice 0 opens an edit dialog filled from the row at position, and choice
 * 1 asks to confirm the delete. A session whose access code equals "User" is refused both: with a
 * toast on the donor screen, silently on the other.
 */
package app.zakat;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class ItemDialogClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity host;
    public final int kind;
    public final int position;

    public ItemDialogClickListener(AppCompatActivity context, int index, int type) {
        this.kind = type;
        this.host = context;
        this.position = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0 -> {
                Recycler_Views_Donar activity = (Recycler_Views_Donar) host;
                int index = position;
                // which is the index of the chosen menu entry, 0 for Edit and 1 for Delete; any
                // other value does nothing.
                switch(which) {
                    case 0:
                        if (activity.session.getAccessCode().equals("User")) {
                            Toast.makeText(activity, "You don't have permission to edit", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The row is read by the position captured when the menu opened.
                        DonorRecord record = (DonorRecord) activity.donations.get(index);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_entry_donations, null);
                        EditText nameInput = layout.findViewById(R.id.input_name);
                        EditText amountInput = layout.findViewById(R.id.input_amount);
                        Button callAction = layout.findViewById(R.id.btn_call);
                        Button cancelAction = layout.findViewById(R.id.btn_cancel);
                        nameInput.setText(record.name);
                        // The " ৳" suffix is removed for editing, so "500 ৳" becomes "500".
                        amountInput.setText(record.amount.replace(" ৳", ""));
                        dialogBuilder.setView(layout);
                        // The dialog is created before the buttons are wired because both button
                        // listeners receive it.
                        AlertDialog dlg = dialogBuilder.create();
                        // SubmitClickListener kind 4 receives both inputs, the record and the
                        // dialog.
                        callAction.setOnClickListener(new SubmitClickListener(activity, nameInput, amountInput, record, dlg, 4));
                        cancelAction.setOnClickListener(new DialogDismissListener(dlg, 1));
                        dlg.show();
                        break;
                    case 1:
                        if (activity.session.getAccessCode().equals("User")) {
                            Toast.makeText(activity, "You don't have permission to delete", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DonorRecord item = (DonorRecord) activity.donations.get(index);
                        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(activity);
                        deleteDialog.setTitle("Confirm Delete");
                        deleteDialog.setMessage("Are you sure you want to delete " + item.name + "?");
                        // Only Yes runs ActionDialogListener kind 1 with the record; No has no
                        // listener and only closes the dialog.
                        deleteDialog.setPositiveButton("Yes", new ActionDialogListener(activity, item, 1));
                        deleteDialog.setNegativeButton("No", null);
                        deleteDialog.show();
                        break;
                    default:
                }
            }
            // The default branch covers every kind other than 0; ItemLongClickListener passes kind
            // 1 for description rows.
            default -> {
                Project_Description activity = (Project_Description) host;
                int index = position;
                switch (which) {
                    case 0:
                        if (activity.session.getAccessCode().equals("User")) {
                            return;
                        }
                        ListItem item = (ListItem) activity.items.get(index);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_entry_donations, null);
                        dialogBuilder.setView(layout);
                        AlertDialog editDialog = dialogBuilder.create();
                        // This branch shows the dialog before filling and wiring its views; they
                        // already exist because the layout was inflated above.
                        editDialog.show();
                        EditText nameInput = layout.findViewById(R.id.input_name);
                        EditText amountInput = layout.findViewById(R.id.input_amount);
                        Button passBtn = layout.findViewById(R.id.btn_call);
                        Button cancelBtn = layout.findViewById(R.id.btn_cancel);
                        nameInput.setText(item.name);
                        // Every "৳" is removed, so "৳1200" becomes "1200"; spaces are kept.
                        amountInput.setText(item.amountText.replace("৳", ""));
                        // AmountEditListener receives the index along with the item, both inputs
                        // and the dialog.
                        passBtn.setOnClickListener(new AmountEditListener(activity, nameInput, amountInput, item, index, editDialog));
                        // ClickActionListener kind 1 is given the dialog for the cancel button.
                        cancelBtn.setOnClickListener(new ClickActionListener(1,editDialog));
                        break;
                    case 1:
                        if (activity.session.getAccessCode().equals("User")) {
                            return;
                        }
                        ListItem listItem = (ListItem) activity.items.get(index);
                        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity);
                        confirmDialog.setTitle("Confirm Delete");
                        confirmDialog.setMessage("Are you sure you want to delete " + listItem.name + "?");
                        // ProjectDeleteListener receives the item and its index, and runs only
                        // when Yes is pressed.
                        confirmDialog.setPositiveButton("Yes", new ProjectDeleteListener(activity, listItem, index));
                        confirmDialog.setNegativeButton("No", null);
                        confirmDialog.show();
                        break;
                    default:
                }
            }
        }
    }
}
