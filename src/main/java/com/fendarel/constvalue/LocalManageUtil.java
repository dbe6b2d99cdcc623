/*
 * Keeps the chosen language as an int in a private preferences file and turns it into a Locale.
 * getSetLanguageLocale is the single mapping point. setLocal uses it to wrap a context in a copied
 * configuration, and onConfigurationChanged uses it to overwrite the live configuration. A new
 * language therefore needs only a new case there and the matching value passed to
 * saveSelectLanguage.
 */
package com.fendarel.constvalue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's language choice: 0 follows the system, 1 simplified Chinese, 2 traditional Chinese
 * (Hong Kong), 3 English. Activities apply it in attachBaseContext (setLocal), services in
 * onConfigurationChanged.
 */
public class LocalManageUtil {

    private static final String SP_NAME = "language_setting";
    private static final String KEY_SELECT = "language_select";

    /** The selected language (0 = follow the system). */
    public static int getSelectStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key yields 0, so until saveSelectLanguage has run the system language is used.
        return sp.getInt(KEY_SELECT, 0);
    }

    /** Stores the language picked on the language screen; activities started after it use it. */
    public static void saveSelectLanguage(Context context, int select) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a getSelectStatus right after already sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SELECT, select).apply();
    }

    /** The locale of the selected language. */
    public static Locale getSetLanguageLocale(Context context) {
        switch (getSelectStatus(context)) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.ENGLISH;
            case 0:
            // Any other stored value, for example 7, also falls back to the system locale rather
            // than failing.
            default:
                return getSystemLocale();
        }
    }

    private static Locale getSystemLocale() {
        // Resources.getSystem() reads the device configuration rather than the app's, so a locale
        // the app has already forced does not feed back into choice 0.
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /** A context whose resources use the selected language. */
    public static Context setLocal(Context context) {
        Locale locale = getSetLanguageLocale(context);
        // Copied so that the context's own configuration stays untouched;
        // createConfigurationContext then builds fresh resources for the copy only.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        return context.createConfigurationContext(configuration);
    }

    /** Puts the selected language back into the context's resources after a configuration change. */
    @SuppressWarnings("deprecation")
    public static void onConfigurationChanged(Context context) {
        Locale locale = getSetLanguageLocale(context);
        Resources resources = context.getResources();
        // Unlike setLocal, this edits the resources' live configuration object in place and pushes
        // it back through updateConfiguration, because here the context is kept rather than
        // replaced.
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
