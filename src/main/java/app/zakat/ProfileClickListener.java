package app.zakat;

import android.view.View;

/**
 * Every click is consumed and nothing is done.
 */
public final class ProfileClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        // Clicks are intentionally ignored.
    }
}
