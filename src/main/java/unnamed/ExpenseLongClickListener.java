/*
 * Handles an admin's long press on one expense item of the project detail screen by offering Edit
 * Item or Delete Item. Edit starts the add project screen with mode 3, passing the project id and
 * name plus this item's id, name and amount. Delete goes through Deletion.confirm, sending
 * expense_id to expense_delete.php, and reloads the detail through loadDetail once the server
 * reports success.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectDetailActivity;

/** Admin long press on an item: edit it or delete it. */
public final class ExpenseLongClickListener implements View.OnLongClickListener {
    public final ProjectDetailActivity activity;
    /**
     * expenseId is the server id passed both to the edit screen and as expense_id on delete.
     */
    public final int expenseId, mode;
    public final String name;
    public final double amount;

    public ExpenseLongClickListener(ProjectDetailActivity activity, int expenseId, String name, double amount, int mode) {
        this.activity = activity;
        this.expenseId = expenseId;
        this.name = name;
        this.amount = amount;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View v) {
        // The item name is the dialog title and appears quoted in the delete question, e.g. Delete
        // "Rice"?
        new AlertDialog.Builder(activity).setTitle(name)
                .setItems(new String[]{"Edit Item", "Delete Item"}, (dialog, which) -> {
                    // Edit opens the add project screen in its edit item mode (3), prefilled
                    if (which == 0) {
                        activity.startActivity(new Intent(activity, AddProjectActivity.class).putExtra("mode", 3)
                                .putExtra("project_id", activity.projectId).putExtra("project_name", activity.projectName)
                                .putExtra("expense_id", expenseId).putExtra("expense_name", name)
                                .putExtra("expense_amount", amount));
                    } else {
                        // Delete asks first, then reloads the project detail
                        Deletion.confirm(activity, activity.requestQueue, activity.token, "Delete \"" + name + "\"?",
                                "/expense_delete.php", "expense_id", expenseId, activity::loadDetail);
                    }
                }).show();
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
