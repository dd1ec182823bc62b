/*
 * Holds one row's number, name and amount views, each looked up once per row view. It also
 * attaches the click handler (ProjectClickListener mode 1) and the long-click handler
 * (ItemLongClickListener mode 2) when the holder is created.
 */
package app.zakat;

import android.view.View;
import android.widget.TextView;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    /**
     * The adapter that created this holder.
     */
    public final RecordAdapter responseListener;
    public final TextView subtitleView;
    public final TextView titleView;

    public ItemViewHolder(RecordAdapter recordAdapter, View view, Project_Description description) {
        super(view);
        this.responseListener = recordAdapter;
        this.titleView = (TextView) view.findViewById(R.id.tv_number);
        this.subtitleView = (TextView) view.findViewById(R.id.tv_name);
        this.amountView = (TextView) view.findViewById(R.id.tv_amount);
        view.setOnClickListener(new ProjectClickListener(this, description, 1));
        view.setOnLongClickListener(new ItemLongClickListener(this, description, 2));
    }
}
