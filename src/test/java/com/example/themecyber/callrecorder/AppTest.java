package com.example.themecyber.callrecorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.example.themecyber.callrecorder.activity.HomeActvity;
import com.example.themecyber.callrecorder.activity.SplashActivtiy;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the tests and the start: the contacts provider stand-in, the Dropbox
 * folder, recordings with their durations, the app's screens opened as a user opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ContactsProvider contacts;

    @Before
    public void setUpHost() {
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        System.setProperty("dropbox.folder", dropboxFolder().getPath());
    }

    protected static File dropboxFolder() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "dropbox");
    }

    /** A recording file in Callrecorder/folder, last changed at time, that plays for durationMs. */
    protected static File recording(String folder, String name, long time, int durationMs) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Callrecorder/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(time);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    protected static HomeActvity home() {
        return Robolectric.buildActivity(HomeActvity.class).setup().get();
    }

    /** Picks an item of Home's options menu and returns what then fills R.id.container. */
    protected static Fragment menu(HomeActvity home, int itemId) {
        shadowOf(home).clickMenuItem(itemId);
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The activity that the app asked to start last, created and shown as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Fragment back(HomeActvity home) {
        home.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the background work that the app started is done. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.call());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** SplashActivtiy started as the launcher starts it, its permission request answered by the user. */
    protected static SplashActivtiy launch(int deniedIndex) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivtiy.class.getName(), launcher.getComponent().getClassName());
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class, launcher).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf((Application) app).getNextStartedActivity(); // the system's permission screen
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = i == deniedIndex ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        if (deniedIndex < 0) {
            shadowOf((Application) app).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }
}
