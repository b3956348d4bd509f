package com.example.themecyber.callrecorder.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database: the blocked numbers, the notes per caller and the callers not to
 * record. BlackListDatabase reads note rows by column index, so the note columns keep this order.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "callrecorder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE blacklist (id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT)");
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, add_note TEXT, status1 TEXT)");
        db.execSQL("CREATE TABLE nonrecordable (id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
