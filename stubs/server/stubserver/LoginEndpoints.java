/* Part of the stand-in server (see StubServer): the old PHP endpoints of the login, home and profile screens. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/** Registers the old PHP endpoints of the login, sign-up, home and profile screens. */
final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(StubServer server) {
        // The account's PIN as plain text, or "Not found".
        server.route("/login.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            return Reply.text(a == null ? "Not found" : a.getString("pin"));
        });
        // The licence and expiry checks stay in force: they always refuse.
        server.route("/check_exp.php", r -> Reply.json(new JSONObject().put("status", "error").put("message", "License expired")));
        server.route("/check_license.php", r -> Reply.text("invalid"));
        // Creates an empty account unless the phone already has one.
        server.route("/add_account.php", r -> {
            JSONObject accounts = server.data("old").getJSONObject("accounts");
            if (accounts.has(r.param("phone"))) {
                return Reply.text("Account already exists");
            }
            accounts.put(r.param("phone"), new JSONObject().put("pin", r.param("value")).put("name", r.param("name"))
                    .put("sessions", new JSONArray()).put("projects", new JSONArray()));
            return Reply.text("Account created");
        });
        // Home screen: the current session's total and top donors, and the top projects.
        server.route("/home_php.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            if (a == null) {
                return message(404, "error", "Account not found");
            }
            JSONObject home = new JSONObject();
            // The session with the largest year is the current one; its five largest donors are listed.
            JSONObject current = null;
            for (JSONObject s : list(a.getJSONArray("sessions"))) {
                current = current == null || s.getInt("year") > current.getInt("year") ? s : current;
            }
            if (current != null) {
                List<JSONObject> donors = list(current.getJSONArray("donors"));
                donors.sort((x, y) -> Long.compare(y.optLong("amount"), x.optLong("amount")));
                JSONObject top = new JSONObject();
                for (JSONObject d : donors.subList(0, Math.min(5, donors.size()))) {
                    top.put(d.getString("name"), d.getLong("amount"));
                }
                home.put("current_zakat", new JSONObject().put("total_money", sum(current.getJSONArray("donors"), 0))
                        .put("session", current.getString("label")).put("top_donors", top));
            }
            // The three visible projects with the largest totals (plus and minus items together).
            List<JSONObject> projects = visibleProjects(a);
            projects.sort((x, y) -> Long.compare(sum(y.optJSONArray("items"), 0), sum(x.optJSONArray("items"), 0)));
            JSONArray names = new JSONArray();
            for (JSONObject p : projects.subList(0, Math.min(3, projects.size()))) {
                names.put(new JSONObject().put("name", p.getString("name")));
            }
            return Reply.json(home.put("top_projects", names));
        });
        // The organisation name of the account.
        server.route("/get_name_zakat.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            return a == null ? Reply.json(new JSONObject().put("status", "error").put("message", "Account not found"))
                    : Reply.json(new JSONObject().put("status", "success").put("name", a.getString("name")));
        });
        // Sets a new PIN; the phone comes in as "key".
        server.route("/change_pin.php", r -> {
            JSONObject a = account(server, r.param("key"));
            if (a == null) {
                return message(404, "error", "Account not found");
            }
            a.put("pin", r.param("value"));
            return message(200, "success", "PIN updated");
        });
        // Deletes the account with all its sessions and projects.
        server.route("/pure_php_del_account.php", r -> server.data("old").getJSONObject("accounts").remove(r.param("phone_number")) == null
                ? message(404, "error", "Account not found") : message(200, "success", "Account deleted"));
        // Names of the visible projects.
        server.route("/fetch_proj_names.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            JSONArray names = new JSONArray();
            for (JSONObject p : a == null ? new ArrayList<JSONObject>() : visibleProjects(a)) {
                names.put(p.getString("name"));
            }
            return Reply.json(names);
        });
        // Adds an empty project; a name is used once per account.
        server.route("/add_proj.php", r -> {
            JSONObject a = account(server, arg(r, "phone_number"));
            String name = arg(r, "project_name");
            if (a == null || name == null || name.trim().isEmpty()) {
                return message(400, "error", "Phone and project name required");
            }
            if (find(a.getJSONArray("projects"), "name", name.trim()) != null) {
                return message(409, "error", "Project already exists");
            }
            a.getJSONArray("projects").put(new JSONObject().put("name", name.trim()).put("hidden", false).put("items", new JSONArray()));
            return message(200, "success", "Project created");
        });
        // Adds a donor's amount to a session, creating the session on its first donation.
        server.route("/put_zakat.php", r -> {
            JSONObject a = account(server, arg(r, "phone_number"));
            Long amount = number(arg(r, "amount"));
            String serial = arg(r, "entry_number"), name = arg(r, "user_name");
            if (a == null || amount == null || serial == null || name == null || name.trim().isEmpty()) {
                return message(400, "error", "Bad contribution");
            }
            JSONObject s = find(a.getJSONArray("sessions"), "serial", serial);
            if (s == null) {
                s = new JSONObject().put("serial", serial).put("label", "Zakat " + serial).put("year", Integer.parseInt(serial))
                        .put("donors", new JSONArray());
                a.getJSONArray("sessions").put(s);
            }
            add(s.getJSONArray("donors"), name.trim(), amount);
            return message(200, "success", "Zakat added");
        });
        // Adds an amount (negative for an expense) to the project's item of that name.
        server.route("/put_proj.php", r -> {
            JSONObject a = account(server, arg(r, "phone_number"));
            JSONObject p = a == null ? null : find(a.getJSONArray("projects"), "name", arg(r, "project_name"));
            Long amount = number(arg(r, "amount"));
            String user = arg(r, "user");
            if (p == null || amount == null || user == null || user.trim().isEmpty()) {
                return message(400, "error", "Bad contribution");
            }
            add(p.getJSONArray("items"), user.trim(), amount);
            return message(200, "success", "Contribution added");
        });
    }

    /** The account of the phone in seed-old.json ("accounts" keyed by phone), or null. */
    static JSONObject account(StubServer server, String phone) throws JSONException {
        return phone == null ? null : server.data("old").getJSONObject("accounts").optJSONObject(phone.trim());
    }

    /** A form or query parameter, else a field of the JSON body. */
    static String arg(Request r, String name) {
        return r.param(name) != null ? r.param(name) : r.json().optString(name, null);
    }

    /** The text as a whole number, or null when absent or not a number. */
    static Long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A JSON reply {"status", "message"} with that HTTP status. */
    static Reply message(int status, String state, String message) throws JSONException {
        return new Reply(status, new JSONObject().put("status", state).put("message", message).toString(), "application/json; charset=utf-8");
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /** The first object whose key equals value, or null. */
    static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : list(array)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Sum of the entries' amounts: all (sign 0), the positive (1) or the negative (-1) ones. */
    static long sum(JSONArray entries, int sign) {
        long total = 0;
        for (JSONObject e : list(entries)) {
            long v = e.optLong("amount");
            total += sign == 0 || Long.signum(v) == sign ? v : 0;
        }
        return total;
    }

    /** Adds amount to the entry of that name and sign, or appends a new entry. */
    static void add(JSONArray entries, String name, long amount) throws JSONException {
        for (JSONObject e : list(entries)) {
            if (e.getString("name").equals(name) && Long.signum(e.getLong("amount")) == Long.signum(amount)) {
                e.put("amount", e.getLong("amount") + amount);
                return;
            }
        }
        entries.put(new JSONObject().put("name", name).put("amount", amount));
    }

    /** The account's projects that are not hidden. */
    static List<JSONObject> visibleProjects(JSONObject account) throws JSONException {
        List<JSONObject> out = list(account.getJSONArray("projects"));
        out.removeIf(p -> p.optBoolean("hidden"));
        return out;
    }
}
