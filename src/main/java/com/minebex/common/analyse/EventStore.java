/*
 * Persists events in the SQLite table event and hands them back for upload. Every method is
 * synchronized on the store, so inserts, loads, counts and deletes do not overlap. Each insert
 * gets a sequence number that survives restarts through SharedPreferences, and deletes remove
 * uploaded rows by their id.
 */
package com.minebex.common.analyse;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minebex.common.analyse.bean.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class EventStore {

    private SQLiteOpenHelper dbHelper;
    /**
     * Loaded lazily from event_num on the first insert, then kept in memory.
     */
    private AtomicLong sequence;
	private SharedPreferences prefs;

    public EventStore(Context context) {        
        dbHelper = DatabaseHelper.get(context);
        prefs = PreferencesHelper.get(context);
    }

    public synchronized long insert(Event event) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("eventType", event.getEventType());
            values.put("tm", event.getTm());
            values.put("kv", event.getKv());
        	if(sequence == null){
        		sequence = new AtomicLong(prefs.getLong("event_num", 0));
        	}
        	long seq = sequence.incrementAndGet();
        	// Wraps to 1 when the counter reaches Long.MAX_VALUE or is not positive, so seq stays
        	// between 1 and Long.MAX_VALUE minus 1.
        	if(seq == Long.MAX_VALUE || seq <= 0){
        		sequence = new AtomicLong(1l);        		
        		seq = 1;
        	}
        	values.put("seq", seq);
            values.put("loc", event.getLocation());
            
            // The number is saved before the row is written, so a failed insert still uses it up.
            PreferencesHelper.apply(prefs.edit().putLong("event_num", seq));
            db.insert("event", null, values);
            return seq;
        } catch (Exception e) {
            // Any failure returns -1 instead of a sequence number.
            return -1;
        }
    }
    
    public synchronized List<Event> loadAll() {
        Cursor cursor = null;
        List<Event> events = new ArrayList<Event>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // No selection or ordering is given; the next lines read columns by position.
            cursor = db.query("event", null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return events;
            }
            cursor.moveToFirst();
            do {
                // Nulls become 0 or the empty string, so a row with missing values still loads.
                events.add(new Event(
                        cursor.isNull(0) ? 0 : cursor.getLong(0),
                        cursor.isNull(1) ? "" : cursor.getString(1),
                        cursor.isNull(2) ? "" : cursor.getString(2),
                        cursor.isNull(3) ? "" : cursor.getString(3),
                        cursor.isNull(4) ? 0 : cursor.getLong(4),
                        cursor.isNull(5) ? 0 : cursor.getLong(5)));
            } while (cursor.moveToNext());
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // After an error, the rows read before it are still returned.
        return events;
    }

    public synchronized int count() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT COUNT(0) FROM event", null);

            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // Errors are reported as 0, which is below any positive batch threshold in trackEvent.
        return 0;
    }

    /**
     * Deletes by row id inside one transaction. On an exception, the transaction is ended and the
     * deletes are not committed.
     */
    public synchronized void delete(List<Event> events) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (Event event : events) {
                    db.delete("event", "_id=?", new String[]{String.valueOf(event.getId())});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e){
        }
    }
}
