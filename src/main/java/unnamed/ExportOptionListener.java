/*
 * Builds a text table from one of two screens, lays it out as a PDF saved in app storage, then
 * either opens it in PdfViewerActivity or offers it to other apps. The constructor used decides
 * the source: the projects screen's own projectsArray and selected year, or the years summary that
 * already has each year's donors and projects merged in. onClick turns either source into a list
 * of string rows, write draws them top to bottom over as many pages as needed, and the option
 * fixed at construction picks the action. The dialog's which argument is not read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tortara.cmhs.jakatsadakatfoundation.PdfViewerActivity;
import com.tortara.cmhs.jakatsadakatfoundation.ProjectsActivity;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.YearsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Writes the years or projects report as an A4 PDF; option 0 views it, option 1 shares it. */
public final class ExportOptionListener implements DialogInterface.OnClickListener {
    /**
     * Held as Activity so both constructors fit; onClick tells the two screens apart with
     * instanceof.
     */
    public final Activity activity;
    /**
     * Null for the projects screen, where rows come from the activity instead.
     */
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
        // Each row becomes one line of the PDF; its length, 3 or 4, sets the column spacing in
        // write.
        List<String[]> rows = new ArrayList<>();
        String title, name;
        // Projects screen: one row per project of the selected year, then the total spent
        if (activity instanceof ProjectsActivity) {
            ProjectsActivity p = (ProjectsActivity) activity;
            JSONArray projects = p.projectsArray;
            // When the list is empty or not loaded, no PDF is written and nothing opens.
            if (projects == null || projects.length() == 0) {
                Toast.makeText(activity, "No projects to export", Toast.LENGTH_SHORT).show();
                return;
            }
            title = "Projects " + p.selectedYear;
            name = "Projects_" + p.selectedYear;
            rows.add(new String[]{"#", "Project", "Total"});
            // sum adds each project's total_expense, counting a missing value as 0; e.g. 1500 and
            // 2500 give a total row of 4000.
            double sum = 0;
            for (int i = 0; i < projects.length(); i++) {
                JSONObject o = projects.optJSONObject(i);
                sum += o.optDouble("total_expense", 0);
                // The numbering column counts from 1, one more than the array index.
                rows.add(new String[]{String.valueOf(i + 1), o.optString("name"),
                        MoneyFormatter.format(o.optDouble("total_expense", 0))});
            }
            // The blank first cell keeps the total under the project name column.
            rows.add(new String[]{"", "Total spent", MoneyFormatter.format(sum)});
        } else {
            // Years screen: each year's totals, followed by its donors and projects
            title = "Zakat Report";
            name = "Years_Report";
            rows.add(new String[]{"Year", "Earned", "Spent", "Remaining"});
            // summary is non-null here, since only the years constructor reaches this branch.
            for (int i = 0; i < summary.length(); i++) {
                JSONObject y = summary.optJSONObject(i);
                rows.add(new String[]{y.optString("year"), MoneyFormatter.format(y.optDouble("total_earned", 0)),
                        MoneyFormatter.format(y.optDouble("total_spent", 0)),
                        MoneyFormatter.format(y.optDouble("remaining", 0))});
                // Details are missing for years whose fetch failed
                JSONArray donors = y.optJSONArray("donors");
                for (int j = 0; donors != null && j < donors.length(); j++) {
                    JSONObject d = donors.optJSONObject(j);
                    // Donor rows leave the year column blank, so they sit under their year row.
                    rows.add(new String[]{"", "Donor: " + d.optString("name"),
                            d.optInt("donation_count") + " donation(s)", MoneyFormatter.format(d.optDouble("total", 0))});
                }
                JSONArray projects = y.optJSONArray("projects");
                for (int j = 0; projects != null && j < projects.length(); j++) {
                    JSONObject p = projects.optJSONObject(j);
                    // Project rows have four cells with an empty third, which keeps the
                    // four-column spacing.
                    rows.add(new String[]{"", "Project: " + p.optString("name"), "",
                            MoneyFormatter.format(p.optDouble("total_expense", 0))});
                }
            }
        }
        try {
            // An IOException from creating or writing the file is toasted below, and nothing is
            // opened.
            File file = write(activity, title, name, rows);
            // Option 0 opens the in-app viewer; option 1 shares through a content URI
            if (option == 0) {
                activity.startActivity(new Intent(activity, PdfViewerActivity.class)
                        .putExtra("PDF_PATH", file.getAbsolutePath()));
            } else {
                // The authority must match a FileProvider the app declares that covers this
                // folder; otherwise getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The read grant lets the app picked in the chooser open the content URI.
                activity.startActivity(Intent.createChooser(send, "Share report"));
            }
        } catch (IOException e) {
            Toast.makeText(activity, "Error generating PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the rows on 595 by 842 point pages, which is A4 at 72 points per inch, and saves the
     * result as a file named from name plus a timestamp.
     */
    private static File write(Context ctx, String title, String name, List<String[]> rows) throws IOException {
        // Foundation name from settings, else the app name
        String org = ctx.getSharedPreferences("zsf_foundation_prefs", Context.MODE_PRIVATE)
                .getString("foundation_name", ctx.getString(R.string.app_name));
        PdfDocument doc = new PdfDocument();
        Paint paint = new Paint();
        PdfDocument.Page page = null;
        // y is the baseline of the next line, in points from the top of the page.
        int y = 0;
        // Row -1 is the title block; a new A4 page starts once y passes 800
        for (int r = -1; r < rows.size(); r++) {
            // The title block moves y from 50 to 106 and each row adds 18, so the 40th row starts
            // at 808 and goes to page 2. That makes 39 rows on the first page and 42 rows on each
            // later page, which starts at 50.
            if (page == null || y > 800) {
                if (page != null) {
                    doc.finishPage(page);
                }
                // Page numbers come from the count of pages started so far, giving 1, 2, 3 and so
                // on.
                page = doc.startPage(new PdfDocument.PageInfo.Builder(595, 842, doc.getPages().size() + 1).create());
                y = 50;
            }
            Canvas c = page.getCanvas();
            // Title block: organisation and report title in large type
            if (r < 0) {
                paint.setTextSize(18);
                c.drawText(org, 40, y, paint);
                c.drawText(title, 40, y + 24, paint);
                paint.setTextSize(11);
                y += 56;
                continue;
            }
            String[] cells = rows.get(r);
            // Three-column rows get wider columns than four-column ones
            int x = 40;
            for (String cell : cells) {
                c.drawText(cell, x, y, paint);
                // For example, four cells sit at x 40, 168, 296 and 424, and three cells at 40,
                // 210 and 380.
                x += cells.length == 3 ? 170 : 128;
            }
            y += 18;
        }
        // The last page is finished after the loop
        doc.finishPage(page);
        // Saved under app storage with a timestamped name
        File dir = new File(ctx.getFilesDir(), "JakatSadakat");
        // The result of mkdirs is not checked; if the folder is missing, opening the stream below
        // fails with an IOException.
        dir.mkdirs();
        // The timestamp goes down to the second, so a repeat export gets a new file unless it
        // lands in the same second.
        File file = new File(dir, name + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".pdf");
        // The document is closed even if writing fails
        try (FileOutputStream out = new FileOutputStream(file)) {
            doc.writeTo(out);
        } finally {
            doc.close();
        }
        return file;
    }
}
