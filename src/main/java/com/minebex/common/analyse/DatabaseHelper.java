package com.minebex.common.analyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database. The "event" table's column order is the order the Event constructor reads.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;

    /** One helper per application (a new Application, as in tests, gets its own). */
    static synchronized DatabaseHelper get(Context context) {
        // Compared by identity with the application context, so every activity of one app shares
        // the helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        // Version 1. Raising it runs onUpgrade, which discards stored events.
        super(context, "analyse.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS event (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventType TEXT, "
                + "kv TEXT, loc TEXT, tm INTEGER, seq INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all stored events and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS event");
        onCreate(db);
    }
}
