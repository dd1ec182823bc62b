/*
 * Part of the stand-in server (see StubServer): the v2 API of the years, projects and expenses
 * screens, computed from seed-api.json ("projects", "expenses", "donors", "donations"). Also holds
 * the small helpers DonorsApi shares. No token is checked (there is no sign-in service here).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Registers the v2 year, project and expense endpoints; also holds the table helpers. */
final class YearsApi {
    static final String V2 = "/v2/";

    private YearsApi() {
    }

    static void register(StubServer server) {
        // Every year's summary, newest first.
        server.route(V2 + "years.php", r -> {
            JSONObject d = server.data("api");
            JSONArray years = new JSONArray();
            for (int y : years(d).descendingSet()) {
                years.put(summary(d, y).put("id", y));
            }
            return ok(new JSONObject().put("years", years));
        });
        // A year's summary with its donors and projects.
        server.route(V2 + "year_detail.php", r -> {
            JSONObject d = server.data("api");
            int y = num(r, "year");
            return ok(summary(d, y).put("donors", DonorsApi.donorsOf(d, y)).put("projects", projects(d, y)));
        });
        // A year's projects with their totals, and the year's total spent.
        server.route(V2 + "projects.php", r -> {
            JSONObject d = server.data("api");
            int y = num(r, "year");
            return ok(new JSONObject().put("year", y).put("total_spent", spent(d, y)).put("projects", projects(d, y)));
        });
        // A project with its expenses and their total.
        server.route(V2 + "project_detail.php", r -> {
            JSONObject d = server.data("api");
            JSONObject p = find(d, "projects", num(r, "project_id"));
            if (p == null) {
                return fail("Project not found.");
            }
            JSONArray expenses = new JSONArray();
            for (JSONObject e : rows(d, "expenses", "project_id", p.getInt("id"))) {
                expenses.put(new JSONObject().put("id", e.getInt("id")).put("name", e.getString("name"))
                        .put("amount", e.getDouble("amount")));
            }
            return ok(new JSONObject().put("project", project(p)).put("total_expense", projectTotal(d, p.getInt("id")))
                    .put("expenses", expenses));
        });
        // Up to 10 projects whose name contains q.
        server.route(V2 + "search_projects.php", r -> {
            JSONArray found = new JSONArray();
            for (JSONObject p : matching(server.data("api"), "projects", r.param("q"))) {
                found.put(project(p));
            }
            return ok(new JSONObject().put("projects", found));
        });
        // Add and update share the checks of saveProject.
        server.route(V2 + "project_add.php", r -> saveProject(server.data("api"), r.json(), null));
        server.route(V2 + "project_update.php", r -> {
            JSONObject d = server.data("api");
            JSONObject p = find(d, "projects", r.json().optInt("project_id"));
            return p == null ? fail("Project not found.") : saveProject(d, r.json(), p);
        });
        // Deletes the project together with its expenses.
        server.route(V2 + "project_delete.php", r -> {
            JSONObject d = server.data("api");
            int id = r.json().optInt("project_id");
            if (find(d, "projects", id) == null) {
                return fail("Project not found.");
            }
            remove(d, "projects", "id", id);
            remove(d, "expenses", "project_id", id);
            return ok(new JSONObject().put("message", "Project deleted."));
        });
        // Add and update share the checks of saveExpense.
        server.route(V2 + "expense_add.php", r -> saveExpense(server.data("api"), r.json(), null));
        server.route(V2 + "expense_update.php", r -> {
            JSONObject d = server.data("api");
            JSONObject e = find(d, "expenses", r.json().optInt("expense_id"));
            return e == null ? fail("Item not found.") : saveExpense(d, r.json(), e);
        });
        server.route(V2 + "expense_delete.php", r -> {
            JSONObject d = server.data("api");
            int id = r.json().optInt("expense_id");
            if (find(d, "expenses", id) == null) {
                return fail("Item not found.");
            }
            remove(d, "expenses", "id", id);
            return ok(new JSONObject().put("message", "Item deleted."));
        });
    }

    /** Adds (p null) or updates a project; a name is used once a year, ignoring case. */
    private static StubServer.Reply saveProject(JSONObject d, JSONObject in, JSONObject p) throws JSONException {
        String name = in.optString("name").trim();
        int year = in.optInt("year");
        if (name.isEmpty() || year <= 0) {
            return fail("Project name and year are required.");
        }
        for (JSONObject other : rows(d, "projects", "year", year)) {
            if (other != p && other.getString("name").equalsIgnoreCase(name)) {
                return fail("A project named \"" + name + "\" already exists in " + year + ".");
            }
        }
        if (p == null) {
            p = add(d, "projects", new JSONObject());
        }
        p.put("name", name).put("year", year);
        return ok(new JSONObject().put("message", in.has("project_id") ? "Project updated." : "Project added.")
                .put("id", p.getInt("id")));
    }

