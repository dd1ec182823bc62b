/*
 * Runs when the user confirms deleting a checklist item. It posts FinishTask to the main thread
 * and starts NetworkActionTask on a new thread with the phone number, project name and item name.
 * It then removes the row straight away, without waiting for the network.
 */
package app.zakat;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;

import tasks.FinishTask;

/**
 * Dialog delete confirmation listener
 */
public final class ProjectDeleteListener implements DialogInterface.OnClickListener {
        public final Project_Description activity;
        public final int position;

        public final ListItem project;
        public ProjectDeleteListener(Project_Description activity, ListItem project, int position) {
            this.activity = activity;
            this.project = project;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String phonenumber=activity.session.getPhoneNumber();
            // This local project is the project name from the launching intent; the ListItem field
            // with the same name is reached through this.project.
            String project=activity.getIntent().getStringExtra("name");
            String item=this.project.name;
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new FinishTask(6,activity));




            Thread BackgroundThread = new Thread(new NetworkActionTask(activity,phonenumber,project,item,mainHandler,activity,0));
            BackgroundThread.start();



            // Remove item from list
                activity.items.remove(position);
                // The adapter must be told about the removal at the same position, or its view of
                // the list goes out of step with items.
                activity.itemsRecycler.getAdapter().notifyItemRemoved(position);



        }
    }
