/*
 * Callback interface through which a caller asks which Locale to apply for a given Context.
 */
package com.oblavo.charging.languages;

import android.content.Context;

import java.util.Locale;

public interface LanguageLocalListener {
    /**
     * 切换语言的Listener
     */
    public Locale getSetLanguageLocale(Context context);
}
