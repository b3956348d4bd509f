/*
 * Keeps the phone numbers of callers not to be recorded in the nonrecordable table. The
 * constructor opens a writable database through DatabaseHelper, and every call reuses it. Rows
 * travel as Blacklist objects: create fills in the new row id, delete removes by number, and the
 * list and the count read the whole table.
 */
package com.example.themecyber.callrecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.example.themecyber.callrecorder.helper.DatabaseHelper;
import com.example.themecyber.callrecorder.model.Blacklist;

import java.util.ArrayList;
import java.util.List;

/**
 * The callers whose calls are not to be recorded, in the nonrecordable table; the same calls as
 * BlackListDatabase offers for the blacklist.
 */
public class NonRecordableCallerDatabase {
	private static final String TABLE = "nonrecordable";
	private SQLiteDatabase database;

	public NonRecordableCallerDatabase(Context context) {
		database = new DatabaseHelper(context).getWritableDatabase();
	}

	public Blacklist create(Blacklist caller) {
		ContentValues values = new ContentValues();
		values.put("phone_number", caller.phoneNumber);
		// insert returns the new row id, or -1 if the insert failed, and that value is stored on
		// the caller object as is.
		caller.id = database.insert(TABLE, null, values);
		return caller;
	}

	public void delete(Blacklist caller) {
		// Matches by number rather than by id, so every row holding that number is removed,
		// duplicates included.
		database.delete(TABLE, "phone_number = ?", new String[] { caller.phoneNumber });
	}

	public List<Blacklist> getAllBlacklist() {
		List<Blacklist> callers = new ArrayList<Blacklist>();
		Cursor cursor = database.query(TABLE, new String[] { "id", "phone_number" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// Indexes follow the projection above: 0 is id and 1 is phone_number.
			Blacklist caller = new Blacklist(cursor.getString(1));
			caller.id = cursor.getLong(0);
			callers.add(caller);
		}
		cursor.close();
		return callers;
	}

	// The row count; callers treat 0 as empty.
	public int getCount() {
		return (int) DatabaseUtils.queryNumEntries(database, TABLE);
	}
}
