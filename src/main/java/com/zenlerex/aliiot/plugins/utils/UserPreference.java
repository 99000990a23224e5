/*
 * Stores and reads a single country code in its own private preferences file through one shared
 * instance.
 */
package com.zenlerex.aliiot.plugins.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreference {

    public static final String PREFERENCE_FILE_KEY = "com.zenlerex.aliiot.PREFERENCE_FILE_KEY";

    public static final String KEY_DEFAULT_COUNTRY_CODE = "user.pref.country.code";

    /**
     * The nested holder is initialized on the first getInstance call, and class initialization
     * guarantees one instance without locking.
     */
    private static class Holder {
        private static final UserPreference userPreference = new UserPreference();
    }

    public static UserPreference getInstance() {
        return Holder.userPreference;
    }

    /**
     * Overwrites any earlier code; apply() writes to disk in the background.
     */
    public void setCountryCode(Context context, String code) {
        SharedPreferences preferences = getSharePreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_DEFAULT_COUNTRY_CODE, code);
        editor.apply();
    }

    /**
     * Returns defaultValue when no code has been stored yet.
     */
    public String getCountryCode(Context context, String defaultValue) {
        SharedPreferences preferences = getSharePreferences(context);
        return preferences.getString(KEY_DEFAULT_COUNTRY_CODE, defaultValue);
    }

    private SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }
}
