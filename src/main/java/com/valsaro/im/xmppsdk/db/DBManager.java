package com.valsaro.im.xmppsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 */
public class DBManager {

    /**
     * A single shared instance that holds the first context passed in; later calls do not replace
     * that context.
     */
    private static DBManager dBManager = null;

    private String databaseName;

    private Context mContext = null;

    private DBManager(Context context) {
        this.mContext = context;
    }

    public static DBManager getInstance(Context context, String databaseName) {
        if (dBManager == null) {
            dBManager = new DBManager(context);
        }
        // The name is overwritten on every getInstance call, so the last caller decides which
        // database all holders of this shared object will open.
        dBManager.databaseName = databaseName;
        return dBManager;
    }

    /**
     * 关闭数据库
     *
     * @param db
     * @param cursor
     */
    public void closeDatabase(SQLiteDatabase db, Cursor cursor) {
        // Closing the database here closes the shared helper's connection for all users of that
        // helper, not only for this caller.
        if (db != null) {
            db.close();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 打开数据库
     *
     * @return
     */
    public SQLiteDatabase openDatabase() {
        return getDatabaseHelper().getReadableDatabase();
    }

    /**
     * 获取数据库帮助类
     *
     * @return
     */
    public SQLiteOpenHelper getDatabaseHelper() {
        return DBHelper.getInstance(mContext, databaseName);
    }
}
