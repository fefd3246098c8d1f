/*
 * Stores string ad settings in a private shared-preferences file named after the app's package.
 */
package com.example.asp_win_7.makemeold.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad settings in the app's shared preferences.
 */
public class PrefrenceADS {
    private final SharedPreferences preferences;

    public PrefrenceADS(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void save_STRING(String key, String value) {
        // apply() writes in the background and reports no failure; later reads in this process
        // already see the value.
        preferences.edit().putString(key, value).apply();
    }
}
