package com.example.themecyber.callrecorder.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.googleapi.UploadFiletoDropBox;
import com.example.themecyber.callrecorder.helper.CreateFileAsyncTask;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.helper.ProgressDialogBox;
import com.example.themecyber.callrecorder.helper.RestoreContact;
import com.example.themecyber.callrecorder.interfaces.Global;

/**
 * Asks where the contacts backup goes, writes the CSV in the background, then starts the upload to
 * the chosen target.
 */
public class ContactBackup extends AppCompatActivity implements Global {
    RadioButton rdDropBox, rdDrive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_backup);
        // Not cancelable, so the dialog only closes through the OK button once a target is
        // checked.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.store_file_to)).setView(R.layout.upload_list).setCancelable(false).create();
        dialog.show(); //Popup dialog box
        //Binding all xml views with there java files
        rdDropBox = dialog.findViewById(R.id.rdDropBox);
        rdDrive = dialog.findViewById(R.id.rdDrive);
        Button btn = dialog.findViewById(R.id.btnOk);

        //Button writes the contacts csv file and then uploads it to the chosen storage
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither target checked the dialog stays open and nothing is written.
                if (rdDropBox.isChecked() || rdDrive.isChecked()) {
                    // The CSV is written off the UI thread; the upload target is read again in
                    // onPostExecute.
                    new writeCsv().execute(new String[]{});
                    dialog.dismiss();
                } else {
                    Toast.makeText(ContactBackup.this, "Check a button where you want to upload", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /*Function which call return file to DropBox
     * according to condition if its return true then upload csv file to there dropbox account*/
    public void upload() {
        // Nothing is uploaded unless the "drop_box" preference is true, even when Dropbox was
        // picked.
        boolean drop = new Prefrences(this).getBoolean("drop_box");
        if(drop) {
            AndroidAuthSession session = buildSession(this);
            DropboxAPI<AndroidAuthSession> mDBApi = new DropboxAPI<AndroidAuthSession>(session);
            // Same path as the Drive upload in onPostExecute; keep both in step.
            new UploadFiletoDropBox(mDBApi, Environment.getExternalStorageDirectory().getAbsolutePath() + "/callrecorder/contact.csv").execute();
        }
    }

    /*Function which builds the dropbox session and loads the stored auth into it*/
    private AndroidAuthSession buildSession(Context context) {
        AppKeyPair appKeyPair = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_KEY");
        AndroidAuthSession session = new AndroidAuthSession(appKeyPair);
        loadAuth(session, context);
        return session;
    }

    /*Function which checks preferences for auth and app secret key and sets them on the dropbox session*/
    private void loadAuth(AndroidAuthSession session, Context context) {
        // The values are read from the "drop_box" preferences file.
        SharedPreferences prefs = context.getSharedPreferences("drop_box", MODE_PRIVATE);
        String key = prefs.getString("auth", null);
        String secret = prefs.getString("app_secret", null);
        // A missing or empty key or secret leaves the session without any token.
        if (key == null || secret == null || key.length() == 0 || secret.length() == 0) return;

        // The key "oauth2:" marks the secret as an OAuth 2 access token; any other key is paired
        // with the secret as an OAuth 1 token.
        if (key.equals("oauth2:")) {
            // If the key is set to "oauth2:", then we can assume the token is for OAuth 2.
            session.setOAuth2AccessToken(secret);
        } else {
            // Still support using old OAuth 1 tokens.
            session.setAccessTokenPair(new AccessTokenPair(key, secret));
        }
    }

    /*Class which extnds asynctask and called on background thread with onPreExecute,dobackground
    * and onPostExecute whioch show progress dialog on preExecute ad when task complete then dismiss the progress dialogbox
    * */
    public class writeCsv extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread while holding the activity as its context.
            RestoreContact restoreContact = new RestoreContact(ContactBackup.this);
            restoreContact.createCSV();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogBox.showProgressDialog(ContactBackup.this);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //Dismiss dialog when completion of backgroung thread
            ProgressDialogBox.dismissDialog();
            // Dropbox is tested first, so it wins if both buttons are somehow checked.
            if (rdDropBox.isChecked()) {
                upload(); //if rdDropBox is checked then upload to dropbox
            } else if (rdDrive.isChecked()) {
                //if rdDrive is checked then upload to google drive
                new CreateFileAsyncTask(ContactBackup.this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/callrecorder/contact.csv",
                        "text/csv", "contact").execute();
            }

            // Home opens and this activity finishes straight after the upload task starts, without
            // waiting for it.
            startActivity(new Intent(ContactBackup.this, HomeActvity.class));
            finish();
        }
    }
}
