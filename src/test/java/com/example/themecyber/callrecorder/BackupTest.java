/*
 * Tests the contacts backup from Home's menu to Google Drive and to Dropbox. Each test adds two
 * contacts, starts a DriveServer and points CreateFileAsyncTask at it through the
 * "callrecorder.drive.url" property. It then opens ContactBackup from the menu, picks a target in
 * its dialog and presses OK. Uploads run on background threads, so the checks poll with waitFor.
 * The Dropbox case first links an account through the menu and a pause and resume of Home.
 */
package com.example.themecyber.callrecorder;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dropbox.client2.android.AuthActivity;
import com.example.themecyber.callrecorder.activity.ContactBackup;
import com.example.themecyber.callrecorder.activity.HomeActvity;
import com.example.themecyber.callrecorder.helper.Prefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.DriveServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackupTest extends AppTest {
    /**
     * The two contacts in the order they are added, each on a "name,number" line, as
     * RestoreContact writes them.
     */
    private static final byte[] CSV = "Alice,5551234\nBob,5556789\n".getBytes();
    /**
     * A controller rather than the activity, so the Dropbox test can pause and resume Home; JUnit
     * builds it anew for each test.
     */
    private final ActivityController<HomeActvity> home = Robolectric.buildActivity(HomeActvity.class).setup();
    private DriveServer drive;

    @Before
    public void setUp() throws Exception {
        contacts.addContact("Alice", "5551234");
        contacts.addContact("Bob", "5556789");
        drive = new DriveServer();
        System.setProperty("callrecorder.drive.url", drive.url());
    }

    @After
    public void tearDown() {
        drive.stop();
        // Cleared so that one test's Drive address does not carry into the next.
        System.clearProperty("callrecorder.drive.url");
    }

    /** Opens Contact backup from Home's menu, checks the target (none when 0) and taps OK. */
    private ContactBackup backUpTo(int target) {
        // The backup screen is built from the intent Home recorded, and its target chooser is the
        // latest dialog shown.
        shadowOf(home.get()).clickMenuItem(R.id.menuBackup);
        ContactBackup backup = next(ContactBackup.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A target of 0 leaves both choices unchecked.
        if (target != 0) {
            dialog.findViewById(target).performClick();
        }
        dialog.findViewById(R.id.btnOk).performClick();
        return backup;
    }

    private static File csv() {
        return new File(Environment.getExternalStorageDirectory(), "callrecorder/contact.csv");
    }

    @Test
    public void driveReceivesTheContactsCsvAndHomeOpens() throws Exception {
        ContactBackup backup = backUpTo(R.id.rdDrive);
        // The upload runs off the main thread, so this polls until exactly one file exists and its
        // bytes have arrived.
        waitFor(() -> drive.files.size() == 1 && drive.files.get(0).bytes != null);
        assertArrayEquals(CSV, Files.readAllBytes(csv().toPath()));
        // The Drive file is named "contact", without the .csv ending, and typed text/csv.
        assertEquals("contact", drive.files.get(0).name);
        assertEquals("text/csv", drive.files.get(0).mimeType);
        assertArrayEquals(CSV, drive.files.get(0).bytes);
        // After the upload the backup screen finishes and starts Home again.
        assertTrue(backup.isFinishing());
        assertEquals(HomeActvity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkDropboxStoresTheTokenThenTheBackupUploadsThere() throws Exception {
        shadowOf(home.get()).clickMenuItem(R.id.menuLinkDropbox);
        // The sign-in activity finishes at once here, so the return to Home is played out with
        // pause and resume; that runs onResume, which stores the token.
        assertTrue(next(AuthActivity.class).isFinishing());
        home.pause().resume();
        // The account preferences file is "drop_box", with the key under "auth" and the token
        // under "app_secret".
        SharedPreferences account = home.get().getSharedPreferences("drop_box", 0);
        assertEquals("oauth2:", account.getString("auth", null));
        assertFalse(account.getString("app_secret", "").isEmpty());
        assertTrue(new Prefrences(home.get()).getBoolean("drop_box"));

        backUpTo(R.id.rdDropBox);
        // Dropbox uploads land in the folder AppTest names through the "dropbox.folder" property.
        File uploaded = new File(dropboxFolder(), "contact.csv");
        waitFor(uploaded::exists);
        assertArrayEquals(CSV, Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void dropboxUnlinkedUploadsNothing() throws Exception {
        // Without a linked account the CSV is still written, but nothing is uploaded anywhere.
        ContactBackup backup = backUpTo(R.id.rdDropBox);
        waitFor(backup::isFinishing);
        assertTrue(csv().exists());
        assertFalse(new File(dropboxFolder(), "contact.csv").exists());
        assertTrue(drive.files.isEmpty());
    }

    @Test
    public void neitherTargetCheckedAsksForOneAndTheDialogStays() {
        // With no target checked the screen only asks for one: the dialog and the screen both
        // stay, and no CSV is written.
        ContactBackup backup = backUpTo(0);
        assertEquals("Check a button where you want to upload", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(backup.isFinishing());
        assertFalse(csv().exists());
    }
}
