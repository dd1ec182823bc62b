/*
 * Holds the number, name and amount views of one donor row and wires the row's clicks. A long
 * press opens the Edit/Delete menu through ItemLongClickListener kind 0, and a plain tap goes to
 * IndexedClickListener.
 */
package app.zakat;

import android.view.View;
import android.widget.TextView;

import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;

import listeners.IndexedClickListener;
import androidx.recyclerview.widget.RecyclerView;

public final class DonorViewHolder extends RecyclerView.ViewHolder {
    public final RecordAdapter adapter;
    public final TextView amountView, nameView, numberView;

    public DonorViewHolder(RecordAdapter listener, View itemView, Recycler_Views_Donar activity) {
        super(itemView);
        this.adapter = listener;
        numberView = itemView.findViewById(R.id.tv_number);
        nameView = itemView.findViewById(R.id.tv_name);
        amountView = itemView.findViewById(R.id.tv_amount);
        // Kind 0 makes the listener cast this holder to DonorViewHolder and the item to
        // Recycler_Views_Donar.
        itemView.setOnLongClickListener(new ItemLongClickListener(this, activity, 0));
        itemView.setOnClickListener(new IndexedClickListener(this, activity));
    }
}
