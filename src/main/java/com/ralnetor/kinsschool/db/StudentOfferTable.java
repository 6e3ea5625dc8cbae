/*
 * Caches a student's offers in the local table and reads them back by student id, both through the
 * shared AppDB helper. Rows are keyed by offer id and student id. Saving the same offers again
 * therefore replaces rows instead of adding them, and offers of different students stay apart.
 */
package com.ralnetor.kinsschool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.kinsschool.model.SpecialOffer;

import java.util.ArrayList;

public class StudentOfferTable {

    public static final String TABLE = "student_offer_table";

    /**
     * An empty list writes nothing and a null list throws. Each insert runs on its own, with no
     * enclosing transaction.
     */
    public void insertAndUpdateData(ArrayList<SpecialOffer.ResultBean> list, Context context, String studentId) {
        SQLiteDatabase db = AppDB.getInstance(context).getWritableDatabase();
        for (SpecialOffer.ResultBean offer : list) {
            ContentValues values = new ContentValues();
            values.put("id", offer.getId());
            values.put("studentid", studentId);
            values.put("title", offer.getTitle());
            values.put("description", offer.getDesc());
            values.put("isread", offer.getIsread());
            // CONFLICT_REPLACE deletes the row with the same (id, studentid) and inserts this one,
            // so a later fetch updates title, description and read flag. For example, saving
            // offers 1, 2 and 3 twice for student 101 still leaves three rows.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public ArrayList<SpecialOffer.ResultBean> getAllData(Context context, String studentId) {
        ArrayList<SpecialOffer.ResultBean> list = new ArrayList<>();
        // The columns are picked in constructor order, so indexes 0 to 3 below map to id, title,
        // desc and isread. With no ORDER BY, row order is whatever SQLite returns.
        Cursor cursor = AppDB.getInstance(context).getReadableDatabase().query(TABLE,
                new String[]{"id", "title", "description", "isread"}, "studentid = ?", new String[]{studentId},
                null, null, null);
        while (cursor.moveToNext()) {
            list.add(new SpecialOffer.ResultBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3)));
        }
        cursor.close();
        return list;
    }
}
