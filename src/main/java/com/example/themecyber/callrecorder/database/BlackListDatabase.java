/*
 * Keeps blocked phone numbers in a "blacklist" table and per-number notes with a status string in
 * a "note" table, both reached through one DatabaseHelper. The constructor opens a writable handle
 * and keeps it in a field that create, delete and the two list queries use, while getCount,
 * getNote, getStatus and updateNote each ask the helper for a handle of their own. Notes are
 * written check-then-write: getStatus returns "false1" when a number has no note row, the caller
 * then inserts with addNote, and otherwise it rewrites the row with updateNote.
 */
package com.example.themecyber.callrecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.helper.DatabaseHelper;
import com.example.themecyber.callrecorder.model.Blacklist;

import java.util.ArrayList;
import java.util.List;

public class BlackListDatabase {
	// Database fields
	Context context;
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public BlackListDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
		this.context = context;
		open();
	}

	private void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * insert returns the new row id, or -1 when the insert fails, and that value is written back
	 * into the passed object, so the caller gets the same instance back with its id filled in.
	 */
	public Blacklist create(Blacklist blackList) {
		ContentValues values = new ContentValues();
		values.put("phone_number", blackList.phoneNumber);
		long id = database.insert("blacklist", null, values);
		blackList.id = id;
		return blackList;
	}

	/**
	 * Rows are matched by phone number, not id, so every row holding that number goes, including
	 * duplicates left by repeated create calls for the same number.
	 */
	public void delete(Blacklist blackList) {
		database.delete("blacklist", "phone_number = ?",
				new String[] { String.valueOf(blackList.phoneNumber) });
	}

	public List<Blacklist> getAllBlacklist() {
		List<Blacklist> blacklistNumbers = new ArrayList<Blacklist>();

		Cursor cursor = database.query("blacklist", new String[] { "id",
				"phone_number" }, null, null, null, null, null);

		// On an empty table moveToFirst returns false and isAfterLast is true, so the loop is
		// skipped and an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Blacklist number = new Blacklist();
			number.id = cursor.getLong(0);
			number.phoneNumber = cursor.getString(1);
			blacklistNumbers.add(number);
			cursor.moveToNext();
		}
		cursor.close();
		return blacklistNumbers;
	}
	public int getCount()

	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();

		// count(*) always yields exactly one row, so getInt(0) reads 0 on an empty table rather
		// than finding no row.
		String count = "SELECT count(*) FROM blacklist";
		Cursor mcursor = db.rawQuery(count, null);
		mcursor.moveToFirst();
		int icount = mcursor.getInt(0);
		mcursor.close();
		return icount;

	}

	public void addNote(String strNote, String strNumber, String status){
		database=dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("add_note",strNote);
		values.put("phone_number",strNumber);
		values.put("status1",status);

		// insert returns -1 when the row can't be written, so the toast appears only after a
		// successful insert and nothing is shown on failure.
		long result = database.insert("note",null,values);
		if(result> 0){
			Toast.makeText(context, "Succeess", Toast.LENGTH_SHORT).show();
		}
	}

	public List<String> getAllNote() {
		List<String> list = new ArrayList<String>();
		// Three columns are fetched but only index 1, the phone number, is added to the list.
		Cursor cursor = database.query("note", new String[] { "id",
				"phone_number","add_note" }, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String getnumber= cursor.getString(1);
			list.add(getnumber);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}


	public String getNote(String number ){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String note=context.getResources().getString(R.string.add_note);
		Log.e("number",number);
		Cursor cursor = db.rawQuery("SELECT * FROM note WHERE phone_number = ?", new String[]{number});
		if (cursor != null){

			// When several rows share the number, each pass overwrites note, so the third column
			// of the last row wins; when none match, the R.string.add_note text is returned
			// unchanged.
			if (cursor.moveToFirst()) {
				do {

					note = cursor.getString(2);

				} while (cursor.moveToNext());
			}
		}


		cursor.close();
		return note;
	}
	public String getStatus(String number ){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String status="false1";
		Log.e("number",number);
		Cursor cursor = db.rawQuery("SELECT * FROM note WHERE phone_number = ?", new String[]{number});
		if (cursor != null){

			if (cursor.moveToFirst()) {
				do {

					// Reads the fourth column of SELECT * by position, so the result depends on
					// the column order of the note table.
					status = cursor.getString(3);

				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return status;
	}


	public int updateNote( String strNote, String strNumber, boolean status) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("add_note",strNote);
		values.put("phone_number",strNumber);
		values.put("status1", status);


		// Returns the number of rows changed, 0 when the number has no note row; in that case
		// nothing is inserted.
		return db.update("note", values, "phone_number = ?",
				new String[]{strNumber});

	}




}
