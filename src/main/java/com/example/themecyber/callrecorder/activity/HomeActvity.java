/*
 * Runs the app's main screen. It applies the saved language to the resources, inflates a layout
 * with one fragment container, and swaps a new fragment into that container for each options-menu
 * item, or starts the backup or pattern activity. Linking Dropbox spans two callbacks. The menu
 * handler keeps a new auth session in a field and starts OAuth2 sign-in. onResume, which runs when
 * the user comes back, finishes that session, stores its token in the account preferences, sets
 * the "drop_box" flag and clears the field.
 */
package com.example.themecyber.callrecorder.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.fragemnt.DialerFragment;
import com.example.themecyber.callrecorder.fragemnt.FileFormatFragment;
import com.example.themecyber.callrecorder.fragemnt.InboxFragment;
import com.example.themecyber.callrecorder.fragemnt.LanguageSettingFragment;
import com.example.themecyber.callrecorder.fragemnt.RecordindSettingFragment;
import com.example.themecyber.callrecorder.fragemnt.SaveFragment;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.interfaces.Global;

import java.util.Locale;

/**
 * The main screen: R.id.container shows the dialer first, and the options menu opens every other
 * screen. It shows the app in the saved "language".
 */
public class HomeActvity extends AppCompatActivity implements Global {
    /**
     * Set only while a Dropbox sign-in started from the menu is pending; onResume uses it once and
     * then clears it, so later resumes do nothing.
     */
    AndroidAuthSession dropboxSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no language was ever chosen, in which case the device locale stays in effect.
        String language = new Prefrences(this).getString("language");
        if (language != null) {
            // Copies the current configuration so that only the locale changes. This has to run
            // before setContentView so that the layout's strings are looked up in the new locale.
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        setContentView(R.layout.activity_home);
        // On recreation the fragment manager restores the shown fragment itself, so the dialer is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new DialerFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the Dropbox sign-in: keep the token where ContactBackup.loadAuth reads it.
        if (dropboxSession != null && dropboxSession.authenticationSuccessful()) {
            dropboxSession.finishAuthentication();
            // The token goes into the account preferences file, not the Prefrences file: "oauth2:"
            // under the key name and the token itself under the secret name.
            SharedPreferences.Editor editor = getSharedPreferences(ACCOUNT_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(ACCESS_KEY_NAME, "oauth2:");
            editor.putString(ACCESS_SECRET_NAME, dropboxSession.getOAuth2AccessToken());
            editor.apply();
            new Prefrences(this).saveBoolean("drop_box", true);
            dropboxSession = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuDialer:
                showFragment(new DialerFragment());
                return true;
            // Both call lists use InboxFragment; the "incoming" argument is true for the incoming
            // item and false for the outgoing one.
            case R.id.menuIncoming:
            case R.id.menuOutgoing:
                Bundle bundle = new Bundle();
                bundle.putBoolean("incoming", item.getItemId() == R.id.menuIncoming);
                Fragment inbox = new InboxFragment();
                inbox.setArguments(bundle);
                showFragment(inbox);
                return true;
            case R.id.menuSaved:
                showFragment(new SaveFragment());
                return true;
            case R.id.menuRecording:
                showFragment(new RecordindSettingFragment());
                return true;
            case R.id.menuFileFormat:
                showFragment(new FileFormatFragment());
                return true;
            case R.id.menuLanguage:
                showFragment(new LanguageSettingFragment());
                return true;
            case R.id.menuBackup:
                startActivity(new Intent(this, ContactBackup.class));
                return true;
            case R.id.menuPattern:
                startActivity(new Intent(this, PatternActivity.class));
                return true;
            case R.id.menuLinkDropbox:
                // The session has to outlive this call, since authentication only completes after
                // the sign-in returns and onResume runs.
                dropboxSession = new AndroidAuthSession(new AppKeyPair(APP_KEY, APP_SECRET));
                dropboxSession.startOAuth2Authentication(this);
                return true;
        }
        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever fills R.id.container without adding to the back stack, so Back does not
     * undo a menu switch. commit() runs later on the main thread, so the new fragment is not in
     * place until the looper runs.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
