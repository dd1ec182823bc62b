/*
 * Opens an action menu when a row is long-pressed in one of three lists, chosen by kind: 0 for
 * donor rows, 1 for project rows, any other kind for description rows. Each branch casts holder
 * and item to the types of its list and reads the row's adapter position. It then shows an
 * AlertDialog whose choices go to a listener given that position.
 */
package app.zakat;

import android.app.AlertDialog;
import android.view.View;

import com.tortara.cmhs.jakatsadakatfoundation.Project_Description;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import holders.ProjectListHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object item;
    public final RecyclerView.ViewHolder holder;

    public ItemLongClickListener(RecyclerView.ViewHolder holder, Object item, int type) {
        this.kind = type;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0 -> {
                DonorViewHolder owner = (DonorViewHolder) holder;
                int pos = owner.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, meaning the row has no current position;
                // returning false leaves the long press unhandled.
                if(pos == -1) return false;
                Recycler_Views_Donar timer = (Recycler_Views_Donar) item;
                if(timer == null) return false;
                // The dialog's context comes from the holder's adapter, not from item.
                AlertDialog.Builder dlg = new AlertDialog.Builder((Recycler_Views_Donar) owner.adapter.context);
                dlg.setTitle("Choose Action");
                // Menu indexes 0 and 1 map to Edit and Delete in ItemDialogClickListener kind 0.
                dlg.setItems(new String[]{"Edit", "Delete"}, new ItemDialogClickListener(timer,pos,0));
                dlg.show();
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
            case 1 -> {
                ProjectViewHolder owner = (ProjectViewHolder) holder;
                int pos = owner.getAdapterPosition();
                if(pos == -1) return false;
                ProjectListHolder timer = (ProjectListHolder) item;
                if(timer == null) return false;
                AlertDialog.Builder dlg = new AlertDialog.Builder((Recycler_Views_Project) owner.adapter.context);
                dlg.setTitle("Choose Action");
                // Project rows get a third Hide entry, and the choice goes to
                // ProjectDialogListener instead.
                dlg.setItems(new String[]{"Edit", "Delete","Hide"}, new ProjectDialogListener(timer,pos,0));
                dlg.show();
                return true;
            }
            default -> {
                ItemViewHolder owner = (ItemViewHolder) holder;
                int pos = owner.getAdapterPosition();
                if(pos == -1) return false;
                Project_Description timer = (Project_Description) item;
                if(timer == null) return false;
                AlertDialog.Builder dlg = new AlertDialog.Builder((Project_Description) owner.responseListener.context);
                dlg.setTitle("Choose Action");
                dlg.setItems(new String[]{"Edit", "Delete"}, new ItemDialogClickListener(timer,pos,1));
                dlg.show();
                return true;
            }
        }
    }
}
