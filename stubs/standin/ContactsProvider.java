// Stand-in for the device's contacts provider (authority com.android.contacts), registered by the
// tests and the start: it answers the phone lookup and the phone list from the contacts added to
// it, and the photo query with no photo.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {
    private final List<String[]> contacts = new ArrayList<>();

    public void addContact(String name, String number) {
        contacts.add(new String[]{name, number});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean lookup = uri.getPathSegments().get(0).equals(PhoneLookup.CONTENT_FILTER_URI.getLastPathSegment());
        // Other URIs get an empty cursor, and selection, its arguments and sortOrder are ignored,
        // whereas the device provider filters and sorts by them.
        if (!lookup && !uri.equals(Phone.CONTENT_URI)) {
            return cursor;
        }
        for (int id = 1; id <= contacts.size(); id++) {
            String[] contact = contacts.get(id - 1);
            if (lookup && !PhoneNumberUtils.compare(uri.getLastPathSegment(), contact[1])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals(Phone.DISPLAY_NAME) ? contact[0]
                        : projection[i].equals(Phone.NUMBER) ? contact[1] : String.valueOf(id);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update change nothing here, unlike the device provider.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
