/*
 * Backs the projects screen's year spinner with a list of year strings. Each time the closed
 * spinner's view is bound, it is restyled with the screen's font, text size and colour.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;

import java.util.ArrayList;

/** The year spinner of the projects list; the closed spinner shows the year in the screen's font. */
public final class YearSpinnerAdapter extends ArrayAdapter<String> {
    public final ProjectsActivity activity;
    public final int mode;

    public YearSpinnerAdapter(Context ctx, ProjectsActivity activity, ArrayList<String> years, int mode) {
        // The root of simple_spinner_item is a TextView, and the cast in getView relies on that.
        super(ctx, android.R.layout.simple_spinner_item, years);
        this.activity = activity;
        this.mode = mode;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Only the closed spinner is styled; the dropdown rows use the standard dropdown layout
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The font is looked up again on every bind; the size below is in sp, the default unit of
        // setTextSize(float).
        view.setTypeface(ResourcesCompat.getFont(getContext(), R.font.poppins_semibold));
        view.setTextSize(14f);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.text_input));
        return view;
    }
}
