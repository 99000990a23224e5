/*
 * Sets the JVM default locale to each device locale and checks the language string LocaleManager
 * reports, then saves a language and checks that it wins; the default locale is put back after the
 * test.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenlerex.aliiot.plugins.utils.LocaleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** LocaleManager's language: the saved choice, else the zh variants, else language-COUNTRY, else en-US. */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {
    private final Locale locale = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    @Test
    public void languageFollowsTheLocaleUntilOneIsSaved() {
        expect("zh_TW", Locale.TAIWAN);
        expect("zh_TW", new Locale("zh", "HK"));
        expect("zh_TW", Locale.forLanguageTag("zh-Hant-TW"));
        expect("zh-CN", Locale.SIMPLIFIED_CHINESE);
        // The country is not kept as given: de-AT reports de-DE, while sv-SE falls back to en-US.
        expect("de-DE", new Locale("de", "AT"));
        expect("en-US", new Locale("sv", "SE"));

        // The saved choice beats even a zh locale that would otherwise give zh_TW.
        LocaleManager.setCurrentLanguage(app, "ja-JP");
        expect("ja-JP", Locale.TAIWAN);
    }

    private void expect(String language, Locale deviceLocale) {
        Locale.setDefault(deviceLocale);
        assertEquals(deviceLocale.toString(), language, LocaleManager.getCurrentLanguage(app));
    }
}
