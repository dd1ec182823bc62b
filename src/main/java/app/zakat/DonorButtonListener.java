/*
 * Handles the clicks of the donor screen's buttons, and the constructor's mode picks which action
 * one instance performs. Mode 0 asks for confirmation before deleting the selected year's session.
 * Mode 1 draws the screen's donations into a paginated PDF, saves it in the app's private files
 * and hands it to a viewer. Modes 2 to 4 switch to other screens, and any other mode opens the add
 * dialog. Every branch reads its data from the donor screen's fields (session, serials, spinner,
 * donations, total), so that screen must have filled them before a click arrives.
 */
package app.zakat;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.tortara.cmhs.jakatsadakatfoundation.MainActivity;
import com.tortara.cmhs.jakatsadakatfoundation.Profile;
import com.tortara.cmhs.jakatsadakatfoundation.R;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Donar;
import com.tortara.cmhs.jakatsadakatfoundation.Recycler_Views_Project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One listener class serves several buttons, and each button gets its own instance with a
 * different mode.
 */
public final class DonorButtonListener implements View.OnClickListener {
    public final Recycler_Views_Donar donorScreen;
    /**
     * Selects the branch in onClick: 0 deletes, 1 exports a PDF, 2 opens the project list, 3 the
     * profile, 4 the main screen, and any other value the add dialog.
     */
    public final int mode;

    public DonorButtonListener(Recycler_Views_Donar donar, int i) {
        this.mode = i;
        this.donorScreen = donar;
    }

