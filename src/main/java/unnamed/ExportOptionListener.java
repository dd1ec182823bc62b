package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Writes the years or projects report as an A4 PDF; option 0 views it, option 1 shares it. */
public final class ExportOptionListener implements DialogInterface.OnClickListener {
    private static final String PDF_VIEWER = "com.tortara.cmhs.jakatsadakatfoundation.PdfViewerActivity";
    public final Activity activity;
    public final JSONArray summary;
    public final int option;

    public ExportOptionListener(YearsActivity activity, JSONArray summary, int option) {
        this.activity = activity;
        this.summary = summary;
        this.option = option;
    }

    public ExportOptionListener(ProjectsActivity activity, int option) {
        this.activity = activity;
        this.summary = null;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String[]> rows = new ArrayList<>();
        String title, name;
        if (activity instanceof ProjectsActivity) {
            ProjectsActivity p = (ProjectsActivity) activity;
            JSONArray projects = p.projectsArray;
            if (projects == null || projects.length() == 0) {
                Toast.makeText(activity, "No projects to export", Toast.LENGTH_SHORT).show();
                return;
            }
            title = "Projects " + p.selectedYear;
            name = "Projects_" + p.selectedYear;
            rows.add(new String[]{"#", "Project", "Total"});
            double sum = 0;
            for (int i = 0; i < projects.length(); i++) {
                JSONObject o = projects.optJSONObject(i);
                sum += o.optDouble("total_expense", 0);
                rows.add(new String[]{String.valueOf(i + 1), o.optString("name"),
                        MoneyFormatter.format(o.optDouble("total_expense", 0))});
            }
            rows.add(new String[]{"", "Total spent", MoneyFormatter.format(sum)});
        } else {
            title = "Zakat Report";
            name = "Years_Report";
            rows.add(new String[]{"Year", "Earned", "Spent", "Remaining"});
            for (int i = 0; i < summary.length(); i++) {
                JSONObject y = summary.optJSONObject(i);
                rows.add(new String[]{y.optString("year"), MoneyFormatter.format(y.optDouble("total_earned", 0)),
                        MoneyFormatter.format(y.optDouble("total_spent", 0)),
                        MoneyFormatter.format(y.optDouble("remaining", 0))});
                JSONArray donors = y.optJSONArray("donors");
                for (int j = 0; donors != null && j < donors.length(); j++) {
                    JSONObject d = donors.optJSONObject(j);
                    rows.add(new String[]{"", "Donor: " + d.optString("name"),
                            d.optInt("donation_count") + " donation(s)", MoneyFormatter.format(d.optDouble("total", 0))});
                }
                JSONArray projects = y.optJSONArray("projects");
                for (int j = 0; projects != null && j < projects.length(); j++) {
                    JSONObject p = projects.optJSONObject(j);
                    rows.add(new String[]{"", "Project: " + p.optString("name"), "",
                            MoneyFormatter.format(p.optDouble("total_expense", 0))});
                }
            }
        }
        try {
            File file = write(activity, title, name, rows);
            if (option == 0) {
                activity.startActivity(new Intent().setClassName(activity, PDF_VIEWER)
                        .putExtra("PDF_PATH", file.getAbsolutePath()));
            } else {
                Uri uri = FileProvider.getUriForFile(activity,
                        "com.tortara.cmhs.jakatsadakatfoundation.provider", file);
                Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(send, "Share report"));
            }
        } catch (IOException e) {
            Toast.makeText(activity, "Error generating PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** A plain A4 PDF (Helvetica, uncompressed text), paged every 40 or so rows. */
    private static File write(Context ctx, String title, String name, List<String[]> rows) throws IOException {
        String org = ctx.getSharedPreferences("zsf_foundation_prefs", Context.MODE_PRIVATE)
                .getString("foundation_name", ctx.getString(R.string.app_name));
        List<String> pages = new ArrayList<>();
        StringBuilder page = null;
        int y = 0;
        for (int r = -1; r < rows.size(); r++) {
            if (page == null || y < 50) {
                if (page != null) pages.add(page.toString());
                page = new StringBuilder();
                y = 792;
            }
            if (r < 0) {
                text(page, 40, y, 18, org);
                text(page, 40, y - 24, 18, title);
                y -= 56;
                continue;
            }
            String[] cells = rows.get(r);
            int x = 40;
            for (String cell : cells) {
                if (!cell.isEmpty()) text(page, x, y, 11, cell);
                x += cells.length == 3 ? 170 : 128;
            }
            y -= 18;
        }
        pages.add(page.toString());
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + pages.get(i).length() + " >>\nstream\n" + pages.get(i) + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.size()));
            out.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int start = out.size();
        out.write((xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        File dir = new File(ctx.getFilesDir(), "JakatSadakat");
        dir.mkdirs();
        File file = new File(dir, name + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".pdf");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file;
    }

    /** One line of text; the taka sign becomes "Tk", other letters Helvetica lacks become "?". */
    private static void text(StringBuilder page, int x, int y, int size, String s) {
        StringBuilder t = new StringBuilder();
        for (char c : s.replace("৳", "Tk").toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') t.append('\\');
            t.append(c < 256 ? c : '?');
        }
        page.append("BT /F1 ").append(size).append(" Tf ").append(x).append(' ').append(y).append(" Td (").append(t)
                .append(") Tj ET\n");
    }
}
