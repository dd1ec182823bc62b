/*
 * Stores rows of _phn, the primary key, and _acs in the USER_INFO table of zakat.db at schema
 * version 2, and reads back values from the newest row. Each getter opens the readable database
 * and reads one column of the row with the highest rowid. It returns an empty string when the
 * table has no rows.
 */
package app.zakat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ZakatDatabase extends SQLiteOpenHelper {

    public ZakatDatabase(Context context) {
        super(context, "zakat.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createUserInfoTable = "CREATE TABLE USER_INFO ("
                + "_phn TEXT PRIMARY KEY, "
                + "_acs TEXT NOT NULL"
                + ");";
        db.execSQL(createUserInfoTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops the table and recreates it empty, so all stored rows are
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS USER_INFO");
        String createUserInfoTable = "CREATE TABLE USER_INFO ("
                + "_phn TEXT PRIMARY KEY, "
                + "_acs TEXT NOT NULL"
                + ");";
        db.execSQL(createUserInfoTable);
    }

    public String getPhoneNumber() {
        // The database stays open after the query; callers close the helper, as showAddDialog does
        // right after reading the phone.
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by rowid descending with limit "1" returns only the row with the largest rowid,
        // normally the last one inserted.
        Cursor cursor = db.query("USER_INFO", new String[]{"_phn"}, null, null, null, null, "rowid DESC", "1");

        String phoneNumber = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int phoneIndex = cursor.getColumnIndex("_phn");
                phoneNumber = cursor.getString(phoneIndex);
            }
            cursor.close();
        }
        return phoneNumber;
    }

    public String getAccessCode() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("USER_INFO", new String[]{"_acs"}, null, null, null, null, "rowid DESC","1");

        String accessCode = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int accessIndex = cursor.getColumnIndex("_acs");
                accessCode = cursor.getString(accessIndex);
            }
            cursor.close();
        }
        return accessCode;
    }
}
