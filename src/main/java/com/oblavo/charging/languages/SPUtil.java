/*
 * Stores the language choice in a private SharedPreferences file through one shared instance.
 * getInstance creates it on first use with double-checked locking, and the field is volatile so
 * other threads see a fully built object. Only the first caller's application context is kept, and
 * later contexts are ignored.
 */
package com.oblavo.charging.languages;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen language: 0 follows the system, 1 English, 2 Simplified Chinese, 3 Traditional
 * Chinese, 4 Japanese.
 */
public class SPUtil {
    private static final String SP_NAME = "language_setting";
    private static final String TAG_LANGUAGE = "language_select";
    private static volatile SPUtil instance;

    private final SharedPreferences mSharedPreferences;

    private SPUtil(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The check outside the lock skips synchronisation once the instance exists. The check inside
     * it stops two threads that both saw null from each creating one.
     */
    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }

    public void saveLanguage(int select) {
        // apply() writes in the background, but getSelectLanguage sees the new value at once
        // through the same SharedPreferences object.
        mSharedPreferences.edit().putInt(TAG_LANGUAGE, select).apply();
    }

    public int getSelectLanguage() {
        // Defaults to 0 when nothing was saved, so a fresh install follows the system language.
        return mSharedPreferences.getInt(TAG_LANGUAGE, 0);
    }
}
