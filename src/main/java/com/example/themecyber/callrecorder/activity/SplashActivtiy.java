package com.example.themecyber.callrecorder.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.example.themecyber.callrecorder.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Asks for all runtime permissions, then after a short delay opens the home screen.
 */
public class SplashActivtiy extends AppCompatActivity {

    //Request Permsission
    int REQUEST_RECORD = 101;
    String externalpath = new String();
    String internalpath = new String();

    //All permission which is requred by this application
    String[] REQUEST_PERMISSION = new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Only this code is handled in onRequestPermissionsResult; results for REQUEST_RECORD (101)
     * from makeRequest are not acted on.
     */
    int REQUEST_PERMISSION_CODE = 100;
    /**
     * 3000 ms, so home opens 3 seconds after splashScreen is called.
     */
    private static int SPLASH_TIME_OUT = 3000;             //Hold for 3 sec and go to home page

    // Obtain the FirebaseAnalytics instance.
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activtiy);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // If everything is already granted the prompt is skipped.
        if (!checkPermission()) {               //Check of all permsiion
            requestPermission();
        } else {
            splashScreen();  //Goes to home activity
        }
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(SplashActivtiy.this, new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_RECORD);
    }

    public void splashScreen() {
        // The redirect is posted on a new Handler with a delay; finish() stops the user returning
        // to the splash with Back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivtiy.this, HomeActvity.class);       //Goes to home page
                startActivity(i);
                finish();      //Finish Current activtiy
            }
        }, SPLASH_TIME_OUT);
    }

    public void requestPermission() {
        // Below API 23 nothing is requested; checkPermission then returns true, so onCreate goes
        // straight to splashScreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(REQUEST_PERMISSION, REQUEST_PERMISSION_CODE);           //Request for respective permsiion
        }
    }

    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops at the first permission not granted.
            for (String permission : REQUEST_PERMISSION) {
                int result = ActivityCompat.checkSelfPermission(this, permission);           //Check permission if its return true then returns true else return false
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //if all permison are same as there defines length and there are all granted then goes to the applications.
        Log.e("len",""+grantResults.length);
        if(requestCode==REQUEST_PERMISSION_CODE) {
            // One result for each entry of REQUEST_PERMISSION; adding or removing one means
            // changing the index checks too. A cancelled request gives an empty array, which
            // fails here.
            if (grantResults.length == REQUEST_PERMISSION.length &&
                    (grantResults[0] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[1] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[2] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[3] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[4] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[5] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[6] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[7] == PackageManager.PERMISSION_GRANTED) &&
                    (grantResults[8] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[9] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[10] == PackageManager  .PERMISSION_GRANTED) &&
                    (grantResults[11] == PackageManager .PERMISSION_GRANTED) &&
                    (grantResults[12] == PackageManager .PERMISSION_GRANTED)
            ){
                splashScreen();
            } else {
                // Any denial or cancel closes the activity without ever reaching home.
                finish();
            }
        }
    }
}
