package com.valsaro.im.xmppsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理类
 */
public class DBManager {

    /**
     * One shared instance per database name; each holds the first context passed in for its name,
     * and later calls do not replace that context.
     */
    private static final Map<String, DBManager> dBManagers = new HashMap<>();

    private String databaseName;

    private Context mContext = null;

    private DBManager(Context context) {
        this.mContext = context;
    }

    public static DBManager getInstance(Context context, String databaseName) {
        DBManager manager = dBManagers.get(databaseName);
        if (manager == null) {
            manager = new DBManager(context);
            // Each database name has its own shared object, so holders keep opening their own database.
            manager.databaseName = databaseName;
            dBManagers.put(databaseName, manager);
        }
        return manager;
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
