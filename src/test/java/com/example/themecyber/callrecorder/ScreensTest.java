/*
 * Drives the home screen's fragments in Robolectric through the helpers inherited from AppTest
 * (home, menu, next, toast, contacts) and checks what each user action leaves behind: the dialer
 * field's text, saved preferences, toasts and the intents that get started. The home activity and
 * its Prefrences are built once per test instance, and each test reads the preferences back to
 * confirm that a click was stored.
 */
package com.example.themecyber.callrecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.example.themecyber.callrecorder.activity.HomeActvity;
import com.example.themecyber.callrecorder.fragemnt.DialerFragment;
import com.example.themecyber.callrecorder.helper.Prefrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    private final HomeActvity home = home();
    private final Prefrences prefs = new Prefrences(home);

    /**
     * Clicks grid items by position and passes the position as the id too; positions 0 to 11 give
     * the keys "1234567890#*" in that order, so position 9 is "0", 10 is "#" and 11 is "*".
     */
    private void type(View dialer, int... keys) {
        for (int key : keys) {
            ((GridView) dialer.findViewById(R.id.grdiview)).performItemClick(null, key, key);
        }
    }

    /**
     * Sends only an ACTION_UP at height 10, so the field reacts to where the finger lifts: near
     * its right edge this deletes the last character, and at x 10 it opens the add-contact screen.
     */
    private static void touch(EditText field, float x) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /**
     * Pops the next activity the application started, or null if it started none, so each call
     * consumes one intent.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void dialerTypesEveryKeyDeletesAddsTheContactAndCalls() {
        View dialer = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        EditText field = dialer.findViewById(R.id.edtCall);
        type(dialer, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        assertEquals("1234567890#*", field.getText().toString());

        // Opening the dialer again from the menu gives an empty field: typing positions 0, 1 and 2
        // gives "123", deleting gives "12", and typing 3 adds "4", making "124".
        dialer = menu(home, R.id.menuDialer).getView();
        field = dialer.findViewById(R.id.edtCall);
        type(dialer, 0, 1, 2);
        touch(field, field.getRight() - 1);
        type(dialer, 3);
        assertEquals("124", field.getText().toString());
        // Position 10 adds "#" and position 2 adds "3", giving "124#3", the number that both the
        // contact and the call intents must carry.
        type(dialer, 10, 2);

        touch(field, 10);
        Intent add = started();
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, add.getAction());
        assertEquals("124#3", add.getData().getSchemeSpecificPart());

        // Without CALL_PHONE a click on the call button starts nothing; the same click after the
        // grant places the call.
        dialer.findViewById(R.id.imgCallBtn).performClick();
        assertNull(started());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialer.findViewById(R.id.imgCallBtn).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getScheme());
        assertEquals("124#3", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void dialerTakesANumberArgumentAndWritesTheBackupWhenAsked() throws Exception {
        // The contact added here and the backup flag make the dialer write every contact to the
        // CSV file when it opens.
        contacts.addContact("Alice", "5551234");
        prefs.saveBoolean("backup", true);
        DialerFragment dialer = new DialerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("number", "5551234");
        dialer.setArguments(arguments);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, dialer).commitNow();
        // The number argument fills the field first, so typing position 0 appends "1" and gives
        // "55512341".
        type(dialer.getView(), 0);
        assertEquals("55512341", ((EditText) dialer.getView().findViewById(R.id.edtCall)).getText().toString());
        File csv = new File(Environment.getExternalStorageDirectory(), "callrecorder/contact.csv");
        assertEquals("Alice,5551234\n", new String(Files.readAllBytes(csv.toPath())));
    }

    @Test
    public void recordingSettingsSaveTheTogglesAndAskForTheOverlayPermission() {
        View screen = menu(home, R.id.menuRecording).getView();
        screen.findViewById(R.id.enableAutoRecord).performClick();
        assertTrue(prefs.getBoolean("auto_record"));

        // This toggle only asks for the overlay permission through a result-returning activity;
        // the preference stays false until the result comes back while overlays are allowed.
        screen.findViewById(R.id.askAlwaystorecord).performClick();
        Intent overlay = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertFalse(prefs.getBoolean("always_ask"));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(overlay, Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean("always_ask"));

        screen = menu(home, R.id.menuRecording).getView();
        assertTrue(((ToggleButton) screen.findViewById(R.id.enableAutoRecord)).isChecked());
        assertTrue(((ToggleButton) screen.findViewById(R.id.askAlwaystorecord)).isChecked());
        // Turning off always-ask also clears auto_record, even though only the second toggle was
        // clicked.
        screen.findViewById(R.id.askAlwaystorecord).performClick();
        assertFalse(prefs.getBoolean("always_ask"));
        assertFalse(prefs.getBoolean("auto_record"));
    }

    @Test
    public void fileFormatIsSavedAndShownCheckedOnReopening() {
        // AMR is the format checked when nothing has been saved yet.
        View screen = menu(home, R.id.menuFileFormat).getView();
        assertTrue(((RadioButton) screen.findViewById(R.id.radioAmr)).isChecked());
        // Clicking the WAV image selects that format just as its radio button would, saving ".wav"
        // with a toast.
        screen.findViewById(R.id.imgvWav).performClick();
        assertEquals(".wav", prefs.getString("file_format"));
        assertEquals("File format changed to wav", toast());
        screen.findViewById(R.id.radiomp3).performClick();
        assertEquals(".mp3", prefs.getString("file_format"));
        assertFalse(((RadioButton) screen.findViewById(R.id.radioWav)).isChecked());

        screen = menu(home, R.id.menuFileFormat).getView();
        assertTrue(((RadioButton) screen.findViewById(R.id.radiomp3)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.radioAmr)).isChecked());
    }

    @Test
    public void languageIsSavedAndHomeRestartsInIt() {
        // Choosing French saves "fr" and finishes home; the restarted home opens on the dialer
        // with the French title "Clavier", and its language screen shows "Langue".
        menu(home, R.id.menuLanguage).getView().findViewById(R.id.radioFrance).performClick();
        assertEquals("fr", prefs.getString("language"));
        assertTrue(home.isFinishing());
        HomeActvity restarted = next(HomeActvity.class);
        assertEquals("Clavier", restarted.getSupportActionBar().getTitle());
        View screen = menu(restarted, R.id.menuLanguage).getView();
        assertTrue(((RadioButton) screen.findViewById(R.id.radioFrance)).isChecked());
        assertEquals("Langue", restarted.getSupportActionBar().getTitle());
    }
}
