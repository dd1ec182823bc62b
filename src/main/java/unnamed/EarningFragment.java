/*
 * Shows one year's donors as a list, with the year's total and donor count, driven by
 * ListFragment.reload through this tab's cacheKey, request, show and showEmpty. onResume reloads
 * each time the tab comes back, so a donor added or edited on the add donor screen appears on
 * return. Every donor row opens that donor's history on tap. For admins, a long press offers to
 * add a donation or edit the donor; both open the add donor screen with a different flag.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.tortara.cmhs.jakatsadakatfoundation.AddDonorActivity;
import com.tortara.cmhs.jakatsadakatfoundation.DonorDetailActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/** The Earning tab: the donors who gave in the year, largest total first. */
public final class EarningFragment extends ListFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        return inflater.inflate(R.layout.fragment_earning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle b) {
        // The add button works only for admins; setUpFab disables and dims it for everyone else.
        setUpFab(view.findViewById(R.id.fabAddDonor),
                v -> startActivity(new Intent(requireContext(), AddDonorActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload on every return, so new or edited donors show up
        reload();
    }

    @Override
    String cacheKey() {
        // One cache entry per year
        return "year_donors_" + year;
    }

    @Override
    // GET of the year's donors with the fragment's token
    Request<String> request(Response.Listener<String> l, Response.ErrorListener e) {
        // year comes from the fragment arguments read in ListFragment.onCreate and is appended as
        // the query value.
        return new CachedYearsRequest(CachedYearsRequest.api(requireContext()) + "/donors.php?year=" + year, l, e,
                new RequestBody(token, null), 0);
    }

    @Override
    void show(View root, JSONObject reply) {
        JSONArray donors = reply.optJSONArray("donors");
        // A missing donors array counts as zero donors, which leads to the empty state.
        int n = donors == null ? 0 : donors.length();
        ((TextView) root.findViewById(R.id.tvTotalEarned)).setText(MoneyFormatter.format(reply.optDouble("total_earned", 0)));
        ((TextView) root.findViewById(R.id.tvDonorCount)).setText(String.valueOf(n));
        LinearLayout list = root.findViewById(R.id.layoutDonorList);
        // Old rows are removed first, since reload can call show twice, once for the cached reply
        // and again for the fresh one.
        list.removeAllViews();
        // No donors this year: the empty state instead of the list
        if (n == 0) {
            showEmpty(root);
            return;
        }
        // The empty view is hidden here because an earlier pass may have shown it.
        root.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // One row per donor: initial, name, donation count and total
        for (int i = 0; i < n; i++) {
            JSONObject d = donors.optJSONObject(i);
            int id = d.optInt("id");
            String name = d.optString("name");
            // Wording follows the count: 1 gives "1 donation", and any other number, zero
            // included, gives "donations"; an empty name gets a blank initial, otherwise its first
            // character upper-cased.
            int count = d.optInt("donation_count");
            // The row is inflated with the list as parent for layout params but is attached only
            // at the end of the loop body.
            View item = inflater.inflate(R.layout.item_donor, list, false);
            ((TextView) item.findViewById(R.id.tvInitial)).setText(
                    name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.ROOT));
            ((TextView) item.findViewById(R.id.tvDonorName)).setText(name);
            ((TextView) item.findViewById(R.id.tvDonationCount)).setText(count + (count == 1 ? " donation" : " donations"));
            ((TextView) item.findViewById(R.id.tvDonorTotal)).setText(MoneyFormatter.format(d.optDouble("total", 0)));
            // Tap opens the donor's history
            View row = item.findViewById(R.id.rowInner);
            // id and name are local to each iteration, so each row's lambda opens its own donor.
            row.setOnClickListener(v -> startActivity(new Intent(requireContext(), DonorDetailActivity.class)
                    .putExtra("donor_id", id).putExtra("donor_name", name)));
            // Admins only: long press offers add donation or edit donor
            if (isAdmin) {
                // Returning true consumes the long press, so the tap handler does not also fire.
                row.setOnLongClickListener(v -> {
                    new AlertDialog.Builder(requireContext()).setTitle(name)
                            .setItems(new String[]{"Add Donation", "Edit Donor"}, (dialog, which) -> {
                                // Both choices share this intent with the donor's id and name;
                                // only the flag added below differs, and which is 0 for the first
                                // item.
                                Intent edit = new Intent(requireContext(), AddDonorActivity.class)
                                        .putExtra("donor_id", id).putExtra("donor_name", name);
                                // Both open the add donor screen, in the mode picked
                                if (which == 0) {
                                    startActivity(edit.putExtra("add_donation_mode", true));
                                } else {
                                    startActivity(edit.putExtra("edit_mode", true));
                                }
                            }).show();
                    return true;
                });
            }
            list.addView(item);
        }
    }

    @Override
    // Clears the list and zeroes both totals
    void showEmpty(View root) {
        ((LinearLayout) root.findViewById(R.id.layoutDonorList)).removeAllViews();
        // Used both when a reply has no donors and when a load fails with nothing cached.
        root.findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
        ((TextView) root.findViewById(R.id.tvTotalEarned)).setText("৳ 0");
        ((TextView) root.findViewById(R.id.tvDonorCount)).setText("0");
    }
}
