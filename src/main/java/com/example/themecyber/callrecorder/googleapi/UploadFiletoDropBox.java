/*
 * Reads the local file at the given path and sends it to the root of the linked Dropbox account
 * under the same name. The work runs on the AsyncTask background thread, and the result is true on
 * success.
 */
package com.example.themecyber.callrecorder.googleapi;

import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads one file to the linked Dropbox account, under its own file name, off the UI thread.
 */
public class UploadFiletoDropBox extends AsyncTask<Void, Void, Boolean> {
    private DropboxAPI<?> dropboxApi;
    private String path;

    public UploadFiletoDropBox(DropboxAPI<?> dropboxApi, String path) {
        this.dropboxApi = dropboxApi;
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            dropboxApi.putFile("/" + file.getName(), in, file.length(), null, null);
            return true;
        } catch (Exception e) {
            Log.e("dropbox", "upload failed: " + e.getMessage());
            return false;
        }
    }
}
