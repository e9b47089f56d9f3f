/*
 * SQLiteOpenHelper for database "TalveDex.db" at version 1, holding the one event table.
 * createDBHelper makes a single static instance, and getDBHelper returns null before that call and
 * after removeDBHelper. The database file opens lazily, when a caller first asks for it.
 */
package com.TalveDex.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the event table. Keeps the first instance, like GetInformation.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper gDBHelper;

	private DBHelper(Context context) {
		super(context, "TalveDex.db", null, 1);
	}

	public static void createDBHelper(Context context) {
		if(gDBHelper == null) {
			gDBHelper = new DBHelper(context);
		}
	}

	public static DBHelper getDBHelper() {
		return gDBHelper;
	}

	public static void removeDBHelper() {
		if(gDBHelper != null) {
			// Closes the open database before dropping the reference, so the next createDBHelper
			// starts a new helper.
			gDBHelper.close();
			gDBHelper = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because id is UNIQUE, a second insert of the same id fails instead of adding a row.
		db.execSQL("CREATE TABLE event (id TEXT UNIQUE NOT NULL, amount INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
