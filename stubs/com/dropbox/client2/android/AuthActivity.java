// Stand-in for the Dropbox SDK's sign-in screen (not served): it signs in at once, hands out a new
// token for the app key it was given, and closes.
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class AuthActivity extends Activity {
    static String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = getIntent().getStringExtra("key") + "-" + UUID.randomUUID();
        finish();
    }
}
