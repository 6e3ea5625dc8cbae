/*
 * Opens the app's SQLite database, "kinsschool.db" at version 1, through one process-wide helper,
 * and creates its single offer-cache table on first open. getInstance is synchronized and keeps
 * the application context, so the helper does not hold on to the activity passed in.
 */
package com.ralnetor.kinsschool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDB extends SQLiteOpenHelper {

    private static AppDB instance;

    private AppDB(Context context) {
        super(context, "kinsschool.db", null, 1);
    }

    public static synchronized AppDB getInstance(Context context) {
        if (instance == null) {
            instance = new AppDB(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Gives a new StudentOfferTable for that table's name and null for any other; a null name
     * throws.
     */
    public Object getTableObject(String tableName) {
        return tableName.equals(StudentOfferTable.TABLE) ? new StudentOfferTable() : null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets one offer be cached once per student, so a second row for the
        // same (id, studentid) conflicts.
        db.execSQL("CREATE TABLE " + StudentOfferTable.TABLE + " (id TEXT, studentid TEXT, title TEXT,"
                + " description TEXT, isread TEXT, PRIMARY KEY (id, studentid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
