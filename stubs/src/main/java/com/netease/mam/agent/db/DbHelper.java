// Stand-in for the performance agent's store: collected records wait in SQLite, by type, until
// they are uploaded and deleted.
package com.netease.mam.agent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "mam_data";

    public DbHelper(Context context) {
        super(context, "mam_agent.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized long insert(String type, String content) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("content", content);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized List<StoredData> queryByType(String type, int limit) {
        List<StoredData> result = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "content"}, "type = ?",
                new String[]{type}, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                StoredData data = new StoredData(type, cursor.getString(1));
                data.setId(cursor.getLong(0));
                result.add(data);
            }
        }
        return result;
    }

    /** Deletes the rows whose ids are listed, comma separated. */
    public synchronized void deleteByIds(String ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        for (String id : ids.split(",")) {
            getWritableDatabase().delete(TABLE, "_id = ?", new String[]{id.trim()});
        }
    }

    public synchronized void closeDB() {
        close();
    }
}
