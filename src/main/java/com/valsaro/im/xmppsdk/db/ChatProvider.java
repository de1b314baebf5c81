/*
 * Exposes two SQLite tables, messages and conversations, through a ContentProvider, with a
 * UriMatcher routing each URI to its table. Queries accept a whole-table URI or a single row by
 * numeric id. Insert, update and delete accept only whole-table URIs. Every successful write
 * notifies the ContentResolver, and query cursors register on their URI, so observers can reload.
 * One database handle, opened from DBHelper in onCreate, serves all calls.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * 此contentProvider 提供 本地内容提供者 IM 消息 与 会话的本地存储与操作
 *
 */
public class ChatProvider extends ContentProvider {
    /**
     * Match codes returned by URI_MATCHER; the _ID variants mean the URI ends in a numeric row id.
     */
    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;
    private static final int CONVERSATION = 3;
    private static final int CONVERSATION_ID = 4;

    /**
     * Read during static initialization to build the two content URIs and the matcher, which
     * happens before onCreate runs.
     */
    public static String AUTHORITY = "com.valsaro.minebex.im.provider.Chats";

    public static String TABLE_MSG = "T_IM_MESSAGE";
    public static String TABLE_CONVER = "T_IM_CONVERSATION";

    public static Uri CONTENT_MSG_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_MSG);
    public static Uri CONTENT_CONV_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CONVER);
    private static final UriMatcher URI_MATCHER;

    private SQLiteDatabase db;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, TABLE_MSG, MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, TABLE_MSG + "/#", MESSAGE_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER, CONVERSATION);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER + "/#", CONVERSATION_ID);
    }
    private final String TAG = "ChatProvider";

    @Override
    public boolean onCreate() {
        AUTHORITY = getContext().getPackageName() + "im.provider.Chats";
        DBHelper dbHelper = (DBHelper) DBHelper.getIMInstance(getContext());
        // getReadableDatabase returns a writable database unless it cannot be opened for writing.
        // Insert, update and delete all use this same handle.
        db = dbHelper.getReadableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(url)) {
        case MESSAGES:
            qBuilder.setTables(TABLE_MSG);
            break;
        case MESSAGE_ID:
            qBuilder.setTables(TABLE_MSG);
            // For an id URI, path segment 0 is the table name and segment 1 is the id. The id is
            // appended as a WHERE term combined with any caller selection, e.g.
            // .../T_IM_CONVERSATION/7 restricts to _id=7.
            qBuilder.appendWhere("_id=");
            qBuilder.appendWhere(url.getPathSegments().get(1));
            break;
        case CONVERSATION:
            qBuilder.setTables(TABLE_CONVER);
            break;
        case CONVERSATION_ID:
            qBuilder.setTables(TABLE_CONVER);
            qBuilder.appendWhere("_id=");
            qBuilder.appendWhere(url.getPathSegments().get(1));
            break;
        default:
            // Unmatched URIs throw from query, whereas delete and update catch the same exception
            // and return 0.
            throw new IllegalArgumentException("Unknown URL " + url);
        }
        Cursor ret = qBuilder.query(db, projectionIn, selection, selectionArgs,
                null, null, sortOrder);
        if (ret == null) {
            Log.e(TAG, "ChatProvider.query: failed");
        } else {
            // Ties the cursor to the requested URI so that a later notifyChange on it lets the
            // cursor's observers refresh.
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }
        return ret;
    }

    @Override
    public String getType(Uri url) {
        return null;
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues)
            throws SQLException, IllegalArgumentException {
        int match = URI_MATCHER.match(url);
        ContentValues values;
        Uri result = null;
        // The caller's values are copied, and a null argument becomes an empty set instead of
        // failing at this point.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        long rowId = 0;
        switch (match) {
        case MESSAGES:
            rowId = db.insert(TABLE_MSG, null, values);
            // db.insert returns -1 on failure, which is turned into an SQLException here instead
            // of returning a URI.
            if (rowId < 0) {
                throw new SQLException("Failed to insert row into " + url);
            }
            // The result is the table URI plus the new row id, e.g. row 42 gives
            // .../T_IM_MESSAGE/42. This is the URI observers are notified with.
            result = ContentUris.withAppendedId(CONTENT_MSG_URI, rowId);

            break;
        case CONVERSATION:
            rowId = db.insert(TABLE_CONVER, null, values);
            if (rowId < 0) {
                throw new SQLException("Failed to insert row into " + url);
            }
            result = ContentUris.withAppendedId(CONTENT_CONV_URI, rowId);
            break;

        default:
            // Single-row URIs such as .../T_IM_MESSAGE/5 are rejected here, as is anything
            // unmatched.
            throw new IllegalArgumentException("Cannot insert into URL: " + url);
        }

        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        int count = 0;
        int match = URI_MATCHER.match(url);
        // Any exception, including the IllegalArgumentException for an unsupported URI, is caught
        // and printed. The caller then receives 0 and no notification is sent, instead of seeing
        // an error.
        try {
            switch (match) {
            case MESSAGES:
                count = db.delete(TABLE_MSG, where, whereArgs);
                break;
            case CONVERSATION:
                count = db.delete(TABLE_CONVER, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: "
                        + url);
            }
            // Observers are notified even when no rows were deleted.
            getContext().getContentResolver().notifyChange(url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int update(Uri url, ContentValues values, String where,
            String[] whereArgs) {
        int count = 0;

        int match = URI_MATCHER.match(url);
        ContentValues updates;
        // Same copy and null handling as insert. Single rows must be targeted through the where
        // clause, since id URIs are rejected.
        if (values != null) {
            updates = new ContentValues(values);
        } else {
            updates = new ContentValues();
        }

        try {
            switch (match) {
            case MESSAGES:
                count = db.update(TABLE_MSG, updates, where, whereArgs);
                break;
            case CONVERSATION:
                count = db.update(TABLE_CONVER, updates, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot update URL: " + url);
            }
            getContext().getContentResolver().notifyChange(url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Column names of the conversation table shared with callers. getConvColumns builds a new list
     * of CHATTERID and ISGROUP on each call, leaving out ISENABLE.
     */
    public static final class ChatConstants {
        private ChatConstants() {

        }

        public static final String CHATTERID = "CHATTERID";

        public static final String ISGROUP = "ISGROUP";

        public static final String ISENABLE = "ISENABLE";

        public static ArrayList<String> getConvColumns() {
            ArrayList<String> ChatColumns = new ArrayList<String>();
            ChatColumns.add(CHATTERID);
            ChatColumns.add(ISGROUP);
            return ChatColumns;
        }
    }
}
