/*
 * Tests the recording lists, the caller detail screen and its actions through Home's menu. Each
 * test writes recording files whose contents are their own names and registers their durations
 * with the media player. It then opens the incoming, outgoing or saved list and taps a row to
 * reach CallerDetailFragment, then taps rows of its action list. The action positions used are 0
 * play, 1 save, 2 share, 3 note, 4 save contact, 5 delete, 6 block and 7 don't record. Results are
 * read from the fragments' static lists, toasts, files, preferences and table row counts.
 */
package com.example.themecyber.callrecorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.themecyber.callrecorder.activity.HomeActvity;
import com.example.themecyber.callrecorder.database.BlackListDatabase;
import com.example.themecyber.callrecorder.fragemnt.CallerDetailFragment;
import com.example.themecyber.callrecorder.fragemnt.DialerFragment;
import com.example.themecyber.callrecorder.fragemnt.InboxFragment;
import com.example.themecyber.callrecorder.fragemnt.MusicPlayerFragment;
import com.example.themecyber.callrecorder.fragemnt.SaveFragment;
import com.example.themecyber.callrecorder.helper.DatabaseHelper;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.model.Blacklist;
import com.example.themecyber.callrecorder.model.InboxModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordingsTest extends AppTest {
    private static final long DAY = 86_400_000L;
    /**
     * Midday UTC of the current day, since the division floors to midnight. For example,
     * 1,000,050,000 ms gives 950,400,000 + 43,200,000 = 993,600,000, so dates a whole number of
     * days earlier each fall on their own day.
     */
    private final long today = System.currentTimeMillis() / DAY * DAY + DAY / 2;
    /**
     * A fresh Home for every test, since JUnit builds a new instance per test.
     */
    private final HomeActvity home = home();

    /**
     * Date header rows carry no name, so they appear as null.
     */
    private static List<String> names(List<InboxModel> rows) {
        List<String> names = new ArrayList<>();
        for (InboxModel row : rows) {
            names.add(row.getTvName());
        }
        return names;
    }

    /** Opens a list from Home's menu and taps the recording row that shows name. */
    private View detail(int menuItem, String name) {
        RecyclerView list = menu(home, menuItem).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The name alone is not enough; the row's linearLout part must also be visible before
            // it is tapped.
            if (((TextView) row.findViewById(R.id.textName)).getText().toString().equals(name)
                    && row.findViewById(R.id.linearLout).getVisibility() == View.VISIBLE) {
                row.performClick();
                idle();
                Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
                assertTrue(shown instanceof CallerDetailFragment);
                return shown.getView();
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static View action(View detail, int position) {
        ListView actions = detail.findViewById(R.id.listview);
        View row = actions.getChildAt(position);
        // The position doubles as the item id; the row view is returned so that a toggle on it can
        // be read.
        actions.performItemClick(row, position, position);
        idle();
        return row;
    }

    /**
     * Works on the latest dialog; a null note leaves the note field as it is.
     */
    private static void answer(String note, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (note != null) {
            ((EditText) dialog.findViewById(R.id.edtNote)).setText(note);
        }
        dialog.findViewById(button).performClick();
        idle();
    }

    /**
     * Counts through a new helper on the same database file, apart from the app's own open
     * handles.
     */
    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), table);
    }

    @Test
    public void listsShowNamesDatesDurationsAndSizesAndPageOnScrolling() throws Exception {
        contacts.addContact("Alice", "5551234");
        // The content is the file's own name, so "5551234Record_1.amr" is 19 bytes, the size the
        // row shows.
        File older = recording("incoming", "5551234Record_1.amr", today - 2 * DAY, 65_000);
        recording("incoming", "5559876Record_2.amr", today - DAY, 5_000);
        menu(home, R.id.menuIncoming);
        List<InboxModel> rows = InboxFragment.inboxList;
        assertTrue(names(rows).containsAll(List.of("Alice", "5559876")));
        InboxModel alice = rows.get(names(rows).indexOf("Alice"));
        // 65,000 ms shows as "1:5": minutes, then seconds without padding.
        assertEquals("1:5", alice.getTvSaveTime());
        assertEquals("19 bytes", alice.getFilesize());
        assertEquals(R.drawable.cloud_blank, alice.getImCloud());
        // Row 0 is a date header.
        assertNull(rows.get(0).getTvName());
        // listFiles returns files in no set order, so the expected row count depends on which file
        // comes first: 4 with the older one first, 3 otherwise.
        boolean olderFirst = older.equals(older.getParentFile().listFiles()[0]);
        assertEquals(olderFirst ? 4 : 3, rows.size());

        for (int i = 1; i <= 6; i++) {
            recording("outgoing", "555000" + i + "Record_" + i + ".amr", today, 1_000);
        }
        RecyclerView list = menu(home, R.id.menuOutgoing).getView().findViewById(R.id.recycler_view);
        // Scrolling to the last row triggers loading of the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        assertEquals(8, InboxFragment.inboxList.size());
        assertEquals(6, names(InboxFragment.inboxList).stream().filter(n -> n != null && n.startsWith("555000")).count());
        // Added after the list has loaded everything; scrolling to the top and back down loads
        // once more and picks it up.
        recording("outgoing", "5550007Record_7.amr", today, 1_000); // a new one after the short second page
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        assertEquals(7, names(InboxFragment.inboxList).stream().filter(n -> n != null && n.startsWith("555000")).count());

        recording("saved", "5551234Record_3.amr", today, 2_000);
        menu(home, R.id.menuSaved);
        // Index 1 is the first recording after the header; saved rows show the contact's name and
        // the dark cloud.
        assertEquals("Alice", SaveFragment.savedList.get(1).getTvName());
        assertEquals(R.drawable.cloud_dark, SaveFragment.savedList.get(1).getImCloud());
    }

    @Test
    public void listsComeBackWholeFromTheDetailAndTheirDateHeadersOpenNothing() throws Exception {
        recording("incoming", "5559876Record_1.amr", today, 1_000);
        recording("saved", "5551111Record_2.amr", today, 1_000);
        int[] menuItems = {R.id.menuIncoming, R.id.menuSaved};
        String[] numbers = {"5559876", "5551111"};
        for (int i = 0; i < 2; i++) {
            detail(menuItems[i], numbers[i]);
            home.onBackPressed(); // the list comes back from the back stack with a new view
            idle();
            Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.container);
            // Exactly one header and one row, so rebuilding the view must not add the rows a
            // second time.
            assertEquals(Arrays.asList(null, numbers[i]), names(i == 0 ? InboxFragment.inboxList : SaveFragment.savedList));
            ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
            idle();
            // Tapping the date header left the same list fragment in place.
            assertSame(list, home.getSupportFragmentManager().findFragmentById(R.id.container));
        }
    }

    @Test
    public void detailShowsTheCallerAndTheTogglesOnTheirRows() throws Exception {
        contacts.addContact("Alice", "5551234");
        recording("incoming", "5551234Record_1.amr", today, 65_000);
        View detail = detail(R.id.menuIncoming, "Alice");
        assertEquals("Alice", ((TextView) detail.findViewById(R.id.textName)).getText().toString());
        // The duration label has two spaces before the time, and the size label has a "Size : "
        // prefix.
        assertEquals("Duration  1:5", ((TextView) detail.findViewById(R.id.textDuration)).getText().toString());
        assertEquals("Size : 19 bytes", ((TextView) detail.findViewById(R.id.textSize)).getText().toString());
        ListView actions = detail.findViewById(R.id.listview);
        // Eight actions; only the last two, block and don't record, carry a toggle.
        assertEquals(8, actions.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(i >= 6, actions.getChildAt(i).findViewById(R.id.toggleButton).getVisibility() == View.VISIBLE);
        }
        assertEquals("Add note", ((TextView) actions.getChildAt(3).findViewById(R.id.textView)).getText().toString());
        assertEquals("Share", ((TextView) actions.getChildAt(2).findViewById(R.id.textView)).getText().toString());
        // Back from the detail view leads to the dialer.
        assertTrue(back(home) instanceof DialerFragment);
    }

    @Test
    public void playerPlaysPausesSeeksAndSetsTheVolume() throws Exception {
        recording("incoming", "5559876Record_1.amr", today, 20_000);
        action(detail(R.id.menuIncoming, "5559876"), 0);
        View player = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MusicPlayerFragment);
        // Playback is already running when the player opens, so the first tap pauses and shows the
        // play icon; the second tap resumes.
        player.findViewById(R.id.imgPlayPause).performClick();
        assertEquals(R.drawable.play_media, shadowOf(((ImageView) player.findViewById(R.id.imgPlayPause)).getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.imgPlayPause).performClick();
        // Forward jumps 5 s: 5,000 of 20,000 ms is 25 on the 0 to 100 bar, and whole seconds are
        // shown as "0:05".
        player.findViewById(R.id.imgforward).performClick();
        idleFor(100);
        TextView current = player.findViewById(R.id.textSTart);
        assertEquals("0:05", current.getText().toString());
        assertEquals("0:20", ((TextView) player.findViewById(R.id.textEnd)).getText().toString());
        assertEquals(25, ((SeekBar) player.findViewById(R.id.seekBar1)).getProgress());

        SeekBar progress = player.findViewById(R.id.seekBar1);
        // Progress 75 maps to 75 × 20,000 / 100 = 15,000 ms, applied when the touch ends.
        progress.setProgress(75);
        ((SeekBar.OnSeekBarChangeListener) home.getSupportFragmentManager().findFragmentById(R.id.container)).onStopTrackingTouch(progress);
        idleFor(100);
        assertEquals("0:15", current.getText().toString());
        // Backward takes 5 s off, so 15 s becomes 10 s.
        player.findViewById(R.id.imgBacward).performClick();
        idleFor(100);
        assertEquals("0:10", current.getText().toString());

        ((SeekBar) player.findViewById(R.id.seekBar2)).setProgress(3);
        // The second bar sets the music stream volume directly to its progress.
        assertEquals(3, ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void saveMovesShareSendsAndDeleteRemovesTheRecordingsOwnFile() throws Exception {
        File outgoing = recording("outgoing", "5559876Record_1.amr", today, 1_000);
        View detail = detail(R.id.menuOutgoing, "5559876");
        action(detail, 2);
        // Share sends the file as a content URI with read permission granted; querying that URI
        // reports the file's name and length.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor shared = home.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(outgoing.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(outgoing.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Save asks first; Yes moves the file from outgoing into the sibling saved folder.
        action(detail, 1);
        answer(null, R.id.btnYes);
        assertFalse(outgoing.exists());
        assertTrue(new File(outgoing.getParentFile().getParentFile(), "saved/" + outgoing.getName()).exists());
        assertEquals("Saved successfully", toast());

        File incoming = recording("incoming", "5551111Record_2.amr", today, 1_000);
        // Delete removes the file at once, with no dialog to answer.
        action(detail(R.id.menuIncoming, "5551111"), 5);
        assertFalse(incoming.exists());
        assertEquals("Deleted successfully", toast());
    }

    @Test
    public void noteIsInsertedThenUpdatedAndAnEmptyOneAskedFor() throws Exception {
        recording("incoming", "5559876Record_1.amr", today, 1_000);
        View detail = detail(R.id.menuIncoming, "5559876");
        action(detail, 3);
        // An empty note is refused with a toast, and the same dialog stays open for the next
        // answer.
        answer("", R.id.btnYes);
        assertEquals("Please add note", toast());
        answer("Call back", R.id.btnYes);
        action(detail, 3);
        // A second note for the same number updates the existing row instead of adding one.
        answer("Call back Monday", R.id.btnYes);
        assertEquals(1, rows("note"));
        ListView actions = detail.findViewById(R.id.listview);
        idle();
        // Row 3 then shows the note text in place of "Add note".
        assertEquals("Call back Monday", ((TextView) actions.getChildAt(3).findViewById(R.id.textView)).getText().toString());
        action(detail, 6); // the screen's database is still open after the update
        assertEquals(1, rows("blacklist"));
        BlackListDatabase notes = new BlackListDatabase(home);
        // getNote returns the latest text saved for the number.
        assertEquals("Call back Monday", notes.getNote("5559876"));
        notes.create(new Blacklist("5551111")); // still open after reading a note
        assertEquals(2, rows("blacklist"));
    }

    @Test
    public void saveContactOpensTheContactsAppForANumberOnly() throws Exception {
        contacts.addContact("Alice", "5551234");
        recording("incoming", "5551234Record_1.amr", today, 1_000);
        recording("incoming", "5559876Record_2.amr", today, 1_000);
        action(detail(R.id.menuIncoming, "Alice"), 4);
        // A number that matches a contact gets only a toast.
        assertEquals("Contact Already Saved", toast());
        action(detail(R.id.menuIncoming, "5559876"), 4);
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An unknown number opens the contacts app to show or create an entry for its tel: URI.
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, add.getAction());
        assertEquals("tel:5559876", add.getDataString());
    }

    @Test
    public void blockAndDontRecordToggleTheirRowsPreferencesAndTables() throws Exception {
        recording("incoming", "5559876Record_1.amr", today, 1_000);
        View detail = detail(R.id.menuIncoming, "5559876");
        Prefrences prefs = new Prefrences(home);
        // Each case gives the action position, the preference flag it sets and the table it fills.
        String[][] cases = {{"6", "block", "blacklist"}, {"7", "nonrecord", "nonrecordable"}};
        for (String[] c : cases) {
            int position = Integer.parseInt(c[0]);
            // The first tap checks the toggle, sets the flag and adds one row; the second tap
            // undoes all three.
            ToggleButton toggle = action(detail, position).findViewById(R.id.toggleButton);
            assertTrue(toggle.isChecked());
            assertTrue(prefs.getBoolean(c[1]));
            assertEquals(1, rows(c[2]));
            action(detail, position);
            assertFalse(toggle.isChecked());
            assertFalse(prefs.getBoolean(c[1]));
            assertEquals(0, rows(c[2]));
        }
        // The static nonRecordList is empty again once the toggle is turned off.
        assertEquals(0, CallerDetailFragment.nonRecordList.size());
    }
}
