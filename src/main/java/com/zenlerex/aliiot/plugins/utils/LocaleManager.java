/*
 * Keeps the app's chosen language in a private preferences file and applies it to the process
 * default locale, the context's resources and the IoTSmart SDK. setCurrentLanguage is the only
 * writer. getCurrentLanguage returns the stored value, or, when none is stored, builds a tag from
 * the device default locale through the two lookup tables.
 */
package com.zenlerex.aliiot.plugins.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.aliyun.iot.aep.sdk.IoTSmart;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleManager {

    private static final String SHARE_PREFERENCE_NAME = "SMART_HOME";

    private static final String SETTING_LANGUAGE = "LANGUAGE";

    /**
     * Keyed by the full Locale.toString() form, so only exact matches such as "zh_HK" hit; every
     * entry maps a Chinese region to "zh_TW".
     */
    private static final Map<String, String> SUPPORTED_LOCALES = new HashMap<>();

    static {
        SUPPORTED_LOCALES.put("zh_TW", "zh_TW");
        SUPPORTED_LOCALES.put("zh_HK", "zh_TW");
        SUPPORTED_LOCALES.put("zh_SG", "zh_TW");
        SUPPORTED_LOCALES.put("zh_MO", "zh_TW");
        SUPPORTED_LOCALES.put("zh_TW_#Hant", "zh_TW");
    }

    /**
     * Gives a default country for a bare language code; a language absent here makes
     * getCurrentLanguage fall back to "en-US".
     */
    private static final Map<String, String> LOCALE_COUNTRY_MAP = new HashMap<>();

    static {
        LOCALE_COUNTRY_MAP.put("zh", "CN");
        LOCALE_COUNTRY_MAP.put("en", "US");
        LOCALE_COUNTRY_MAP.put("fr", "FR");
        LOCALE_COUNTRY_MAP.put("de", "DE");
        LOCALE_COUNTRY_MAP.put("ja", "JP");
        LOCALE_COUNTRY_MAP.put("ko", "KR");
        LOCALE_COUNTRY_MAP.put("es", "ES");
        LOCALE_COUNTRY_MAP.put("ru", "RU");
        LOCALE_COUNTRY_MAP.put("it", "IT");
        LOCALE_COUNTRY_MAP.put("hi", "IN");
        LOCALE_COUNTRY_MAP.put("pt", "PT");
        LOCALE_COUNTRY_MAP.put("pl", "PL");
        LOCALE_COUNTRY_MAP.put("nl", "NL");
    }

    public static void setCurrentLanguage(Context context, String language) {
        // The whole argument becomes the locale's language part, with no country split out.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        IoTSmart.setLanguage(language);

        // Stored only after the locale and SDK are updated; apply() writes to disk in the
        // background, but a read right after already sees the new value in memory.
        SharedPreferences.Editor editor = getSharePreference(context).edit();
        editor.putString(SETTING_LANGUAGE, language);
        editor.apply();
    }

    public static String getCurrentLanguage(Context context) {
        String language = getSharePreference(context).getString(SETTING_LANGUAGE, "");
        // An empty stored string counts as unset, the same as a missing key.
        if (language.length() > 0) {
            return language;
        } else {
            Locale defaultLocal = Locale.getDefault();
            Log.e("test", "test" + defaultLocal.toString());
            // 一些特殊的语言
            language = SUPPORTED_LOCALES.get(defaultLocal.toString());
            if (language != null) {
                return language;
            }
            // 通用情况
            String country = LOCALE_COUNTRY_MAP.get(defaultLocal.getLanguage());
            if (country == null) {
                return "en-US";
            } else {
                return String.format("%s-%s", defaultLocal.getLanguage(), country);
            }
        }
    }

    private static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
