/*
 * Serves as the base for the year detail tabs. onCreate reads the year, token and admin flag from
 * the arguments and makes a request queue, and reload drives the subclass through cacheKey,
 * request, show and showEmpty. reload shows any cached successful reply first, then either stops
 * when offline or sends the subclass's request and, on success, rewrites the cache and shows the
 * fresh data, so show can run twice in one reload. setUpFab and confirmDelete give subclasses the
 * admin add button and a delete flow that reloads on success.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortara.cmhs.jakatsadakatfoundation.R;

import org.json.JSONObject;

/** What the Earning and Spending tabs share: arguments, request queue, admin FAB, confirmed deletes. */
abstract class ListFragment extends Fragment {
    int year;
    String token;
    boolean isAdmin;
    /**
     * Created in onCreate, so requests can only be sent after onCreate has run.
     */
    RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set by YearDetailActivity when it builds the tabs
        Bundle args = requireArguments();
        year = args.getInt("year");
        // A missing token becomes the empty string.
        token = args.getString("token", "");
        // getBoolean gives false when the flag is absent, so a tab without it stays read-only.
        isAdmin = args.getBoolean("is_admin");
        queue = Volley.newRequestQueue(requireContext());
    }

    // Key of this tab's reply in DataCache
    abstract String cacheKey();

    // The tab's list request, sent by reload()
    abstract Request<String> request(Response.Listener<String> l, Response.ErrorListener e);

    // Fills the tab from a successful reply
    abstract void show(View root, JSONObject reply);

    // Clears the tab and shows its empty view
    abstract void showEmpty(View root);

    /** Cached rows first, then the server's; offline keeps the cache or shows the empty view. */
    public void reload() {
        View root = getView();
        if (!isAdded() || root == null) {
            return;
        }
        View progress = root.findViewById(R.id.progressBar);
        progress.setVisibility(View.VISIBLE);
        root.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        // A cached successful reply is shown at once, before the network answers
        String cached = DataCache.read(requireContext(), cacheKey());
        // A cached reply whose success is false is not shown, yet it still counts as cached below,
        // so going offline then gives the cached-data toast and no empty view.
        if (cached != null && Replies.parse(cached).optBoolean("success")) {
            show(root, Replies.parse(cached));
            progress.setVisibility(View.GONE);
        }
        // Offline: keep the cached rows, or show the empty view when there are none
        if (!DataCache.isOnline(requireContext())) {
            progress.setVisibility(View.GONE);
            if (cached == null) {
                showEmpty(root);
            } else {
                Toast.makeText(requireContext(), "Showing cached data (offline)", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Replies arriving after the view was replaced are dropped
        send(request(s -> {
            if (getView() != root) {
                return;
            }
            progress.setVisibility(View.GONE);
            JSONObject o = Replies.parse(s);
            // Success refreshes the cache; a failure keeps any cached rows on screen
            if (o.optBoolean("success")) {
                // Only successful replies are cached, so a failed reply never overwrites earlier
                // good data.
                DataCache.write(requireContext(), cacheKey(), s);
                show(root, o);
            } else {
                if (cached == null) {
                    showEmpty(root);
                }
                // The server's message is toasted whether or not cached rows are on screen.
                Toast.makeText(requireContext(), o.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }, e -> {
            if (getView() != root) {
                return;
            }
            progress.setVisibility(View.GONE);
            if (cached == null) {
                showEmpty(root);
            }
            // Fallback uses the message given here only when cached is null.
            Fallback.failed(requireContext(), cached, "Failed to load data. Please check your connection.");
        }));
    }

    void setUpFab(FloatingActionButton fab, View.OnClickListener onAdd) {
        // Non-admins get a dimmed, disabled button with no click action
        fab.setEnabled(isAdmin);
        // Alpha 0.35 plus the muted tint mark the button as unavailable.
        fab.setAlpha(isAdmin ? 1.0f : 0.35f);
        fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(),
                isAdmin ? R.color.green_primary : R.color.text_muted)));
        if (isAdmin) {
            fab.setOnClickListener(onAdd);
        }
    }

    /**
     * Every list request of the tabs goes through here, so all get the same timeout and retry as
     * Deletion.
     */
    void send(Request<?> request) {
        // 10 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    // Asks first; a successful delete reloads the tab
    void confirmDelete(String question, String path, String key, int id) {
        Deletion.confirm(requireActivity(), queue, token, question, path, key, id, this::reload);
    }
}
