/*
 * Stores a language code in the default shared preferences and applies it to a context's
 * resources. onAttach re-applies the stored code, if there is one, and hands back the same
 * context.
 */
package com.telvevan.simplecameradisable.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language chosen in the left menu and applies it to each screen's resources.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, null);
        if (language != null) {
            applyLocale(context, language);
        }
        return context;
    }

    public static void setLocale(Context context, String language) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later onAttach already sees the new code.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        applyLocale(context, language);
    }

    private static void applyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This also sets the JVM-wide default locale, which stays changed until another language
        // is set.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
