/*
 * Validates the name typed into the rename dialog and renames the entry in the screen's list at
 * once. It then passes the old and new names to a background thread and closes the dialog.
 */
package app.zakat;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import holders.ProjectListHolder;

import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

public final class RenameProjectListener implements View.OnClickListener {
    public final ProjectListHolder holder;
    public final EditText nameInput;
    public final NameValuePair project;
    public final int position;
    public final AlertDialog dialog;

    public RenameProjectListener(ProjectListHolder holder, EditText nameInput, NameValuePair project, int position, AlertDialog dialog) {
        this.holder = holder;
        this.nameInput = nameInput;
        this.project = project;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newName = nameInput.getText().toString().trim();
        // A blank or whitespace-only name marks the field with an error and returns early, leaving
        // the dialog open and the list unchanged.
        if (newName.isEmpty()) {
            nameInput.setError("Name cannot be empty");
            return;
        }

        // oldName is read before the list entry is renamed, so the background task still gets the
        // previous name even if project is that same entry.
        String oldName = project.key;
        ((Recycler_Views_Project) holder.activity).projects.get(position).key = newName;
        ((Recycler_Views_Project) holder.activity).projectAdapter.notifyItemChanged(position);
        new Thread(new BackgroundTaskRunnable(holder, oldName, newName, position)).start(); // Pass position to runnable
        dialog.dismiss();
    }
}
