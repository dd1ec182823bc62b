/*
 * Feeds the year detail's two-page pager from fragments the activity already holds; any position
 * but 0 yields the spending fragment.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tortara.cmhs.jakatsadakatfoundation.YearDetailActivity;

/** Page 0 is Earning, page 1 Spending. */
public final class YearPagerAdapter extends FragmentStateAdapter {
    public final YearDetailActivity owner;

    public YearPagerAdapter(FragmentActivity fa, YearDetailActivity owner) {
        super(fa);
        this.owner = owner;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Both fragments are built by the activity beforehand; the adapter only hands them out
        return position == 0 ? owner.earningFragment : owner.spendingFragment;
    }

    @Override
    public int getItemCount() {
        // Fixed at two to match the two fragments; with a third page, that page would also get the
        // spending fragment.
        return 2;
    }
}
