/*
 * Extends ListFragment with the projects-specific pieces: the cache key, the request for the
 * fragment's year, and how to draw a reply or an empty result. It reloads on every resume. show
 * clears the list and builds one row per project. Each row opens the project detail on tap and,
 * for admins, an edit or delete dialog on long press.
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
import com.tortara.cmhs.jakatsadakatfoundation.AddProjectActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** The Spending tab: the year's projects; adds and edits report back to the activity (code 201). */
public final class SpendingFragment extends ListFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        return inflater.inflate(R.layout.fragment_spending, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle b) {
        // The add screen opens in project mode (0) with this year prefilled
        setUpFab(view.findViewById(R.id.fabAddProject), v -> requireActivity().startActivityForResult(
                new Intent(requireContext(), AddProjectActivity.class).putExtra("mode", 0).putExtra("prefill_year", year), 201));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so adds and edits show up
        reload();
    }

    @Override
    String cacheKey() {
        // Same key as the projects screen, so both share one cached reply per year
        return "projects_" + year;
    }

    @Override
    Request<String> request(Response.Listener<String> l, Response.ErrorListener e) {
        // Reuses the projects screen's request, so the reply has the same shape as the cached
        // entry it shares.
        return new ProjectsRequest(requireContext(), l, e, year);
    }

    @Override
    void show(View root, JSONObject reply) {
        // Totals first, then the list is rebuilt from scratch
        JSONArray projects = reply.optJSONArray("projects");
        // A missing projects array counts as zero projects instead of failing.
        int n = projects == null ? 0 : projects.length();
        ((TextView) root.findViewById(R.id.tvTotalSpent)).setText(MoneyFormatter.format(reply.optDouble("total_spent", 0)));
        ((TextView) root.findViewById(R.id.tvProjectCount)).setText(String.valueOf(n));
        LinearLayout list = root.findViewById(R.id.layoutProjectList);
        // Old rows are removed before either branch, so neither a new list nor the empty state
        // leaves stale rows.
        list.removeAllViews();
        if (n == 0) {
            showEmpty(root);
            return;
        }
        // Hides an empty state left over from an earlier reply.
        root.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // One row per project, numbered from 1
        for (int i = 0; i < n; i++) {
            JSONObject p = projects.optJSONObject(i);
            // A missing id reads as 0 and a missing name as an empty string.
            int id = p.optInt("id");
            String name = p.optString("name");
            // The row is inflated with the list as parent for its layout params but is attached
            // only by addView below.
            View item = inflater.inflate(R.layout.item_project, list, false);
            ((TextView) item.findViewById(R.id.tvInitial)).setText(String.valueOf(i + 1));
            ((TextView) item.findViewById(R.id.tvProjectName)).setText(name);
            ((TextView) item.findViewById(R.id.tvProjectTotal)).setText(MoneyFormatter.format(p.optDouble("total_expense", 0)));
            View row = item.findViewById(R.id.rowInner);
            // The plain click works for every user and passes the fragment's year, not a year from
            // the reply.
            row.setOnClickListener(new ProjectClickListener(requireActivity(), id, name, year));
            // Admins may long-press a row to edit (add screen mode 1) or delete the project
            if (isAdmin) {
                // Mirrors the projects screen's long-press dialog, with two differences: edit
                // results come back through request code 201, and deletion goes through the base
                // class's confirmDelete.
                row.setOnLongClickListener(v -> {
                    new AlertDialog.Builder(requireContext()).setTitle(name)
                            .setItems(new String[]{"Edit Project", "Delete Project"}, (dialog, which) -> {
                                if (which == 0) {
                                    requireActivity().startActivityForResult(new Intent(requireContext(),
                                            AddProjectActivity.class).putExtra("mode", 1).putExtra("project_id", id)
                                            .putExtra("project_name", name).putExtra("project_year", year), 201);
                                } else {
                                    // Delete passes the endpoint, the id key and the id; what
                                    // follows a deletion is left to confirmDelete.
                                    confirmDelete("Delete \"" + name + "\" and all its items?",
                                            "/project_delete.php", "project_id", id);
                                }
                            }).show();
                    return true;
                });
            }
            list.addView(item);
        }
    }

    @Override
    void showEmpty(View root) {
        ((LinearLayout) root.findViewById(R.id.layoutProjectList)).removeAllViews();
        // The totals are reset to zero so figures from an earlier year do not stay on screen.
        root.findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
        ((TextView) root.findViewById(R.id.tvTotalSpent)).setText("৳ 0");
        ((TextView) root.findViewById(R.id.tvProjectCount)).setText("0");
    }
}
