package com.example.themecyber.callrecorder.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.themecyber.callrecorder.interfaces.Global;

/**
 * The app's settings, kept in the preferences file named Global.KEY_MY_PREF.
 */
public class Prefrences {
    SharedPreferences preferences;

    public Prefrences(Context context) {
        preferences = context.getSharedPreferences(Global.KEY_MY_PREF, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // null when the key was never saved
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // false when the key was never saved
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
