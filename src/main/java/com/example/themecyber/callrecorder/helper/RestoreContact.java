/*
 * Queries every phone entry from the contacts provider and writes one "name,number" line per entry
 * to callrecorder/contact.csv on external storage, creating the folder first.
 */
package com.example.themecyber.callrecorder.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the phone's contacts, a "name,number" row each, to callrecorder/contact.csv on external
 * storage, the file that ContactBackup uploads.
 */
public class RestoreContact {
    Context context;

    public RestoreContact(Context context) {
        this.context = context;
    }

    public void createCSV() {
        File dir = new File(Environment.getExternalStorageDirectory(), "callrecorder");
        dir.mkdirs();
        // Column 0 is the display name and column 1 the number, as the write below reads them; a
        // contact with two numbers gives two lines.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        // FileWriter replaces any earlier file, and when the query returns null the file is still
        // created, empty.
        try (FileWriter writer = new FileWriter(new File(dir, "contact.csv"))) {
            while (cursor != null && cursor.moveToNext()) {
                writer.write(cursor.getString(0) + "," + cursor.getString(1) + "\n");
            }
        } catch (IOException e) {
            // Write errors are only logged; the cursor is still closed in finally.
            Log.e("csv", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
