package com.example.themecyber.callrecorder.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

/**
 * Creates a file on Google Drive with the bytes of a local file, off the UI thread. The Drive
 * address is the system property "callrecorder.drive.url", or the Drive client's own when unset.
 */
public class CreateFileAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private String path, mimeType, title;

    public CreateFileAsyncTask(Context context, String path, String mimeType, String title) {
        this.context = context;
        this.path = path;
        this.mimeType = mimeType;
        this.title = title;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                    .setRootUrl(System.getProperty("callrecorder.drive.url", Drive.DEFAULT_ROOT_URL))
                    .setApplicationName(context.getPackageName()).build();
            File metadata = new File().setName(title).setMimeType(mimeType);
            return drive.files().create(metadata, new FileContent(mimeType, new java.io.File(path))).execute().getId();
        } catch (Exception e) {
            Log.e("drive", "upload failed: " + e.getMessage());
            return null;
        }
    }
}
