/*
 * Applies an edit dialog's two inputs to one row of the project list. The first input becomes the
 * row name, and the second, with plus signs removed, becomes the amount text. The row is then
 * redrawn, a ResultTask (mode 1) starts on a new thread with the old and new values, and the
 * dialog closes.
 */
package app.zakat;

import android.view.View;
import android.widget.EditText;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

import androidx.appcompat.app.AlertDialog;

public final class AmountEditListener implements View.OnClickListener {
    public final EditText nameInput;
    public final ListItem item;
    public final int position;
    public final EditText phoneInput;
    public final AlertDialog dialog;
    public final Project_Description project;

    public AmountEditListener(Project_Description projectDescription, EditText editText, EditText editText2, ListItem listItem, int i, AlertDialog dialog) {
        this.project = projectDescription;
        this.nameInput = editText;
        this.phoneInput = editText2;
        this.item = listItem;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String nameStr = nameInput.getText().toString();
        String phoneStr = phoneInput.getText().toString().replace("+", "");
        String oldName = item.name;
        String oldAmount = item.amountText;
        Project_Description project = this.project;
        ((ListItem) project.items.get(position)).name = nameStr;
        ((ListItem) project.items.get(position)).amountText = " ৳" + phoneStr;
        project.itemsRecycler.getAdapter().notifyItemChanged(position);
        new Thread(new ResultTask(this, oldName, oldAmount, nameStr, phoneStr, 1)).start();
        dialog.dismiss();
    }
}
