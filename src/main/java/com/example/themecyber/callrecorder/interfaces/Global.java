/*
 * Shared constants: the Android broadcast actions for phone state, outgoing calls and boot
 * completion, keys for storing and passing recording details, a preference file name, and names
 * for an app key, secret and stored account credentials.
 */
package com.example.themecyber.callrecorder.interfaces;

public interface Global {
    String ACTION_IN = "android.intent.action.PHONE_STATE";
    String ACTION_OUT = "android.intent.action.NEW_OUTGOING_CALL";
    String KEY_MOB_NO = "mob_no";
    String KEY_NAME = "name";
    String KEY_NOTE = "note";
    String KEY_FILE_NAME="file_name";
    String KEY_FILE_PATH="file_path";
    String KEY_IMAGE_NAME="image_name";
    String KEY_DIR_PATH="dir_path";
    String KEY_SAVED_TIME = "saved_time";
    String KEY_FILE_SIZE = "file_size";
    String KEY_MY_PREF="callrecorder";
    String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    String APP_KEY = "YOUR_APP_KEY";

    String APP_SECRET = "YOUR_APP_SECRET";
    String ACCOUNT_PREFS_NAME = "drop_box";
    String ACCESS_KEY_NAME = "auth";

    String ACCESS_SECRET_NAME = "app_secret";

}
