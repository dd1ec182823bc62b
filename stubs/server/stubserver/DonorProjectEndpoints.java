/* Part of the stand-in server (see StubServer): the old PHP endpoints of the donor, project and project-item screens. */
package stubserver;

import static stubserver.LoginEndpoints.account;
import static stubserver.LoginEndpoints.arg;
import static stubserver.LoginEndpoints.find;
import static stubserver.LoginEndpoints.list;
import static stubserver.LoginEndpoints.message;
import static stubserver.LoginEndpoints.number;
import static stubserver.LoginEndpoints.sum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/** Registers the old PHP endpoints of the donor, project and item screens. */
final class DonorProjectEndpoints {
    private DonorProjectEndpoints() {
    }

    static void register(StubServer server) {
        // Serials of the account's sessions, newest year first.
        server.route("/get_zakat_seriel.php", r -> {
            JSONObject a = account(server, r.param("phone_number"));
            if (a == null) {
                return message(200, "error", "Account not found");
            }
            List<JSONObject> sessions = list(a.getJSONArray("sessions"));
            sessions.sort((x, y) -> Integer.compare(y.optInt("year"), x.optInt("year")));
            JSONArray serials = new JSONArray();
            for (JSONObject s : sessions) {
                serials.put(s.getString("serial"));
            }
            return Reply.json(new JSONObject().put("status", "success").put("serial_numbers", serials));
        });
        // Every donor of one session.
        server.route("/donor_full.php", r -> {
            JSONObject s = session(server, r.param("phone_number"), r.param("serial_number"));
            return s == null ? message(200, "error", "Session not found")
                    : Reply.json(new JSONObject().put("status", "success").put("contributors", s.getJSONArray("donors")));
        });
        // Deletes a session; 404 when no session has that serial.
        server.route("/del_zakat_session.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            return a != null && remove(a.getJSONArray("sessions"), "serial", r.param("session_no")) > 0
                    ? message(200, "success", "Session deleted") : message(404, "error", "Session not found");
        });
        // Deletes every donor of that name from the session.
        server.route("/del_donor.php", r -> {
            JSONObject s = session(server, r.param("phone"), r.param("zakat_no"));
            return s != null && remove(s.getJSONArray("donors"), "name", r.param("donor_name")) > 0
                    ? message(200, "success", "Donor deleted") : message(404, "error", "Donor not found");
        });
        // Renames the donor named previous_donor and sets its amount.
        server.route("/edit_donor_details.php", r -> {
            JSONObject s = session(server, r.param("phone"), r.param("zakat_no"));
            JSONObject d = s == null ? null : find(s.getJSONArray("donors"), "name", r.param("previous_donor"));
            Long amount = number(r.param("new_amount"));
            String name = r.param("new_donor");
            if (d == null) {
                return message(404, "error", "Donor not found");
            }
            if (amount == null || name == null || name.trim().isEmpty()) {
                return message(400, "error", "Name and amount required");
            }
            d.put("name", name.trim()).put("amount", amount);
            return message(200, "success", "Donor updated");
        });
        // Visible projects keyed by name, each with the total of all its items.
        server.route("/projects.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            JSONObject out = new JSONObject();
            for (JSONObject p : a == null ? new ArrayList<JSONObject>() : LoginEndpoints.visibleProjects(a)) {
                out.put(p.getString("name"), new JSONObject().put("Total", String.valueOf(sum(p.getJSONArray("items"), 0))).put("src", ""));
            }
            return Reply.json(out);
        });
        // A hidden project stays stored but leaves the project lists.
        server.route("/hid_proj.php", r -> {
            JSONObject p = project(server, r);
            if (p == null) {
                return message(404, "error", "Project not found");
            }
            p.put("hidden", true);
            return message(200, "success", "Project hidden");
        });
        // Deletes the project with all its items.
        server.route("/del_proj.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            return a != null && remove(a.getJSONArray("projects"), "name", r.param("project_name")) > 0
                    ? message(200, "success", "Project deleted") : message(404, "error", "Project not found");
        });
        // Renames a project unless the new name is blank or already taken.
        server.route("/edit_proj.php", r -> {
            JSONObject a = account(server, r.param("phone"));
            JSONObject p = a == null ? null : find(a.getJSONArray("projects"), "name", r.param("old_project_name"));
            String name = r.param("new_project_name");
            if (p == null) {
                return message(404, "error", "Project not found");
            }
            if (name == null || name.trim().isEmpty() || find(a.getJSONArray("projects"), "name", name.trim()) != null) {
                return message(409, "error", "Project name not available");
            }
            p.put("name", name.trim());
            return message(200, "success", "Project renamed");
        });
        // Whether the project is hidden; status "error" when it is not found.
        server.route("/fetch_hid_bool.php", r -> {
            JSONObject p = project(server, r);
            return Reply.json(new JSONObject().put("status", p == null ? "error" : "success")
                    .put("is_hidden", p != null && p.optBoolean("hidden")).put("error", p == null ? "Project not found" : null));
        });
        // The plus items (project_data) or the minus items (project_data_minus) and their total.
        server.route("/project_data.php", r -> items(server, r, 1));
        server.route("/project_data_minus.php", r -> items(server, r, -1));
        // Whether the account already has a project of that name.
        server.route("/check_proj.php", r -> {
            JSONObject a = account(server, arg(r, "phoneNumber"));
            return Reply.json(new JSONObject().put("exists", a != null && find(a.getJSONArray("projects"), "name", arg(r, "projectName")) != null));
        });
        // Deletes every item of that name from the project.
        server.route("/del_proj_details.php", r -> {
            JSONObject p = project(server, r);
            return p != null && remove(p.getJSONArray("items"), "name", r.param("user_name")) > 0
                    ? message(200, "success", "Item deleted") : message(404, "error", "Item not found");
        });
        // Renames one item and sets its amount.
        server.route("/edit_proj_details.php", r -> {
            JSONObject p = project(server, r);
            Long old = number(r.param("old_amount")), amount = number(r.param("new_amount"));
            String name = r.param("new_name");
            // The first item with old_name whose amount equals old_amount, either sign.
            JSONObject item = null;
            for (JSONObject i : p == null || old == null ? new ArrayList<JSONObject>() : list(p.getJSONArray("items"))) {
                if (item == null && i.getString("name").equals(r.param("old_name")) && Math.abs(i.getLong("amount")) == Math.abs(old)) {
                    item = i;
                }
            }
            if (item == null) {
                return message(404, "error", "Item not found");
            }
            if (amount == null || name == null || name.trim().isEmpty()) {
                return message(400, "error", "Name and amount required");
            }
            // An item keeps its side (plus or minus) unless the new amount is negative.
            item.put("name", name.trim()).put("amount", item.getLong("amount") < 0 && amount > 0 ? -amount : amount);
            return message(200, "success", "Item updated");
        });
    }

    /** The session with that serial of the phone's account, or null. */
    private static JSONObject session(StubServer server, String phone, String serial) throws JSONException {
        JSONObject a = account(server, phone);
        return a == null ? null : find(a.getJSONArray("sessions"), "serial", serial);
    }

    /** The project named by project_name of the account named by phone or phone_number. */
    private static JSONObject project(StubServer server, Request r) throws JSONException {
        JSONObject a = account(server, r.param("phone") != null ? r.param("phone") : r.param("phone_number"));
        return a == null ? null : find(a.getJSONArray("projects"), "name", r.param("project_name"));
    }

    /** The project's items of one side (1 plus, -1 minus) followed by a row holding their total. */
    private static Reply items(StubServer server, Request r, int sign) throws JSONException {
        JSONObject p = project(server, r);
        if (p == null) {
            // The app reads the "error" field of a failed reply's body.
            return new Reply(404, "{\"error\":\"Project not found\"}", "application/json; charset=utf-8");
        }
        JSONArray data = new JSONArray();
        for (JSONObject i : list(p.getJSONArray("items"))) {
            if (Long.signum(i.getLong("amount")) == sign) {
                data.put(i);
            }
        }
        return Reply.json(new JSONObject().put("data", data.put(new JSONObject().put("Total", sum(p.getJSONArray("items"), sign)))));
    }

    /** Removes every object whose key equals value; returns how many went. */
    private static int remove(JSONArray array, String key, String value) {
        int removed = 0;
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.optJSONObject(i).optString(key).equals(value)) {
                array.remove(i);
                removed++;
            }
        }
        return removed;
    }
}
