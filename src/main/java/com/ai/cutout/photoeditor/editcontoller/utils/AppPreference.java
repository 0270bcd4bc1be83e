/*
 * Wraps the app's default shared preferences for reading and writing string values.
 */
package com.ai.cutout.photoeditor.editcontoller.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences; a missing key reads as null.
 */
public class AppPreference {
    public SharedPreferences preferences;

    public AppPreference(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to memory at once and to disk in the background, returning without waiting.
        preferences.edit().putString(key, value).apply();
    }
}
