/*
 * Part of the stand-in server (see StubServer): the v2 API of the donor screens (donors of a year,
 * donor history, search, donor and donation writes), computed from seed-api.json. A donation's
 * year is the year of its date (yyyy-MM-dd). No token is checked.
 */
package stubserver;

import static stubserver.YearsApi.V2;
import static stubserver.YearsApi.add;
import static stubserver.YearsApi.fail;
import static stubserver.YearsApi.find;
import static stubserver.YearsApi.num;
import static stubserver.YearsApi.ok;
import static stubserver.YearsApi.rows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/** Registers the v2 donor endpoints; its helpers also give YearsApi the donors of a year. */
final class DonorsApi {
    private DonorsApi() {
    }

    static void register(StubServer server) {
        // The year's donors with their totals, and the year's total earned.
        server.route(V2 + "donors.php", r -> {
            JSONObject d = server.data("api");
            int y = num(r, "year");
            return ok(new JSONObject().put("year", y).put("total_earned", earned(d, y, -1)).put("donors", donorsOf(d, y)));
        });
        // One donor's total for each year with a donation, all time and in the current year.
        server.route(V2 + "donor_history.php", r -> {
            JSONObject d = server.data("api");
            JSONObject donor = find(d, "donors", num(r, "donor_id"));
            if (donor == null) {
                return fail("Donor not found.");
            }
            int id = donor.getInt("id");
            TreeSet<Integer> years = new TreeSet<>();
            for (JSONObject o : rows(d, "donations", "donor_id", id)) {
                years.add(yearOf(o));
            }
            JSONArray yearly = new JSONArray();
            double all = 0;
            for (int y : years) {
                all += earned(d, y, id);
                yearly.put(new JSONObject().put("year", y).put("total", earned(d, y, id)).put("donation_count", count(d, y, id)));
            }
            return ok(new JSONObject().put("donor", new JSONObject().put("id", id).put("name", donor.getString("name")))
                    .put("all_time_total", all).put("this_year_total", earned(d, Calendar.getInstance().get(Calendar.YEAR), id))
                    .put("yearly", yearly));
        });
        // Up to 10 donors whose name contains q.
        server.route(V2 + "search_donors.php", r -> {
            JSONArray found = new JSONArray();
            for (JSONObject o : YearsApi.matching(server.data("api"), "donors", r.param("q"))) {
                found.put(new JSONObject().put("id", o.getInt("id")).put("name", o.getString("name")));
            }
            return ok(new JSONObject().put("donors", found));
        });
        // Adds a donation, and the donor too unless one has that name (ignoring case).
        server.route(V2 + "donor_add.php", r -> {
            JSONObject d = server.data("api"), in = r.json();
            String name = in.optString("name").trim();
            if (name.isEmpty()) {
                return fail("Donor name is required.");
            }
            JSONObject donor = null;
            for (JSONObject o : rows(d, "donors", null, 0)) {
                if (o.getString("name").equalsIgnoreCase(name)) {
                    donor = o;
                }
            }
            // The donation is checked before a new donor is stored, so a bad one stores nothing.
            String problem = donationProblem(in);
            if (problem != null) {
                return fail(problem);
            }
            if (donor == null) {
                donor = add(d, "donors", new JSONObject().put("name", name));
            }
            int donation = addDonation(d, donor.getInt("id"), in);
            return ok(new JSONObject().put("message", "Donor and donation saved.").put("donor_id", donor.getInt("id"))
                    .put("donation_id", donation));
        });
        // Renames a donor.
        server.route(V2 + "donor_update.php", r -> {
            JSONObject in = r.json();
            JSONObject donor = find(server.data("api"), "donors", in.optInt("donor_id"));
            String name = in.optString("name").trim();
            if (donor == null || name.isEmpty()) {
                return fail(donor == null ? "Donor not found." : "Donor name is required.");
            }
            donor.put("name", name);
            return ok(new JSONObject().put("message", "Donor updated."));
        });
        // Adds a donation to an existing donor.
        server.route(V2 + "donation_add.php", r -> {
            JSONObject d = server.data("api"), in = r.json();
            JSONObject donor = find(d, "donors", in.optInt("donor_id"));
            String problem = donor == null ? "Donor not found." : donationProblem(in);
            if (problem != null) {
                return fail(problem);
            }
            return ok(new JSONObject().put("message", "Donation saved.").put("donation_id", addDonation(d, donor.getInt("id"), in)));
        });
    }

    /** Why the donation cannot be saved (amount not above 0, date not yyyy-MM-dd), or null. */
    private static String donationProblem(JSONObject in) {
        if (!(in.optDouble("amount", 0) > 0)) {
            return "Amount must be greater than 0.";
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            f.parse(in.optString("date"));
            return null;
        } catch (ParseException e) {
            return "Enter a valid date.";
        }
    }

    /** Stores the donation and returns its id. */
    private static int addDonation(JSONObject d, int donorId, JSONObject in) throws JSONException {
        return add(d, "donations", new JSONObject().put("donor_id", donorId).put("amount", in.optDouble("amount"))
                .put("date", in.optString("date"))).getInt("id");
    }

    static int yearOf(JSONObject donation) throws JSONException {
        return Integer.parseInt(donation.getString("date").substring(0, 4));
    }

    /** The donations of a year, of one donor or of all (donorId -1). */
    private static List<JSONObject> donations(JSONObject d, int year, int donorId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(d, "donations", donorId < 0 ? null : "donor_id", donorId)) {
            if (yearOf(o) == year) {
                out.add(o);
            }
        }
        return out;
    }

    /** The total of the year's donations, of one donor or of all (donorId -1). */
    static double earned(JSONObject d, int year, int donorId) throws JSONException {
        double sum = 0;
        for (JSONObject o : donations(d, year, donorId)) {
            sum += o.getDouble("amount");
        }
        return sum;
    }

    private static int count(JSONObject d, int year, int donorId) throws JSONException {
        return donations(d, year, donorId).size();
    }

    /** The donors who gave in the year, largest total first. */
    static JSONArray donorsOf(JSONObject d, int year) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject donor : rows(d, "donors", null, 0)) {
            int id = donor.getInt("id");
            if (count(d, year, id) > 0) {
                list.add(new JSONObject().put("id", id).put("name", donor.getString("name"))
                        .put("total", earned(d, year, id)).put("donation_count", count(d, year, id)));
            }
        }
        list.sort((a, b) -> Double.compare(b.optDouble("total"), a.optDouble("total")));
        return new JSONArray(list);
    }
}
