/*
 * Static access to the event table through DBHelper's writable database. Every method catches and
 * logs its own exceptions and returns a fixed value instead of throwing. DBHelper.createDBHelper
 * must run first: otherwise db() throws on the null helper, and the catch gives the error value.
 * dbIsNull lets callers check for this beforehand. Event amounts follow EventType's coding, and
 * updateEventToDB moves them on: absent becomes 1, -2 becomes -1, and 5 becomes 6.
 */
package com.TalveDex.Util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.TalveDex.Entity.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * Event table access. selectEventByID answers -500 and selectEventAmount 500 on a database error.
 */
public class DataBaseUtil {
	private static final String TAG = "DataBaseUtil";

	private static SQLiteDatabase db() {
		// Throws NullPointerException when no helper exists; every caller's try turns that into
		// its error value.
		return DBHelper.getDBHelper().getWritableDatabase();
	}

	public static boolean dbIsNull() {
		return DBHelper.getDBHelper() == null;
	}

	/**
	 * @return 1 present, 0 absent, -500 on a database error
	 */
	public static int selectEventByID(String id) {
		try {
			Cursor cursor = db().rawQuery("SELECT amount FROM event WHERE id = ?", new String[]{id});
			// Only whether a row exists is used; the amount column is not read.
			int exist = cursor.moveToFirst() ? 1 : 0;
			cursor.close();
			return exist;
		} catch (Exception e) {
			Log.e(TAG, "select event failed", e);
			return -500;
		}
	}

	public static void insertEventWithID(String id, int amount) {
		try {
			// A duplicate id breaks the UNIQUE rule, and the failure is only logged.
			db().execSQL("INSERT INTO event (id, amount) VALUES (?, ?)", new Object[]{id, amount});
		} catch (Exception e) {
			Log.e(TAG, "insert event failed", e);
		}
	}

	/**
	 * Absent: inserted with 1. -2 (single event not yet sent): -1 (sent). Otherwise counted up.
	 */
	public static synchronized void updateEventToDB(String id) {
		// The method is synchronized, so the read and the write that follows for one id are not
		// interleaved with another updateEventToDB call.
		try {
			Cursor cursor = db().rawQuery("SELECT amount FROM event WHERE id = ?", new String[]{id});
			boolean exist = cursor.moveToFirst();
			int amount = exist ? cursor.getInt(0) : 0;
			cursor.close();
			if(!exist) {
				insertEventWithID(id, 1);
			} else {
				// A single event not yet sent (-2) becomes sent (-1); any other amount gains one,
				// so 3 becomes 4.
				db().execSQL("UPDATE event SET amount = ? WHERE id = ?", new Object[]{amount == -2 ? -1 : amount + 1, id});
			}
		} catch (Exception e) {
			Log.e(TAG, "update event failed", e);
		}
	}

	/**
	 * @return the number of rows, 500 on a database error
	 */
	public static int selectEventAmount() {
		try {
			Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM event", null);
			// COUNT(*) always gives one row, so moveToFirst is not checked.
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			return count;
		} catch (Exception e) {
			Log.e(TAG, "count events failed", e);
			return 500;
		}
	}

	/**
	 * @return every row, null on a database error
	 */
	public static List<EventType> selectAllRecord() {
		try {
			List<EventType> list = new ArrayList<EventType>();
			Cursor cursor = db().rawQuery("SELECT id, amount FROM event", null);
			// The cursor starts before the first row, so an empty table gives an empty list, not
			// null.
			while(cursor.moveToNext()) {
				list.add(new EventType(cursor.getString(0), cursor.getInt(1)));
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			Log.e(TAG, "select events failed", e);
			// Null, unlike an empty list, means the query failed; callers that iterate must check
			// for it.
			return null;
		}
	}

	public static void deleteEventByID(String id) {
		try {
			db().execSQL("DELETE FROM event WHERE id = ?", new Object[]{id});
		} catch (Exception e) {
			Log.e(TAG, "delete event failed", e);
		}
	}
}
