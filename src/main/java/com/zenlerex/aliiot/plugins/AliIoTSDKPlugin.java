/*
 * Exposes Alibaba IoT SDK setup to Flutter as a singleton method-channel plugin. The init handler
 * is registered under the INIT_SDK name in the inherited methodHandlers map. It configures
 * IoTSmart, the language, the default country, the UI bundle and the login activity, then answers
 * Dart with true. Attaching to the engine separately disables local-search IP lookup in TmpSdk.
 * initSDK needs the base class to supply an AApplication; without one it only logs.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.zenlerex.aliiot.BuildConfig;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.plugins.utils.LocaleManager;
import com.zenlerex.aliiot.ui.OALoginActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AliIoTSDKPlugin extends AliBasePlugin {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to obtain it.
     */
    private static final AliIoTSDKPlugin instance = new AliIoTSDKPlugin();

    private AliIoTSDKPlugin() {}

    public static AliIoTSDKPlugin getInstance() {
        return instance;
    }

    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.GenericSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {
        methodHandlers.put(MethodName.INIT_SDK.getValue(), this::init);
    }

    /**
     * Arguments are ignored; initialization runs on the calling thread, then Dart is answered.
     */
    private void init(Map<String, Object> arguments, MethodChannel.Result result) {
        initSDK();
        // Replies true even when initSDK returned early for lack of an application, so success
        // does not prove the SDK was set up.
        methodChannelSuccess(result, true);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Runs on every attach, whether or not init is ever called from Dart.
        super.onAttachedToEngine(flutterPluginBinding);

        // 禁止局域网获取ip地址数据
        TmpSdk.setTmpAbilityConfigMap("KEY_ENABLE_LOCAL_SEARCH_GET_IP_ADDRESS", "false");
    }

    private void initSDK() {
        //  获取context
        AApplication aliApplication = getAliApplication();
        if (aliApplication == null) {
            Log.e(TAG, "application is null, cannot init sdk");
            return;
        }
        
        IoTSmart.AppKeyConfig keyConfig = new IoTSmart.AppKeyConfig();
        keyConfig.appKey = "YOUR_APP_KEY";
        keyConfig.appSecret = "YOUR_APP_SECRET";
        //设置默认环境为线上环境
        String debugEnv = "production";
        //初始化IoTSmart
        IoTSmart.PushConfig pushConfig = new IoTSmart.PushConfig();

        // The region comes from the build config, which setDefaultCountry also checks; the push
        // config keeps its defaults.
        IoTSmart.InitConfig iotInitConfig = new IoTSmart.InitConfig().setProductEnv(debugEnv)
                .setRegionType(BuildConfig.REGION_TYPE)
                .setDebug(false)
                .setPushConfig(pushConfig)
                .setAppKeyConfig(keyConfig);
        IoTSmart.setProductScope("product_scope_all");
        // The product scope is set before init; language, country, bundle and login class are set
        // only after it.
        IoTSmart.init(aliApplication, iotInitConfig);
        // 初始化SDK插件语言
        IoTSmart.setLanguage(LocaleManager.getCurrentLanguage(aliApplication));

        // 中国
        setDefaultCountry("86", "");

        // 指定没有UI资源的模块使用哪个应用的资源
        ConfigManager.getInstance().setBundleName("com.alibaba.sdk.android.openaccount.ui");
        ConfigManager.getInstance().setBundleName("com.zenlerex.aliiot");

        // 将默认的登录Activity替换成自定义的登录Activity
        OALoginAdapter loginAdapter = (OALoginAdapter) LoginBusiness.getLoginAdapter();
        loginAdapter.setDefaultLoginClass(OALoginActivity.class);
    }

    /**
     * Acts only when REGION_TYPE is 0. An empty domainAbbreviation, as initSDK passes with code
     * 86, takes the code-only overload; otherwise a Country carries both values. The outcome
     * arrives in a callback and is only logged. A null domainAbbreviation throws on isEmpty.
     */
    public void setDefaultCountry(String code, String domainAbbreviation) {
        if (BuildConfig.REGION_TYPE == 0) {
            if (domainAbbreviation.isEmpty()) {
                IoTSmart.setCountry(code, isSuccess -> {
                    Log.d(TAG, String.format("设置国家/地区. [country = %s, success = %b]", code, isSuccess));
                    Log.d(TAG, "APP连接的数据中心为: " + IoTSmart.getShortRegionId() );
                });
            } else {
                IoTSmart.Country country = new IoTSmart.Country();
                country.code = code;
                country.domainAbbreviation = domainAbbreviation;
                IoTSmart.setCountry(country, isSuccess -> {
                    Log.d(TAG, String.format("设置国家/地区. [country = %s, success = %b]", code, isSuccess));
                    Log.d(TAG, "APP连接的数据中心为: " + IoTSmart.getShortRegionId() );
                });
            }
        }
    }
}
