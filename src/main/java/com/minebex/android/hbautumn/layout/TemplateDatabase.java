/*
 * Stores layout templates as JSON text in one SQLite table keyed by a unique template key. A
 * single process-wide helper is created through getInstance. saveTemplate serializes a JsonObject
 * into a row, and loadTemplate parses it back. Both data methods are synchronized and signal
 * failure only by printing a stack trace and returning -1 or null.
 */
package com.minebex.android.hbautumn.layout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 模版文件与数据的数据库，模版文件全部存储在该数据库中
 */

public final class TemplateDatabase extends SQLiteOpenHelper {

    private static final String DATABASES_NAME = "valsaroAutumn.db";
    private static final String TABLES_NAME = "template";
    private static final String KEY_TEMPLATE = "template";
    private static final String KEY_TEMPLATE_KEY = "template_key";
    private static final int DATABASES_VERSION = 1;
    /**
     * The data methods reach the database through this field, which is set whenever any instance
     * exists, because only getInstance calls the private constructor.
     */
    private static TemplateDatabase instance;

    private TemplateDatabase(Context context) {
        super(context, DATABASES_NAME, null, DATABASES_VERSION);
    }


    /**
     * The helper is built with the first caller's context; contexts passed in later calls are
     * ignored.
     */
    public static synchronized TemplateDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every stored template is lost and must be saved again.
        String dropSql = "DROP TABLE IF EXISTS " + TABLES_NAME;
        db.execSQL(dropSql);
        onCreate(db);
    }

    private void createTable(SQLiteDatabase db) {
        String templateDB = "CREATE TABLE IF NOT EXISTS '"
                + TABLES_NAME
                + "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'" + KEY_TEMPLATE_KEY + "' TEXT UNIQUE,"
                + "'" + KEY_TEMPLATE + "' TEXT);";
        db.execSQL(templateDB);
    }

    public synchronized long saveTemplate(String templateKey, JsonObject jsonObj) {
        long row = -1;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_TEMPLATE_KEY, templateKey);
            values.put(KEY_TEMPLATE, jsonObj.toString());
            // Saving an existing key deletes the old row and inserts a new one, so the row id
            // changes; -1 means the insert failed or threw.
            row = db.insertWithOnConflict(TABLES_NAME,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }


    public synchronized JsonObject loadTemplate(String templateKey) {
        Cursor cursor = null;
        JsonObject result = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query(TABLES_NAME,
                    new String[]{KEY_TEMPLATE},
                    KEY_TEMPLATE_KEY + "=?",
                    new String[]{templateKey},
                    null,
                    null,
                    null);
            String template;
            if (cursor.moveToNext()) {
                // No matching key leaves the result null. A NULL column becomes an empty string,
                // and that, like any text that is not a JSON object, ends in the catch with a null
                // result.
                template = (cursor.isNull(0) ? "" : cursor.getString(0));
                result =
                        (new JsonParser()).parse(template).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
