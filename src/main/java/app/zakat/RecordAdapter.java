/*
 * One RecyclerView adapter serves three lists, chosen by viewType: 0 binds DonorRecord rows, 1
 * binds NameValuePair project rows, and any other value binds ListItem description rows. The int
 * constructor leaves context, items and owner unset, so they must be assigned before the adapter
 * is used. The fixed viewType, not the type argument of onCreateViewHolder, picks the layout and
 * holder; owner is passed to each new holder.
 */
package app.zakat;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import java.util.ArrayList;

import holders.ProjectListHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

public final class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int viewType;
    public AppCompatActivity context;
    /**
     * A raw list whose elements must match viewType, or binding throws ClassCastException.
     */
    public ArrayList items;
    public Object owner;

    public RecordAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        // Every view type counts the same list.
        switch(viewType){
            case 0 -> {
                return this.items.size();
            }
            case 1 -> {
                return this.items.size();
            }
            default ->{
                return this.items.size();
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(viewType){
            case 0 -> {
                DonorViewHolder viewHolder = (DonorViewHolder) holder;
                DonorRecord record = (DonorRecord) this.items.get(position);
                int num = record.number;
                String name = record.name;
                String amount = record.amount;
                Log.d("Donor_Adapter", "Binding data: No = " + num + ", Name = " + name + ", Amount = " + amount);
                // The number is shown with a trailing dot, so 3 becomes "3.".
                viewHolder.numberView.setText(num + ".");
                viewHolder.nameView.setText(name);
                viewHolder.amountView.setText(amount);
            }
            case 1 -> {
                ProjectViewHolder viewHolder = (ProjectViewHolder) holder;
                NameValuePair pair = (NameValuePair) this.items.get(position);
                String name = pair.key;
                String amount = pair.value;
                Log.d("Project_Adapter", "Binding: Name = " + name + ", Amount = " + amount);
                TextView nameView = viewHolder.titleView;
                TextView amountView = viewHolder.subtitleView;
                nameView.setText(pair.key);
                // The amount is trimmed and parsed as a whole number, so " 1500 " shows as
                // "৳1500". Values like "12.5", "abc" or "" fall back to "৳0". A null value throws
                // NullPointerException, which this catch does not cover.
                try {
                    long parsedAmount = Long.parseLong(amount.trim());
                    amountView.setText("৳" + parsedAmount);
                } catch (NumberFormatException e) {
                    amountView.setText("৳0");
                }

            }
            default -> {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                ListItem item = (ListItem) this.items.get(position);
                int count = item.count;
                String name = item.name;
                String amount = item.amountText;
                Log.d("Description_Adapter", "Binding data: No = " + count + ", Name = " + name + ", Amount = " + amount);
                viewHolder.titleView.setText(count + ".");
                viewHolder.subtitleView.setText(name);
                // Every minus sign is stripped, so "-৳200" displays as "৳200".
                String cleanedAmount = item.amountText.replace("-", "");
                viewHolder.amountView.setText(cleanedAmount);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (viewType){
            case 0 -> {
                View view = LayoutInflater.from((Recycler_Views_Donar) this.context).inflate(R.layout.item_donor_layout, parent, false);
                // owner is cast per type: Recycler_Views_Donar here, ProjectListHolder for
                // projects and Project_Description for descriptions.
                return new DonorViewHolder(this, view, (Recycler_Views_Donar) this.owner);
            }
            case 1 -> {
                View view = LayoutInflater.from((Recycler_Views_Project) this.context).inflate(R.layout.item_project_layout, parent, false);
                return new ProjectViewHolder(this, view, (ProjectListHolder) this.owner);
            }
            default -> {
                // Description rows reuse the donor row layout.
                View view = LayoutInflater.from((Project_Description) this.context).inflate(R.layout.item_donor_layout, parent, false);
                return new ItemViewHolder(this, view, (Project_Description) this.owner);
            }
        }
    }

    /**
     * Fixes viewType at 2, which falls into the default branch of every switch.
     */
    public RecordAdapter(Project_Description context, ArrayList items, Project_Description owner) {
        viewType = 2;
        this.context = context;
        this.items = items;
        this.owner = owner;
    }
}
