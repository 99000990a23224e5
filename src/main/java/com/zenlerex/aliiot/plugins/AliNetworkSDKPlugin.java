/*
 * Bridges Flutter method calls to the Aliyun device-center SDK so the app can provision devices
 * onto Wi-Fi (soft AP, BLE, broadcast, zero-config, QR) and bind cellular, time-window or DDQR
 * devices to a home. startConfig takes the shared configuringLock, starts one asynchronous flow,
 * answers the call at once and starts a timeout thread. The flow then runs AddDeviceBiz.setDevice,
 * startAddDevice, toggleProvision, getDeviceToken and bindDevice in that order, and reports each
 * step as ConfigProgress or ConfigStatus events. The bind end, every failure path and the timeout
 * all go through releaseLockAndStopConfig, which stops the SDK, interrupts the timer and clears
 * both static flags. The three direct bind handlers skip the lock and instead answer their call
 * from the bind callback.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.zenlerex.aliiot.model.AliConfigTypeEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.model.device.IoTBindDeviceDDQRRequest;
import com.zenlerex.aliiot.model.device.IoTBindDeviceGPRSRequest;
import com.zenlerex.aliiot.model.device.IoTBindDeviceRequest;
import com.zenlerex.aliiot.model.device.IoTBindDeviceTimeWindowRequest;
import com.zenlerex.aliiot.model.device.IoTNetworkConfigProgressResult;
import com.zenlerex.aliiot.model.device.IoTNetworkConfigResult;
import com.zenlerex.aliiot.model.device.IoTNetworkConfigStep;
import com.zenlerex.aliiot.model.device.IoTNetworkDiscoveredDeviceResult;
import com.zenlerex.aliiot.model.device.IoTNetworkGetDeviceTokenRequest;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 阿里配网功能 interface
 */
public class AliNetworkSDKPlugin extends AliBasePlugin {
    // 配网超时时间
    private static final int TIMEOUT_CONFIG_SECONDS = 60;
    // 是否正在配网，同一时刻只运行一个请求
    private static final AtomicBoolean configuringLock = new AtomicBoolean(false);
    // 是否已有设备进入配网流程
    private static final AtomicBoolean isConfiguring = new AtomicBoolean(false);
    // 配网方式
    private static final String CONFIG_TYPE_AP = "ForceAliLinkTypeSoftAP";
    /**
     * Each of these link-type strings is written into DeviceInfo.linkType before the device is
     * handed to AddDeviceBiz; CONFIG_TYPE_BLE also makes normalConfig look the device up in the
     * discoveredDevices cache.
     */
    private static final String CONFIG_TYPE_BLE = "ForceAliLinkTypeBLE";
    private static final String CONFIG_TYPE_BROADCAST = "ForceAliLinkTypeBroadcast";
    private static final String CONFIG_TYPE_ZERO = "ForceAliLinkTypeZeroAP";
    private static final String CONFIG_TYPE_QR = "ForceAliLinkTypeQR";
    // 超时检测线程
    private Thread timeoutCheckThread;
    // 已经发现的设备(蓝牙设备中使用)
    private final ConcurrentMap<String, DeviceInfo> discoveredDevices = new ConcurrentHashMap<>();

    /**
     * Supplies AliBasePlugin with the NetworkSDK channel name, which Flutter must use when it
     * calls any handler below.
     */
    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.NetworkSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {
        // Each MethodName string is mapped to its handler in the inherited methodHandlers map; an
        // entry missing here means the matching Flutter call never reaches this class.
        methodHandlers.put(MethodName.Configuration_DiscoverDevice.getValue(), this::discoverDevice);
        methodHandlers.put(MethodName.Configuration_StopDiscover.getValue(), this::stopDiscover);
        methodHandlers.put(MethodName.Configuration_StartConfig.getValue(), this::startConfig);
        methodHandlers.put(MethodName.Configuration_StopConfig.getValue(), this::stopConfig);
        methodHandlers.put(MethodName.Configuration_TimeWindowConfig.getValue(), this::timeWindowConfig);
        methodHandlers.put(MethodName.Configuration_GPRSConfig.getValue(), this::gprsConfig);
        methodHandlers.put(MethodName.Configuration_DDQRConfig.getValue(), this::ddqrConfig);
    }

