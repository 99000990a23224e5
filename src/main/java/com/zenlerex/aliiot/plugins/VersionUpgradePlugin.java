/*
 * Checks a remote JSON metadata file for a newer build of the app and, if one exists, starts a
 * download dialog and reports its events back to Flutter. checkUpgrade is the only method Flutter
 * can call in. handleCheckUpgrade fetches the metadata with OkHttp, compares its build number with
 * the installed versionCode in needUpgrade, and answers with a CheckUpgradeResult. After that, the
 * listener built in showUpgradeDialog pushes upgradeResponse, upgradeProgress and upgradeResult
 * calls to Flutter as the user accepts or cancels and the download advances. Network, status and
 * parse failures are answered as "not upgradable" rather than as errors.
 */
package com.zenlerex.aliiot.plugins;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import com.azhon.appupdate.manager.DownloadManager;
import com.zenlerex.aliiot.R;
import com.zenlerex.aliiot.model.misc.CheckUpgradeRequest;
import com.zenlerex.aliiot.model.misc.CheckUpgradeResponse;
import com.zenlerex.aliiot.model.misc.CheckUpgradeResult;
import com.zenlerex.aliiot.model.misc.UserUpgradeResponse;
import com.zenlerex.aliiot.model.misc.VersionUpgradeProgress;
import com.zenlerex.aliiot.model.misc.VersionUpgradeResult;
import com.zenlerex.aliiot.plugins.utils.LocaleManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VersionUpgradePlugin extends BasePlugin {

    private static final String CHANNEL_NAME = "plugins.linkjob.top/version_upgrade_channel";

    /**
     * Format string whose single %s is filled with the request's appKey. When the system property
     * version.upgrade.url is set, it replaces this string and must also contain one %s.
     */
    private static final String BASE_URL = "https://app-download.vendor.example/smarthome-ali-%s.json";

    private static final String METHOD_CHECK_UPGRADE = "checkUpgrade";
    /**
     * These three names are not registered as handlers. They are the methods this plugin invokes
     * on the Flutter side during the download flow.
     */
    private static final String METHOD_UPGRADE_PROGRESS = "upgradeProgress";
    private static final String METHOD_UPGRADE_RESULT = "upgradeResult";
    private static final String METHOD_USER_RESPONSE = "upgradeResponse";

    /**
     * Reported both when the call arguments cannot be parsed and when no activity is bound at
     * response time.
     */
    private static final String ERR_ILLEGAL_STATE = "1001";

    /**
     * Only checkUpgrade is put here, in initMethodHandlers, so every other incoming method name
     * gets notImplemented.
     */
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();

    @Override
    protected String getMethodChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(call.method);
        if (handler != null) {
            Log.i(TAG, String.format("on method call: %s, arguments; %s", call.method, call.arguments));
            handler.onMethodCall(call, result);
        } else {
            Log.e(TAG, "no handler found for method: " + call.method);
            result.notImplemented();
        }
    }

    @Override
    protected void postInit() {
        initMethodHandlers();
    }

    protected void initMethodHandlers() {
        methodHandlers.put(METHOD_CHECK_UPGRADE, this::handleCheckUpgrade);
    }

    /**
     * A new OkHttpClient is built for each check and the request is enqueued. The result is
     * therefore answered later, from OkHttp's callback thread, not from the calling thread.
     */
    private void handleCheckUpgrade(MethodCall call, MethodChannel.Result result) {
        CheckUpgradeRequest upgradeReq = parseParameters(call, CheckUpgradeRequest.class);
        // Missing or unparseable arguments fail the call immediately, without any network request.
        if (upgradeReq == null) {
            methodChannelFail(result, ERR_ILLEGAL_STATE, R.string.version_upgrade_str_1001);
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .url(String.format(System.getProperty("version.upgrade.url", BASE_URL), upgradeReq.getAppKey()))
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "get metadata failed", e);
                CheckUpgradeResult upgradeResult = new CheckUpgradeResult();
                upgradeResult.setUpgradable(false);
                methodChannelSuccess(result, upgradeResult);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 counts as no update; for example, both 404 and 500
                // reply with upgradable false. The response is closed before each of these early
                // returns to release the connection.
                if (response.code() != 200 || response.body() == null) {
                    Log.e(TAG, "get metadata failed, code = " + response.code());
                    response.close();
                    methodChannelSuccess(result, new CheckUpgradeResult(false));
                    return;
                }

                // Showing the dialog needs an Activity, so without a binding the call fails with
                // ERR_ILLEGAL_STATE instead of replying not upgradable.
                if (activityPluginBinding == null) {
                    Log.e(TAG, "plugin binding is null");
                    response.close();
                    methodChannelFail(result, ERR_ILLEGAL_STATE,
                            R.string.version_upgrade_str_1001, null);
                    return;
                }

                CheckUpgradeResponse upgradeResponse;
                try {
                    // bytes() reads the whole body into memory. Any exception from reading or from
                    // JSON parsing is answered as no update.
                    upgradeResponse = JSON.parseObject(response.body().bytes(),
                            CheckUpgradeResponse.class);
                } catch (Exception e) {
                    methodChannelSuccess(result, new CheckUpgradeResult(false));
                    return;
                }

                // A body that parses to null, or a build number that is not above the installed
                // one, both mean no update.
                if (upgradeResponse == null || !needUpgrade(upgradeResponse)) {
                    methodChannelSuccess(result, new CheckUpgradeResult(false));
                    return;
                }

                // The dialog is started before Flutter is answered, and the answer carries the
                // parsed metadata. The user's accept or cancel choice arrives later, through
                // upgradeResponse.
                showUpgradeDialog(activityPluginBinding.getActivity(), upgradeResponse);
                CheckUpgradeResult upgradeResult = new CheckUpgradeResult();
                upgradeResult.setCheckUpgradeResponse(upgradeResponse);
                upgradeResult.setUpgradable(true);
                methodChannelSuccess(result, upgradeResult);
            }
        });
    }

    /**
     * Compares only build numbers, and versionName is just logged. An installed versionCode of 41
     * against a buildNo of 42 returns true, while 42 against 42 returns false. If the package info
     * cannot be found, the result is no update.
     */
    private boolean needUpgrade(CheckUpgradeResponse upgradeResponse) {
        PackageManager pm = getApplication().getPackageManager();
        String pkgName = getApplication().getPackageName();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            Log.d(TAG, String.format("current versionName = %s, versionCode = %d, apk meta versionName = %s, " +
                            "versionCode = %d",
                    pi.versionName, pi.versionCode, upgradeResponse.getVersion(),
                    upgradeResponse.getBuildNo()));
            if (pi.versionCode < upgradeResponse.getBuildNo()) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the description for the current language from the metadata's descriptions map. It falls
     * back to the version_upgrade_str_1002 string when the map is absent or has no entry for that
     * language.
     */
    private void showUpgradeDialog(Activity activity, CheckUpgradeResponse upgradeResponse) {
        Log.i(TAG, "apk version metadata got: "
                + upgradeResponse);
        String lang = LocaleManager.getCurrentLanguage(getApplication());
        String desc = getString(R.string.version_upgrade_str_1002);
        if (upgradeResponse.getDescriptions() != null) {
            // Map values are cast to String, so a non-String entry for the current language throws
            // ClassCastException.
            String localDesc = (String) upgradeResponse.getDescriptions().get(lang);
            if (localDesc != null) {
                desc = localDesc;
            }
        }
        // The upgrade is not forced and a notification is shown. The downloaded file is named
        // after the app_name string with .apk appended.
        DownloadManager manager = new DownloadManager.Builder(activity)
                .apkUrl(upgradeResponse.getDownloadUrl())
                .apkName(getString(R.string.app_name) + ".apk")
                .smallIcon(R.mipmap.ic_launcher)
                .apkVersionName(upgradeResponse.getVersion())
                .apkVersionCode(upgradeResponse.getBuildNo())
                .apkDescription(desc)
                .enableLog(false)
                .showBgdToast(false)
                .forcedUpgrade(false)
                .showNotification(true)
                .jumpInstallPage(true)
                .onDownloadListener(new OnDownloadListenerAdapter() {

                    // Cancel reports upgradeResponse false and start reports true. Flutter learns
                    // the user's choice only from these two events.
                    @Override
                    public void cancel() {
                        super.cancel();
                        invokeFlutterChannelMethodWithSuccess(METHOD_USER_RESPONSE, new UserUpgradeResponse(false));
                    }

                    @Override
                    public void done(File apk) {
                        // Completion and error both report through upgradeResult: true on success,
                        // and the error's localized message on failure.
                        super.done(apk);
                        invokeFlutterChannelMethodWithSuccess(METHOD_UPGRADE_RESULT,
                                new VersionUpgradeResult(true));
                    }

                    @Override
                    public void downloading(int max, int progress) {
                        // Each progress event forwards max and progress unchanged, leaving any
                        // percentage to Flutter; for example, progress 50 with max 200 means a
                        // quarter is done.
                        super.downloading(max, progress);
                        invokeFlutterChannelMethodWithSuccess(METHOD_UPGRADE_PROGRESS,
                                new VersionUpgradeProgress(max, progress));
                    }


                    @Override
                    public void error(Throwable e) {
                        super.error(e);
                        Log.e(TAG, "failed to download apk", e);
                        invokeFlutterChannelMethodWithSuccess(METHOD_UPGRADE_RESULT,
                                new VersionUpgradeResult(e.getLocalizedMessage()));
                    }

                    @Override
                    public void start() {
                        super.start();
                        invokeFlutterChannelMethodWithSuccess(METHOD_USER_RESPONSE, new UserUpgradeResponse(true));
                    }
                })
                .build();
        // Starts the library's download flow. From here on, the listener above receives its
        // events.
        manager.download();
    }

}
