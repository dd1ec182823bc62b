package app.zakat;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import androidx.appcompat.app.AlertDialog;

import holders.ProjectListHolder;

/**
 * Handles clicks in a project row's dialogs. With action 0 it is the options list, where which
 * picks edit, delete or hide. With action 1 or any other value it is the positive button of the
 * delete or hide confirmation and starts the work. Each option checks the session access code and
 * refuses with a toast when it is "User". Confirmation dialogs reuse this class with a new action,
 * and position is fixed at construction, so both steps refer to the same row.
 */
public final class ProjectDialogListener implements DialogInterface.OnClickListener {
        public final ProjectListHolder owner;

        public final int position,action;
        public ProjectDialogListener(ProjectListHolder owner, int position,int action) {
            this.owner = owner;
            this.position = position;
            this.action=action;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (action){
                case 0:{
                    // which is the index of the chosen option: 0 edit, 1 delete, 2 hide; any other
                    // index does nothing.
                    switch (which) {
                        case 0: // Edit
                            // owner.activity must be a Recycler_Views_Project, or the cast throws.
                            Recycler_Views_Project activity0 = (Recycler_Views_Project) owner.activity;

                            if (activity0.session.getAccessCode().equals("User")) {
                                    Toast.makeText(activity0.getApplicationContext(), "You don't have permission to edit", Toast.LENGTH_SHORT).show();
                                } else {
                                // The project is fetched by the stored position before the dialog
                                // is built, so the editor starts with that row's current name.
                                NameValuePair projectData = (NameValuePair) activity0.projects.get(position);
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity0);
                                    // Inflate custom dialog layout
                                    LayoutInflater inflater = LayoutInflater.from(activity0);

                                    // The inflated layout must contain edit_text, save_button and
                                    // cancel_button, since those are looked up by id and used
                                    // without null checks.
                                    View dialogView = inflater.inflate(2131558458, null);
                                    builder1.setView(dialogView);

                                    AlertDialog dialog1 = builder1.create();
                                    dialog1.show();

                                    // Get references to dialog elements
                                    EditText editText = dialogView.findViewById(R.id.edit_text);
                                    Button saveButton = dialogView.findViewById(R.id.save_button);
                                    Button cancelButton = dialogView.findViewById(R.id.cancel_button);


                                    // Set initial text in EditText
                                    editText.setText(projectData.key);

                                    // Handle Save button click
                                    saveButton.setOnClickListener(new RenameProjectListener(
                                            owner, editText, projectData, position, dialog1
                                            ));

                                    // Handle Cancel button click
                                    cancelButton.setOnClickListener(new DialogDismissListener(dialog1,2));
                                }

                            break;

                        // Delete and hide repeat the access-code check, so a "User" session never
                        // reaches a confirmation dialog.
                        case 1: // Delete
                            // Show delete confirmation dialog
                            Recycler_Views_Project activity = (Recycler_Views_Project) owner.activity;

                            if (activity.session.getAccessCode().equals("User")) {
                                    Toast.makeText(activity.getApplicationContext(), "You don't have permission to delete", Toast.LENGTH_SHORT).show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("Confirm Delete");
                                builder.setMessage("Are you sure you want to delete this project?");

                                    // The Yes button builds a second listener with action 1, so
                                    // the delete only runs after confirmation; No passes a null
                                    // listener, which just dismisses the dialog.
                                    builder.setPositiveButton("Yes", new ProjectDialogListener(
                                            owner, position, 1
                                    ));
                                builder.setNegativeButton("No", null);
                                builder.show();
                            }

                            break;

                        case 2: // Hide
                            // Show hide confirmation dialog
                            Recycler_Views_Project activity3 = (Recycler_Views_Project) owner.activity;

                            if (activity3.session.getAccessCode().equals("User")) {
                                Toast.makeText(activity3.getApplicationContext(), "You don't have permission to hide", Toast.LENGTH_SHORT).show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity3);
                                builder.setTitle("Confirm Hide");
                                builder.setMessage("Are you sure you want to hide this project?");

                                // Same two-step pattern as delete, with action 2 reaching the
                                // default branch for hiding.
                                builder.setPositiveButton("Yes", new ProjectDialogListener(
                                        owner, position, 2));
                                builder.setNegativeButton("No", null);
                                builder.show();
                            }
                                break;

                    }

                    break;
                }
                // Confirmed delete: the project at position goes to ItemActionRunnable with action
                // 0 on a new thread, keeping the work off the main thread.
                case 1:{
                    NameValuePair projectData = (NameValuePair) ((Recycler_Views_Project) owner.activity).projects.get(position);
                    Log.d("Recycler_Views_Project", "Delete clicked for: " + projectData.key);
                    new Thread(new ItemActionRunnable(owner,projectData,position,0)).start();
                    break;
                }
                // Any action other than 0 and 1 lands here, including the 2 set by the hide
                // confirmation; ItemActionRunnable then gets action 1.
                default:{
                    NameValuePair projectData = (NameValuePair) ((Recycler_Views_Project) owner.activity).projects.get(position);
                    Log.d("Recycler_Views_Project", "Hide clicked for: " + projectData.key);
                    new Thread(new ItemActionRunnable(owner,projectData,position,1)).start();
                    break;
                }

            }

        }

    }
