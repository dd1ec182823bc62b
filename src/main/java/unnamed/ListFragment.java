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
    RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        year = args.getInt("year");
        token = args.getString("token", "");
        isAdmin = args.getBoolean("is_admin");
        queue = Volley.newRequestQueue(requireContext());
    }

    abstract String cacheKey();

    abstract Request<String> request(Response.Listener<String> l, Response.ErrorListener e);

    abstract void show(View root, JSONObject reply);

    abstract void showEmpty(View root);

    /** Cached rows first, then the server's; offline keeps the cache or shows the empty view. */
    public void reload() {
        View root = getView();
        if (!isAdded() || root == null) return;
        View progress = root.findViewById(R.id.progressBar);
        progress.setVisibility(View.VISIBLE);
        root.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        String cached = DataCache.read(requireContext(), cacheKey());
        if (cached != null && Replies.parse(cached).optBoolean("success")) {
            show(root, Replies.parse(cached));
            progress.setVisibility(View.GONE);
        }
        if (!DataCache.isOnline(requireContext())) {
            progress.setVisibility(View.GONE);
            if (cached == null) showEmpty(root);
            else Toast.makeText(requireContext(), "Showing cached data (offline)", Toast.LENGTH_SHORT).show();
            return;
        }
        send(request(s -> {
            if (getView() != root) return;
            progress.setVisibility(View.GONE);
            JSONObject o = Replies.parse(s);
            if (o.optBoolean("success")) {
                DataCache.write(requireContext(), cacheKey(), s);
                show(root, o);
            } else {
                if (cached == null) showEmpty(root);
                Toast.makeText(requireContext(), o.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }, e -> {
            if (getView() != root) return;
            progress.setVisibility(View.GONE);
            if (cached == null) showEmpty(root);
            Fallback.failed(requireContext(), cached, "Failed to load data. Please check your connection.");
        }));
    }

    void setUpFab(FloatingActionButton fab, View.OnClickListener onAdd) {
        fab.setEnabled(isAdmin);
        fab.setAlpha(isAdmin ? 1.0f : 0.35f);
        fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(),
                isAdmin ? R.color.green_primary : R.color.text_muted)));
        if (isAdmin) fab.setOnClickListener(onAdd);
    }

    void send(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    void confirmDelete(String question, String path, String key, int id) {
        Deletion.confirm(requireActivity(), queue, token, question, path, key, id, this::reload);
    }
}