    @Override
    public final void onClick(View view) {
        Recycler_Views_Donar recycler_Views_Donar = this.donorScreen;
        switch (this.mode) {
            case 0:
                // Accounts whose access code is exactly "User" may not delete, and any other code
                // goes on. The empty-serials check runs before the spinner's selection is read
                // into the question, so with no session the user only sees a toast.
                if (recycler_Views_Donar.session.getAccessCode().equals("User")) {
                    Toast.makeText(recycler_Views_Donar, "You don't have permission to delete", Toast.LENGTH_SHORT).show();
                    return;
                } else if (recycler_Views_Donar.serials.isEmpty()) {
                    Toast.makeText(recycler_Views_Donar, "No zakat session available to delete", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(recycler_Views_Donar);
                    // The year in the question is the spinner's current selection. The deletion
                    // itself is left to SessionConfirmListener, which receives the screen, while
                    // "No" only dismisses the dialog.
                    String str = "Do you want to delete all info of year " + recycler_Views_Donar.serialSpinner.getSelectedItem().toString() + "?";
                    alertDialogBuilder.setTitle("Confirm Deletion");
                    alertDialogBuilder.setMessage(str);
                    alertDialogBuilder.setPositiveButton("Yes", new SessionConfirmListener(recycler_Views_Donar));
                    DismissListener dismissListener = new DismissListener();
                    alertDialogBuilder.setNegativeButton("No", dismissListener);
                    alertDialogBuilder.setIcon(R.drawable.exmark2);
                    alertDialogBuilder.create().show();
                    return;
                }
            case 1:
                // Both lists must be non-empty, otherwise control falls through to the "No data"
                // toast below. This also guarantees the loop draws at least one page.
                if (!recycler_Views_Donar.serials.isEmpty() && !recycler_Views_Donar.donations.isEmpty()) {
                    PdfDocument pdfDocument = new PdfDocument();
                    // Four paints: 12-point row text, bold 18-point for the year title, bold
                    // 14-point for the page label, headings and total, and a 1-pixel stroke for
                    // the table borders.
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(12.0f);
                    Paint paint2 = new Paint();
                    paint2.setColor(Color.BLACK);
                    paint2.setTextSize(18.0f);
                    paint2.setFakeBoldText(true);
                    Paint paint3 = new Paint();
                    paint3.setColor(Color.BLACK);
                    paint3.setTextSize(14.0f);
                    paint3.setFakeBoldText(true);
                    Paint paint4 = new Paint();
                    paint4.setColor(Color.BLACK);
                    paint4.setStyle(Paint.Style.STROKE);
                    paint4.setStrokeWidth(1.0f);
                    String year = recycler_Views_Donar.serialSpinner.getSelectedItem().toString();
                    // With 31 donations, ceil(31 / 15.0) gives 3 pages holding rows 0–14, 15–29
                    // and row 30 alone.
                    int size = recycler_Views_Donar.donations.size();
                    // 15 donor rows per page
                    int ceil = (int) Math.ceil(size / 15.0d);
                    int i = 0;
                    // i is the 1-based page number passed to PageInfo and printed in the header.
                    // The loop then sets i2 to it, so i2 stays the 0-based page index.
                    for (int i2 = 0; i2 < ceil; i2 = i) {
                        i = i2 + 1;
                        // Each page is 842 by 595 points, which is A4 in landscape.
                        PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(842, 595, i).create());
                        Canvas canvas = page.getCanvas();
                        StringBuilder sb = new StringBuilder("Year: ");
                        sb.append(year);
                        canvas.drawText(sb.toString(), 50.0f, 50.0f, paint2);
                        String str3 = "Page " + i + " of " + ceil;
                        // The page label is right-aligned by subtracting its measured width from
                        // the table's right edge at x = 792.
                        canvas.drawText(str3, 792.0f - paint3.measureText(str3), 50.0f, paint3);
                        // The header row spans y 90–120, and dividers at x 124 and 569 split it
                        // into the Rank, Name and Amount columns. Each data row reuses the same
                        // dividers.
                        canvas.drawRect(50.0f, 90.0f, 792.0f, 120.0f, paint4);
                        canvas.drawLine(124.0f, 90.0f, 124.0f, 120.0f, paint4);
                        canvas.drawLine(569.0f, 90.0f, 569.0f, 120.0f, paint4);
                        canvas.drawText("Rank", 60.0f, 110.0f, paint3);
                        canvas.drawText("Name", 134.0f, 110.0f, paint3);
                        canvas.drawText("Amount", 579.0f, 110.0f, paint3);
                        // min and min2 bound this page's slice of donations and are clamped to
                        // size, so the last page stops at the final record.
                        int min = Math.min(i2 * 15, size);
                        int min2 = Math.min(min + 15, size);
                        // Rows start under the header at y 120 and are 30 tall, with the text
                        // baseline 20 below each row's top. A full page of 15 rows ends at y 570.
                        int i4 = 120;
                        while (min < min2) {
                            DonorRecord donorRecord = (DonorRecord) recycler_Views_Donar.donations.get(min);
                            float f = i4;
                            float f2 = i4 + 30;
                            canvas.drawRect(50.0f, f, 792.0f, f2, paint4);
                            canvas.drawLine(124.0f, f, 124.0f, f2, paint4);
                            canvas.drawLine(569.0f, f, 569.0f, f2, paint4);
                            canvas.drawText(String.valueOf(donorRecord.number), 60.0f, f + 20.0f, paint);
                            canvas.drawText(donorRecord.name, 134.0f, f + 20.0f, paint);
                            canvas.drawText(donorRecord.amount, 579.0f, f + 20.0f, paint);
                            min++;
                            i4 += 30;
                        }
                        // Only the last page gets the total, drawn 20 below the last row. After a
                        // full page that is y 590, still inside the 595-point height.
                        if (i2 == ceil - 1) {
                            canvas.drawText("Total: \u09f3" + recycler_Views_Donar.total, 579.0f, i4 + 20.0f, paint3);
                        }
                        pdfDocument.finishPage(page);
                    }
                    // The timestamp, to the second, gives each export its own file name instead of
                    // overwriting an earlier export for the same year.
                    String str2 = "Donors_" + year + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".pdf";
                    try {
                        // The JakatSadakat folder lives in the app's internal files directory and
                        // is created on first use.
                        File file = new File(recycler_Views_Donar.getFilesDir(), "JakatSadakat");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File file2 = new File(file, str2);
                        // The document must be written before it is closed. The stream and the
                        // document are closed even when writing fails.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                            pdfDocument.writeTo(fileOutputStream);
                        } finally {
                            pdfDocument.close();
                        }
                        // The file is shared through a FileProvider content URI whose authority is
                        // the package name plus ".provider". openPdf's boolean result chooses
                        // between a success toast and a dialog showing the file's absolute path.
                        if (recycler_Views_Donar.openPdf(FileProvider.getUriForFile(recycler_Views_Donar, recycler_Views_Donar.getPackageName() + ".provider", file2))) {
                            Toast.makeText(recycler_Views_Donar, "PDF opened with external viewer", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            recycler_Views_Donar.showNoPdfViewerDialog(file2.getAbsolutePath());
                            return;
                        }
                    } catch (IOException e) {
                        // IOException covers creating or writing the file. Other exceptions, such
                        // as those from building the URI or launching the viewer, are reported
                        // below as sharing errors.
                        Log.e("PDF", "Error generating PDF: " + e.getMessage());
                        Toast.makeText(recycler_Views_Donar, "Error generating PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    } catch (Exception e2) {
                        Log.e("PDF", "Error sharing PDF: " + e2.getMessage());
                        Toast.makeText(recycler_Views_Donar, "Error sharing PDF: " + e2.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(recycler_Views_Donar.getApplicationContext(), "No data available to generate PDF", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                recycler_Views_Donar.getClass();
                recycler_Views_Donar.startActivity(new Intent(recycler_Views_Donar, Recycler_Views_Project.class));
                // Passing 0 for both animations switches screens without a transition.
                recycler_Views_Donar.overridePendingTransition(0, 0);
                return;
            case 3:
                recycler_Views_Donar.getClass();
                recycler_Views_Donar.startActivity(new Intent(recycler_Views_Donar, Profile.class));
                recycler_Views_Donar.overridePendingTransition(0, 0);
                return;
            case 4:
                recycler_Views_Donar.getClass();
                recycler_Views_Donar.startActivity(new Intent(recycler_Views_Donar, MainActivity.class));
                recycler_Views_Donar.overridePendingTransition(0, 0);
                return;
            default:
                recycler_Views_Donar.getClass();
                // A new ZakatDialogHelper is made on each click and is given the donor screen to
                // host the add dialog.
                new ZakatDialogHelper().showAddDialog(recycler_Views_Donar);
                return;
        }
    }
}