    /**
     * 设备发现
     *
     * @param args   请求参数
     * @param result 结果
     */
    private void discoverDevice(Map<String, Object> args, MethodChannel.Result result) {
        // Clears the cache and starts BLE enrollee discovery, then answers true before any device
        // is found, so devices reach Flutter only as DeviceDiscovered events.
        Log.i(TAG, "开始发现设备");
        // 清空之前的缓存
        discoveredDevices.clear();
        // 只发现低功耗蓝牙可配网设备
        EnumSet<DiscoveryType> types = EnumSet.of(DiscoveryType.BLE_ENROLLEE_DEVICE);
        // This callback can fire many times. Each event carries only the devices in that batch,
        // while discoveredDevices keeps growing until the next discoverDevice call clears it.
        LocalDeviceMgr.getInstance().startDiscovery(getApplication(), types, null, (type, deviceInfo) -> {
            List<IoTNetworkDiscoveredDeviceResult.Item> dvs = new ArrayList<>();
            for (DeviceInfo v : deviceInfo) {
                Log.i(TAG, String.format("发现设备, deviceInfo => %s", v));
                // The cache key is the device name, or the MAC with colons removed and
                // lower-cased, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". Flutter receives
                // this key as the name and sends it back as deviceName, which normalConfig uses
                // for its lookup.
                String key = v.deviceName != null ? v.deviceName : v.mac.replace(":", "").toLowerCase();
                discoveredDevices.put(key, v);
                dvs.add(new IoTNetworkDiscoveredDeviceResult.Item(v.deviceId, key, v.productKey, v.productId, v.mac));
            }
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_DeviceDiscovered.getValue(), new IoTNetworkDiscoveredDeviceResult(dvs));
        });
        // Discovery keeps running after this reply until stopDiscover is called or a config stops
        // it through internalStopConfig.
        methodChannelSuccess(result, true);
    }

    /**
     * 停止发现
     *
     * @param result 结果
     */
    private void stopDiscover(Map<String, Object> args, MethodChannel.Result result) {
        Log.i(TAG, "停止发现设备");
        // The cache is left intact, so a later BLE startConfig can still find a device by the name
        // sent earlier; the call is answered true even if no discovery was running.
        LocalDeviceMgr.getInstance().stopDiscovery();
        methodChannelSuccess(result, true);
    }

    /**
     * 开始配网
     *
     * @param args   IoTNetworkConfigRequest
     * @param result 配网状态
     */
    private void startConfig(Map<String, Object> args, MethodChannel.Result result) {
        // String.valueOf turns a missing argument into the text "null" rather than a null
        // reference before it is parsed into the enum.
        AliConfigTypeEnum type = AliConfigTypeEnum.stringToEnum(String.valueOf(args.get("networkConfigType")));
        // The lock is taken before the type is checked, so the unknown-type paths below must
        // release it. The in-progress path does not release it, because the lock belongs to the
        // config that is already running.
        if (!ensureNotConfiguring()) {
            methodChannelFail(result, ErrorCode.ErrDeviceNetworkConfigInProgress, ErrorCode.ErrDeviceNetworkConfigInProgress.getErrorResId());
            return;
        }
        // An unknown type (null) has no case; it fails and releases the lock like the default branch.
        if (type == null) {
            Log.e(TAG, "未知的配网方式");
            methodChannelFail(result, ErrorCode.ErrDeviceNetworkConfigFailed, ErrorCode.ErrDeviceNetworkConfigFailed.getErrorResId());
            releaseLockAndStopConfig();
            return;
        }
        // Each branch only starts an asynchronous flow. After the switch, the call is answered
        // true and the timeout thread is started, and the real outcome reaches Flutter later as
        // ConfigProgress and ConfigStatus events.
        switch (type) {
            case APConfig:
                normalConfig(CONFIG_TYPE_AP, args);
                break;
            case BleSupportConfig:
                startBleDeviceDiscovery(args);
                break;
            case BroadcastConfig:
                normalConfig(CONFIG_TYPE_BROADCAST, args);
                break;
            case ZeroConfig:
                localDeviceMgrConfig(EnumSet.of(DiscoveryType.CLOUD_ENROLLEE_DEVICE), args);
                break;
            case QRCodeConfig:
                normalConfig(CONFIG_TYPE_QR, args);
                break;
            default:
                Log.e(TAG, "未知的配网方式");
                methodChannelFail(result, ErrorCode.ErrDeviceNetworkConfigFailed, ErrorCode.ErrDeviceNetworkConfigFailed.getErrorResId());
                releaseLockAndStopConfig();
                return;
        }
        // 结果将使用阿里api返回
        methodChannelSuccess(result, true);
        // 超时检测
        checkConfigTimeout(args);
    }

    /**
     * 停止配网
     *
     * @param result 结果
     */
    private void stopConfig(Map<String, Object> args, MethodChannel.Result result) {
        // The flags, the SDK and the timeout thread are released either way, so a stopped
        // config's timeout thread cannot time out a later config.
        if (configuringLock.get()) {
            // The flags are cleared only when a config holds the lock, but
            // releaseLockAndStopConfig below clears them again in any case.
            Log.d(TAG, "释放配网锁");
            configuringLock.set(false);
            isConfiguring.set(false);
        }
        releaseLockAndStopConfig();
        // Answers true whether or not a config was running.
        methodChannelSuccess(result, true);
    }

    /**
     * 时间窗口配网
     *
     * @param args   IoTBindDeviceTimeWindowRequest
     * @param result 结果
     */
    private void timeWindowConfig(Map<String, Object> args, MethodChannel.Result result) {
        // Missing arguments become the text "null". This handler takes no lock and starts no
        // timeout thread, so several binds can run at once.
        String homeId = String.valueOf(args.get("homeId"));
        String productKey = String.valueOf(args.get("productKey"));
        String deviceName = String.valueOf(args.get("deviceName"));
        Log.i(TAG, String.format("开始时间窗口配网(蜂窝网、蓝牙、Zigee, etc): devName => %s, productKey => %s, homeId => %s",
                deviceName, productKey, homeId));
        // The Flutter call stays unanswered until one of the two callbacks runs. The success
        // callback sends the BINDED and ConfigStatus events, then answers with the same result as
        // JSON.
        NetworkManager.getInstance().bindDeviceTimeWindow(new IoTBindDeviceTimeWindowRequest(homeId, productKey,
                deviceName, suc -> {
            Log.i(TAG, String.format("时间窗口设备绑定成功, deviceName => %s", suc.getDeviceName()));
            IoTNetworkConfigProgressResult progress = new IoTNetworkConfigProgressResult(deviceName, productKey, IoTNetworkConfigStep.BINDED);
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigProgress.getValue(), progress);
            IoTNetworkConfigResult cr = new IoTNetworkConfigResult(deviceName, productKey, suc.getIotId());
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigStatus.getValue(), cr);
            // The reply holds the JSON string of the result object that was just sent in the
            // ConfigStatus event, including the iotId returned by the bind.
            result.success(JSON.toJSONString(cr));
        }, (code, err) -> {
            Log.e(TAG, String.format("时间窗口设备绑定失败, code => %s, err => %s", code, err));
            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                    ErrorCode.ErrBindDeviceFailed, err);
            // The error code string comes from ErrBindDeviceFailed and the message is the SDK's
            // error text, matching the failure event sent just before.
            result.error(ErrorCode.ErrBindDeviceFailed.getValue(), err, null);
        }));
    }

    /**
     * GPRS配网
     *
     * @param args   IoTNetworkConfigRequest
     * @param result 配网状态
     */
    private void gprsConfig(Map<String, Object> args, MethodChannel.Result result) {
        // Same flow as timeWindowConfig, but it goes through the GPRS bind request, with no lock,
        // no timeout thread, and the reply sent from the callbacks.
        String homeId = String.valueOf(args.get("homeId"));
        String productKey = String.valueOf(args.get("productKey"));
        String deviceName = String.valueOf(args.get("deviceName"));
        Log.i(TAG, String.format("开始GPRS配网(蜂窝网、蓝牙、Zigee, etc): devName => %s, productKey => %s, homeId => %s"
                , deviceName, productKey, homeId));
        NetworkManager.getInstance().bindDeviceGPRS(new IoTBindDeviceGPRSRequest(homeId, productKey, deviceName, suc -> {
            Log.i(TAG, String.format("GPRS设备绑定成功, deviceName => %s", suc.getDeviceName()));
            IoTNetworkConfigProgressResult progress = new IoTNetworkConfigProgressResult(deviceName, productKey, IoTNetworkConfigStep.BINDED);
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigProgress.getValue(), progress);
            IoTNetworkConfigResult cr = new IoTNetworkConfigResult(deviceName, productKey, suc.getIotId());
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigStatus.getValue(), cr);
            // Answers the pending call with the JSON of the result object, after both events have
            // been sent.
            result.success(JSON.toJSONString(cr));
        }, (code, err) -> {
            Log.e(TAG, String.format("GPRS设备绑定失败, code => %s, err => %s", code, err));
            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                    ErrorCode.ErrBindDeviceFailed, err);
            result.error(ErrorCode.ErrBindDeviceFailed.getValue(), err, null);
        }));
    }

    /**
     * DDQR配网
     *
     * @param args   IoTNetworkConfigRequest
     * @param result 配网状态
     */
    private void ddqrConfig(Map<String, Object> args, MethodChannel.Result result) {
        // Same flow as the other direct binds; the DDQR request also carries token, insideClientId
        // and insideToken, each read with String.valueOf, so a missing value becomes "null".
        String homeId = String.valueOf(args.get("homeId"));
        String productKey = String.valueOf(args.get("productKey"));
        String deviceName = String.valueOf(args.get("deviceName"));
        String token = String.valueOf(args.get("token"));
        String insideClientId = String.valueOf(args.get("insideClientId"));
        String insideToken = String.valueOf(args.get("insideToken"));
        Log.i(TAG, String.format("开始DDQR配网(蜂窝网、蓝牙、Zigee, etc): devName => %s, productKey => %s, homeId => %s"
                , deviceName, productKey, homeId));
        NetworkManager.getInstance().bindDeviceDDQR(new IoTBindDeviceDDQRRequest(homeId, productKey, deviceName,
                token, insideClientId, insideToken, suc -> {
            Log.i(TAG, String.format("DDQR设备绑定成功, deviceName => %s", suc.getDeviceName()));
            IoTNetworkConfigProgressResult progress = new IoTNetworkConfigProgressResult(deviceName, productKey, IoTNetworkConfigStep.BINDED);
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigProgress.getValue(), progress);
            IoTNetworkConfigResult cr = new IoTNetworkConfigResult(deviceName, productKey, suc.getIotId());
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigStatus.getValue(), cr);
            // Answers the pending call with the JSON of the result object, after both events have
            // been sent.
            result.success(JSON.toJSONString(cr));
        }, (code, err) -> {
            Log.e(TAG, String.format("DDQR设备绑定失败, code => %s, err => %s", code, err));
            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                    ErrorCode.ErrBindDeviceFailed, err);
            result.error(ErrorCode.ErrBindDeviceFailed.getValue(), err, null);
        }));
    }

    /**
     * 内部停止配网
     */
    private void internalStopConfig() {
        Log.d(TAG, "停止配网");
        // Both discovery and the add-device flow are stopped. Any exception is swallowed so that
        // the cleanup paths calling this still go on to clear the timer and flags.
        try {
            LocalDeviceMgr.getInstance().stopDiscovery();
            AddDeviceBiz.getInstance().stopAddDevice();
        } catch (Exception ignored) {
        }
    }

    /**
     * 发现并开始配网低功耗蓝牙设备
     *
     * @param args 请求参数
     */
    private void startBleDeviceDiscovery(Map<String, Object> args) {
        // When a name is given, the device is expected in the cache filled by discoverDevice, and
        // provisioning starts at once without a new discovery.
        if (args.get("deviceName") != null) {
            normalConfig(CONFIG_TYPE_BLE, args);
            return;
        }
        EnumSet<DiscoveryType> types = EnumSet.of(DiscoveryType.BLE_ENROLLEE_DEVICE);
        // Later batches also reach normalConfig, but the isConfiguring flag set by the first call
        // makes it ignore them, so only the first device found is provisioned.
        LocalDeviceMgr.getInstance().startDiscovery(getApplication(), types, null, (type, deviceInfoList) -> {
            // Only the first device of the batch is used; any others in the same batch are
            // dropped.
            DeviceInfo deviceInfo = deviceInfoList.get(0);
            Log.i(TAG, String.format("发现设备, deviceName => %s", deviceInfo.deviceName));
            // 通过事件发送
            IoTNetworkConfigProgressResult progress = new IoTNetworkConfigProgressResult(deviceInfo.deviceName, deviceInfo.productKey, IoTNetworkConfigStep.DISCOVERED);
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigProgress.getValue(), progress);
            // args must be a mutable map. deviceName stays absent, so normalConfig takes the found
            // device from the cache by its id and sends no second DISCOVERED event.
            args.put("deviceId", deviceInfo.id);
            discoveredDevices.put(String.valueOf(deviceInfo.id), deviceInfo);
            normalConfig(CONFIG_TYPE_BLE, args);
        });
    }

    /**
     * 通用配网流程
     *
     * @param linkType 配网类型
     * @param args     设备信息
     */
    private void normalConfig(String linkType, Map<String, Object> args) {
        // A second device entering while one is provisioning is ignored with no event sent; the
        // configuringLock taken in startConfig is left as it is.
        if (isConfiguring.get()) {
            Log.d(TAG, "其他设备正在配网，忽略配网请求");
            return;
        }
        // The flag is set before anything else so that a repeated BLE discovery callback that
        // arrives during setup is rejected.
        isConfiguring.set(true);
        String ssid = String.valueOf(args.get("ssid"));
        String pwd = String.valueOf(args.get("pwd"));
        String productKey = String.valueOf(args.get("productKey"));
        String productId = String.valueOf(args.get("productId"));
        String homeId = String.valueOf(args.get("homeId"));
        Object deviceName = args.get("deviceName");
        // 根据设备名获取已发现的设备 (without a name, the one BLE discovery found, by its id)
        DeviceInfo deviceInfo = CONFIG_TYPE_BLE.equals(linkType) ? discoveredDevices.get(String.valueOf(deviceName != null ? deviceName : args.get("deviceId"))) : null;
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.productKey = productKey;
            deviceInfo.productId = productId;
        }
        // The link type is overwritten even on a cached DeviceInfo, so the add flow always uses
        // the type chosen by startConfig.
        deviceInfo.linkType = linkType;
        // The DISCOVERED event is sent only when Flutter named the device. In the BLE discovery
        // path, startBleDeviceDiscovery has already sent it.
        if (deviceName != null) {
            // 设备发现成功，通知flutter
            // 通过事件发送
            IoTNetworkConfigProgressResult progress = new IoTNetworkConfigProgressResult(deviceInfo.deviceName, deviceInfo.productKey, IoTNetworkConfigStep.DISCOVERED);
            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigProgress.getValue(), progress);
        }
        // 设置设备并开始配网
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        // Runs after setDevice, so the add flow works on the device just set.
        startAddDevice(ssid, pwd, homeId);
    }

    /**
     * localDeviceMgr 配网方式配网(零配网)
     *
     * @param discoveryType EnumSet<DiscoveryType>
     * @param args          IoTNetworkConfigRequest
     */
    private void localDeviceMgrConfig(EnumSet<DiscoveryType> discoveryType, Map<String, Object> args) {
        // Zero-config does not check or set isConfiguring; the one-device rule here comes from the
        // array check below.
        String ssid = String.valueOf(args.get("ssid"));
        String pwd = String.valueOf(args.get("pwd"));
        String homeId = String.valueOf(args.get("homeId"));

        // A one-element array lets the lambda record the first device, because a captured local
        // must be effectively final.
        final DeviceInfo[] deviceInfo = {null};
        // Only a non-empty CLOUD_ENROLLEE batch starts the add flow, and only the first one; later
        // batches find deviceInfo[0] already set and do nothing.
        LocalDeviceMgr.getInstance().startDiscovery(getApplication(), discoveryType, null, (type, deviceInfoList) -> {
            if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                // Discovery answers later: the first device found starts the add flow; until one
                // is found the config waits (or times out).
                if (type == DiscoveryType.CLOUD_ENROLLEE_DEVICE && deviceInfo[0] == null) {
                    deviceInfo[0] = deviceInfoList.get(0);
                    // 获取到设备信息
                    deviceInfo[0].linkType = CONFIG_TYPE_ZERO;
                    // The found device, now tagged as the zero link type, becomes the device used
                    // by the following startAddDevice call.
                    AddDeviceBiz.getInstance().setDevice(deviceInfo[0]);
                    // 开始配网
                    startAddDevice(ssid, pwd, homeId);
                }
            }
        });
    }


    /**
     * 开始添加设备流程(配网)
     *
     * @param ssid   wifi ssid
     * @param pwd    wifi pwd
     * @param homeId 家庭id
     */
    private void startAddDevice(String ssid, String pwd, String homeId) {
        // 开始配网并添加设备
        AddDeviceBiz.getInstance().startAddDevice(getApplication(), new IAddDeviceListener() {
            // A failed pre-check sends ErrFindDeviceFailed with the SDK message and ends the
            // config; a passed check needs no action here.
            @Override
            public void onPreCheck(boolean success, DCErrorCode error) {
                Log.d(TAG, String.format("provision: 配网检查, success => %b", success));
                if (!success) {
                    // 检测失败，发出失败事件
                    invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                            ErrorCode.ErrFindDeviceFailed, error.msg);
                    releaseLockAndStopConfig();
                }
            }

            @Override
            public void onProvisionPrepare(int prepareType) {
                Log.d(TAG, "provision: 配网准备");
                // Only prepare type 1 starts provisioning, using the Wi-Fi credentials captured
                // from the args. The SDK always gets the fixed 60 s, even when args carry a custom
                // timeout, which only the timeout thread uses.
                if (prepareType == 1) {
                    // 开始配网
                    AddDeviceBiz.getInstance().toggleProvision(ssid, pwd, TIMEOUT_CONFIG_SECONDS);
                }
            }

            @Override
            public void onProvisioning() {
                // Logged only; the provisioning stage is not reported to Flutter.
                Log.d(TAG, "provision: 配网中");
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                // Status changes are logged only and sent to Flutter as nothing.
                Log.i(TAG, "provision: 配网状态 => " + provisionStatus);
            }

            @Override
            public void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode error) {
                // On success the lock stays held while the token and bind steps run, so the
                // timeout thread can still end the config. On failure, the
                // ErrDeviceNetworkConfigFailed event is sent and everything is released.
                if (success) {
                    Log.i(TAG, String.format("provision: 配网成功, devName => %s", deviceInfo));
                    // 通过事件发送
                    IoTNetworkConfigProgressResult progress = new IoTNetworkConfigProgressResult(deviceInfo.deviceName, deviceInfo.productKey, IoTNetworkConfigStep.CONNECTED_CLOUD);
                    invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigProgress.getValue(), progress);
                    getDeviceToken(deviceInfo.productKey, deviceInfo.deviceName, homeId);
                } else {
                    Log.i(TAG, String.format("provision失败, devName => %s, err => %s", deviceInfo, error));
                    invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus, ErrorCode.ErrDeviceNetworkConfigFailed, error.msg);
                    releaseLockAndStopConfig();
                }
            }
        });
    }

    /**
     * 获取deviceToken
     *
     * @param productKey 产品key
     * @param deviceName 设备名
     * @param homeId     家庭id
     */
    private void getDeviceToken(String productKey, String deviceName, String homeId) {
        // On success, the token from the SDK is passed straight to bindDevice with the same
        // product key, name and home. On failure, the message in the ErrGetTokenFailed event is
        // that code's resource id, and the config is released.
        NetworkManager.getInstance().getDeviceToken(new IoTNetworkGetDeviceTokenRequest(getApplication(), productKey,
                deviceName, suc -> {
            Log.i(TAG, String.format("获取device token成功, devName => %s", deviceName));
            bindDevice(productKey, deviceName, suc.token, homeId);
        }, (code, err) -> {
            Log.i(TAG, String.format("获取device token失败, devName => %s, err => %s", deviceName, err));
            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                    ErrorCode.ErrGetTokenFailed, ErrorCode.ErrGetTokenFailed.getErrorResId());
            releaseLockAndStopConfig();
        }));
    }

    /**
     * 绑定设备到用户下
     *
     * @param productKey 产品key
     * @param deviceName 设备名
     * @param token      deviceToken
     * @param homeId     家庭id
     */
    private void bindDevice(String productKey, String deviceName, String token, String homeId) {
        // This is the last step of a provisioning flow. On success it sends BINDED progress, then
        // a ConfigStatus result with the iotId, then releases; on failure it sends
        // ErrBindDeviceFailed and releases.
        Log.i(TAG, String.format("开始绑定设备, devName => %s, productKey => %s, homeId => %s",
                deviceName, productKey, homeId));
        NetworkManager.getInstance().bindDevice(new IoTBindDeviceRequest(token, productKey, deviceName, homeId,
                suc -> {
                    Log.i(TAG, String.format("设备绑定成功, deviceName => %s", suc.getDeviceName()));
                    // 通过事件返回
                    IoTNetworkConfigProgressResult progress = new IoTNetworkConfigProgressResult(deviceName, productKey, IoTNetworkConfigStep.BINDED);
                    invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigProgress.getValue(), progress);
                    IoTNetworkConfigResult cr = new IoTNetworkConfigResult(deviceName, productKey, suc.getIotId());
                    invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigStatus.getValue(), cr);
                    // 清理资源
                    releaseLockAndStopConfig();
                }, (code, err) -> {
            Log.e(TAG, String.format("设备绑定失败, code => %s, err => %s", code, err));
            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                    ErrorCode.ErrBindDeviceFailed, err);
            // 清理数据
            releaseLockAndStopConfig();
        }));
    }

    /**
     * 检测锁实例，确保同一时刻只存在一个配网进程
     *
     * @return success 是否可以继续配网
     */
    private boolean ensureNotConfiguring() {
        // A refused request is reported by a ConfigStatus event (and startConfig answers its call).
        if (configuringLock.get()) {
            // Refusal sends an in-progress ConfigStatus event here, and startConfig also fails its
            // pending call, so Flutter sees both.
            Log.e(TAG, "其他线程正在配网");
            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                    ErrorCode.ErrDeviceNetworkConfigInProgress, ErrorCode.ErrDeviceNetworkConfigInProgress.getErrorResId());
            return false;
        }
        Log.d(TAG, "获得配网锁");
        // The lock stays set until releaseLockAndStopConfig or stopConfig clears it.
        configuringLock.set(true);
        return true;
    }

    /**
     * 超时检测线程
     *
     * @param args config 参数 用于获取超时时间
     */
    private void checkConfigTimeout(Map<String, Object> args) {
        // The thread sleeps for the given seconds and then checks whether the lock is still held.
        // If args hold timeout 30, it sleeps 30 s; with no timeout it sleeps 60 s. The value is
        // cast to int, so it must arrive as an Integer.
        timeoutCheckThread = new Thread(() -> {
            // 获取配网超时时间(支持自定义,否则默认60s)
            Object timeo = args.get("timeout");
            int timeout = timeo != null ? (int) timeo : TIMEOUT_CONFIG_SECONDS;
            try {
                TimeUnit.SECONDS.sleep(timeout);
            } catch (InterruptedException e) {
                Log.i(TAG, "停止超时检测线程");
                // 线程被中断，结束线程
                return;
            }
            // A lock still held after the sleep means no end path has released it yet, so the
            // config is stopped, ErrDeviceNetworkConfigTimeout is sent and everything is released.
            if (configuringLock.get()) {
                // 如果依旧存在配网锁，认为配网超时，通知flutter
                Log.e(TAG, String.format("设备配网超时, timeout => %d", timeout));
                internalStopConfig();
                invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus,
                        ErrorCode.ErrDeviceNetworkConfigTimeout, ErrorCode.ErrDeviceNetworkConfigTimeout.getErrorResId());
                releaseLockAndStopConfig();
            }
        }, "Thread-network-config-timeout-check");
        // The reference is kept so that releaseLockAndStopConfig can interrupt the sleep, which
        // makes the thread return without a timeout event.
        timeoutCheckThread.start();
    }

    /**
     * 释放配网锁
     */
    private void releaseLockAndStopConfig() {
        // This is the common end of every config path: bind success, each failure, stopConfig and
        // the timeout.
        Log.d(TAG, "释放配网锁并停止配网");
        // The SDK is stopped and the timer interrupted before the flags are cleared, so a new
        // startConfig accepted meanwhile is neither stopped nor loses its own timer.
        internalStopConfig();
        // 中断线程
        if (timeoutCheckThread != null) {
            // The interrupt wakes the sleeping thread, which then returns quietly. Setting the
            // field to null stops a second release from interrupting a thread started later.
            timeoutCheckThread.interrupt();
            timeoutCheckThread = null;
        }
        configuringLock.set(false);
        isConfiguring.set(false);
    }
}
