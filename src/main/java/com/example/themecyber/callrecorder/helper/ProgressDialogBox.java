/*
 * Holds one non-cancelable progress dialog in a static field, so the code that shows it and the
 * code that dismisses it need not pass a reference between them.
 */
package com.example.themecyber.callrecorder.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while the contacts backup is written.
 */
public class ProgressDialogBox {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second dismiss call does nothing.
            progressDialog = null;
        }
    }
}
