/*
 * Holds the title and subtitle views of one project row and wires the row's clicks. A long press
 * goes to ItemLongClickListener with action 1, and a tap goes to ProjectClickListener with action
 * 0, whose branch casts the holder back to this class.
 */
package app.zakat;

import android.view.View;
import android.widget.TextView;

import com.tortara.cmhs.jakatsadakatfoundation.R;

import holders.ProjectListHolder;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a project row
 */
public final class ProjectViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final RecordAdapter adapter;

        public ProjectViewHolder(RecordAdapter adapter,View itemView, ProjectListHolder listHolder) {
            super(itemView);
            this.adapter = adapter;
            titleView = itemView.findViewById(R.id.project_personName);
            subtitleView = itemView.findViewById(R.id.projectName);

            itemView.setOnLongClickListener(new ItemLongClickListener(
                    this, listHolder, 1
            ));
            itemView.setOnClickListener(new ProjectClickListener(this, listHolder, 0));
        }
    }
