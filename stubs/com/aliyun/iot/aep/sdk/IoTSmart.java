// Stand-in for the Living Link SDK's IoTSmart entry point (outside code): init records the config
// and makes the SDK usable; it keeps the language and the current country (a few known countries,
// each with its data-center region); showCountryList shows those countries in a dialog on the
// screen in front.
package com.aliyun.iot.aep.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class IoTSmart {

    public static class AppKeyConfig {
        public String appKey;
        public String appSecret;
    }

    public static class PushConfig {
    }

    public static class InitConfig {
        String productEnv;
        int regionType;
        boolean debug;
        PushConfig pushConfig;
        AppKeyConfig appKeyConfig;

        public InitConfig setProductEnv(String productEnv) { this.productEnv = productEnv; return this; }
        public InitConfig setRegionType(int regionType) { this.regionType = regionType; return this; }
        public InitConfig setDebug(boolean debug) { this.debug = debug; return this; }
        public InitConfig setPushConfig(PushConfig pushConfig) { this.pushConfig = pushConfig; return this; }
        public InitConfig setAppKeyConfig(AppKeyConfig appKeyConfig) { this.appKeyConfig = appKeyConfig; return this; }
    }

    public static class Country {
        public String code;
        public String domainAbbreviation;
        public String areaName;
    }

    public interface ICountrySetCallBack {
        void onCountrySet(boolean success);
    }

    public interface ICountrySelectCallBack {
        void onCountrySelected(Country country);
    }

    /** code, domainAbbreviation, areaName, short region id of the data center serving it. */
    private static final String[][] COUNTRIES = {
            {"86", "CN", "China", "cn-shanghai"},
            {"44", "GB", "United Kingdom", "eu-central-1"},
            {"1", "US", "United States", "us-west-1"},
            {"65", "SG", "Singapore", "ap-southeast-1"},
            {"81", "JP", "Japan", "ap-northeast-1"},
    };

    private static InitConfig config;
    private static String productScope;
    private static String language;
    private static String[] country;
    private static Application application;
    private static Activity front;

    public static void init(Application app, InitConfig initConfig) {
        config = initConfig;
        if (application != app) {
            application = app;
            front = null;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { front = a; }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { if (front == a) front = null; }
            });
        }
    }

    /** True once init has run: the cloud refuses every request before that. */
    public static boolean isInitialized() {
        return config != null;
    }

    /** The application given to init, or null before it (used by the login stand-in). */
    public static Application getApplication() {
        return application;
    }

    public static void setProductScope(String scope) {
        productScope = scope;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static void setCountry(String code, ICountrySetCallBack callBack) {
        Country c = new Country();
        c.code = code;
        setCountry(c, callBack);
    }

    /** Known countries only: matched by code, and by domainAbbreviation when one is given. */
    public static void setCountry(Country c, ICountrySetCallBack callBack) {
        for (String[] known : COUNTRIES) {
            if (known[0].equals(c.code) && (c.domainAbbreviation == null || c.domainAbbreviation.isEmpty()
                    || known[1].equalsIgnoreCase(c.domainAbbreviation))) {
                country = known;
                callBack.onCountrySet(true);
                return;
            }
        }
        callBack.onCountrySet(false);
    }

    public static String getShortRegionId() {
        return country == null ? null : country[3];
    }

    /** Shows the countries as "name +code" on the screen in front; a pick goes to the listener. */
    public static void showCountryList(ICountrySelectCallBack listener) {
        if (front == null) {
            return;
        }
        String[] items = new String[COUNTRIES.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = COUNTRIES[i][2] + " +" + COUNTRIES[i][0];
        }
        new AlertDialog.Builder(front)
                .setTitle("Country/Region")
                .setItems(items, (d, i) -> {
                    Country c = new Country();
                    c.code = COUNTRIES[i][0];
                    c.domainAbbreviation = COUNTRIES[i][1];
                    c.areaName = COUNTRIES[i][2];
                    listener.onCountrySelected(c);
                })
                .show();
    }
}
