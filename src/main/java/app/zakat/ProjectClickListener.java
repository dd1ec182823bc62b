/*
 * Handles taps on two kinds of list rows, chosen by action: 0 is a project row whose target is a
 * ProjectListHolder, and any other value is a checklist item row whose target is the
 * Project_Description screen. The holder and target types must match the action, since each branch
 * casts them. A project tap opens the description screen with the project name; an item tap starts
 * BackgroundTask on a new thread.
 */
package app.zakat;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import listeners.ProjectCheckListener;
import holders.ProjectListHolder;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Click listener for project rows and checklist item rows
 */
public final class ProjectClickListener implements View.OnClickListener {
        public final RecyclerView.ViewHolder holder;

        public final Object target;
        public final int action;
        public ProjectClickListener(RecyclerView.ViewHolder holder, Object target, int action) {

            this.holder = holder;

            this.action=action;
            this.target=target;
        }

        @Override
        public void onClick(View v) {
            switch (action){
                case 0:{

                    ProjectViewHolder holder = (ProjectViewHolder) this.holder;
                    int position = holder.getAdapterPosition();

                    // getAdapterPosition returns -1 (NO_POSITION) when the row is no longer bound,
                    // for example just after its removal, so such taps are dropped.
                    if (position != -1) {
                        ProjectListHolder project = (ProjectListHolder)  this.target;
                        if (project != null) {
                            Recycler_Views_Project activity = (Recycler_Views_Project) project.activity;
                            NameValuePair projectData = (NameValuePair) activity.projects.get(position);

                            Log.d("Recycler_Views_Project", "Item clicked: " + projectData.key);

                            // Navigate to Project_Description
                            Intent intent = new Intent(activity, Project_Description.class);
                            // The description screen's intent carries this "name" extra, which
                            // ProjectDeleteListener reads back as the project name.
                            intent.putExtra("name", projectData.key);

                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                    break;
                }
                default:{

                    ItemViewHolder holder = (ItemViewHolder)this.holder;
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        Project_Description project_description =(Project_Description)this.target;
                        if (project_description != null) {
                            ListItem item = (ListItem) project_description.items.get(position);
                            String phonenumber=project_description.session.getPhoneNumber();

                            // The listener is bound to the position at tap time, and
                            // BackgroundTask gets the user's phone number and the item name; the
                            // work runs off the main thread.
                            ProjectCheckListener listener = new ProjectCheckListener(position,
                                    project_description);

                            Thread frontThread = new Thread(new BackgroundTask(project_description,phonenumber,item.name,listener
                                    ,1));
                            frontThread.start();
                        }
                    }
                    break;
                }


            }


        }
    }