    /** Adds (e null) or updates an expense of an existing project; the amount must be above 0. */
    private static StubServer.Reply saveExpense(JSONObject d, JSONObject in, JSONObject e) throws JSONException {
        String name = in.optString("name").trim();
        double amount = in.optDouble("amount", 0);
        if (find(d, "projects", in.optInt("project_id")) == null) {
            return fail("Project not found.");
        }
        if (name.isEmpty() || !(amount > 0)) {
            return fail("Item name and an amount above 0 are required.");
        }
        if (e == null) {
            e = add(d, "expenses", new JSONObject());
        }
        e.put("project_id", in.getInt("project_id")).put("name", name).put("amount", amount);
        return ok(new JSONObject().put("message", in.has("expense_id") ? "Item updated." : "Item added.")
                .put("id", e.getInt("id")));
    }

    /** Every year that has a donation or a project. */
    static TreeSet<Integer> years(JSONObject d) throws JSONException {
        TreeSet<Integer> years = new TreeSet<>();
        for (JSONObject o : rows(d, "donations", null, 0)) {
            years.add(DonorsApi.yearOf(o));
        }
        for (JSONObject p : rows(d, "projects", null, 0)) {
            years.add(p.getInt("year"));
        }
        return years;
    }

    /** Earned, spent and remaining of a year. */
    static JSONObject summary(JSONObject d, int year) throws JSONException {
        double earned = DonorsApi.earned(d, year, -1), spent = spent(d, year);
        return new JSONObject().put("year", year).put("total_earned", earned).put("total_spent", spent)
                .put("remaining", earned - spent);
    }

    /** The total of the expenses of the year's projects. */
    static double spent(JSONObject d, int year) throws JSONException {
        double sum = 0;
        for (JSONObject p : rows(d, "projects", "year", year)) {
            sum += projectTotal(d, p.getInt("id"));
        }
        return sum;
    }

    /** The total of one project's expenses. */
    static double projectTotal(JSONObject d, int projectId) throws JSONException {
        double sum = 0;
        for (JSONObject e : rows(d, "expenses", "project_id", projectId)) {
            sum += e.getDouble("amount");
        }
        return sum;
    }

    /** The year's projects, each with its total_expense. */
    static JSONArray projects(JSONObject d, int year) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : rows(d, "projects", "year", year)) {
            out.put(project(p).put("total_expense", projectTotal(d, p.getInt("id"))));
        }
        return out;
    }

    private static JSONObject project(JSONObject p) throws JSONException {
        return new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name")).put("year", p.getInt("year"));
    }

    // ---- helpers shared with DonorsApi ----

    /** Sends o with "success": true. */
    static StubServer.Reply ok(JSONObject o) throws JSONException {
        return StubServer.Reply.json(o.put("success", true));
    }

    /** Sends "success": false with the message. */
    static StubServer.Reply fail(String message) throws JSONException {
        return StubServer.Reply.json(new JSONObject().put("success", false).put("message", message));
    }

    /** An integer query parameter (0 when absent or not a number). */
    static int num(StubServer.Request r, String name) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The named table, created empty when missing. */
    static JSONArray table(JSONObject d, String name) throws JSONException {
        if (!d.has(name)) {
            d.put(name, new JSONArray());
        }
        return d.getJSONArray(name);
    }

    /** The rows of a table, all of them (key null) or those whose key equals value. */
    static List<JSONObject> rows(JSONObject d, String name, String key, int value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray t = table(d, name);
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.getJSONObject(i);
            if (key == null || o.optInt(key) == value) {
                out.add(o);
            }
        }
        return out;
    }

    /** The row with that id, or null (ids start at 1). */
    static JSONObject find(JSONObject d, String name, int id) throws JSONException {
        List<JSONObject> found = rows(d, name, "id", id);
        return id <= 0 || found.isEmpty() ? null : found.get(0);
    }

    /** Up to 10 rows whose name contains q, ignoring case. */
    static List<JSONObject> matching(JSONObject d, String name, String q) throws JSONException {
        String needle = q == null ? "" : q.trim().toLowerCase();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(d, name, null, 0)) {
            if (out.size() < 10 && o.getString("name").toLowerCase().contains(needle)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Appends the row with the next free id. */
    static JSONObject add(JSONObject d, String name, JSONObject row) throws JSONException {
        int id = 0;
        for (JSONObject o : rows(d, name, null, 0)) {
            id = Math.max(id, o.getInt("id"));
        }
        table(d, name).put(row.put("id", id + 1));
        return row;
    }

    /** Removes the rows whose key equals value. */
    static void remove(JSONObject d, String name, String key, int value) throws JSONException {
        JSONArray t = table(d, name);
        for (int i = t.length() - 1; i >= 0; i--) {
            if (t.getJSONObject(i).optInt(key) == value) {
                t.remove(i);
            }
        }
    }
}
