/*
 * Checks how the app starts and how it goes back: the splash asks for its permissions and either
 * opens the home screen on the dialer after three seconds or closes without opening anything, and
 * back on a settings screen returns to the dialer.
 */
package com.example.themecyber.callrecorder;

import android.content.Intent;

import com.example.themecyber.callrecorder.activity.HomeActvity;
import com.example.themecyber.callrecorder.activity.SplashActivtiy;
import com.example.themecyber.callrecorder.fragemnt.DialerFragment;
import com.example.themecyber.callrecorder.fragemnt.RecordindSettingFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void allPermissionsGrantedOpenHomeOnTheDialerThreeSecondsLater() {
        // The argument -1 is the case where every permission is granted; 12 is used below for the
        // case with one denied.
        SplashActivtiy splash = launch(-1);
        // All 13 permissions go out in one request.
        assertEquals(13, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // At 2900 ms nothing has been started yet, and the further 100 ms is what starts home,
        // which pins the delay at 3000 ms.
        idleFor(2900);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idleFor(100);
        assertTrue(splash.isFinishing());
        HomeActvity home = next(HomeActvity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DialerFragment);
        assertEquals("Dialer", home.getSupportActionBar().getTitle());
    }

    @Test
    public void oneDeniedPermissionClosesTheSplash() {
        // With a denial, the splash finishes after the same wait but starts no activity.
        SplashActivtiy splash = launch(12);
        idleFor(3000);
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(started);
    }

    @Test
    public void backOnASettingsScreenClearsTheBackStackAndShowsTheDialer() {
        HomeActvity home = home();
        assertTrue(menu(home, R.id.menuRecording) instanceof RecordindSettingFragment);
        // Back empties the back stack and shows the dialer instead of leaving the activity.
        assertTrue(back(home) instanceof DialerFragment);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(home.isFinishing());
    }
}
