// Stand-in for the device-center SDK's LocalDeviceMgr (outside code, phone-side provisioning): the devices
// near the phone. putNearby (the start example's hook) puts a device that waits for provisioning there;
// discovery reports the waiting devices of every asked type at once, and later ones as they appear, until
// stopDiscovery; a device near the phone hands over a bind token the cloud accepts (CloudDevices).
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.CloudDevices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalDeviceMgr {
    private static final LocalDeviceMgr instance = new LocalDeviceMgr();

    /** Devices near the phone by productKey/deviceName (or MAC), and whether each still waits for provisioning. */
    private final Map<String, DeviceInfo> near = new LinkedHashMap<>();
    private final Map<String, Boolean> waiting = new LinkedHashMap<>();
    private EnumSet<DiscoveryType> types;
    private IDeviceDiscoveryListener listener;

    public static LocalDeviceMgr getInstance() {
        return instance;
    }

    /** Hook for the start example: a device that waits for provisioning appears near the phone. */
    public void putNearby(String productKey, String deviceName, String mac) {
        DeviceInfo device = new DeviceInfo();
        device.productKey = productKey;
        device.deviceName = deviceName;
        device.mac = mac;
        device.id = mac;
        String key = productKey + "/" + (deviceName != null ? deviceName : mac);
        synchronized (this) {
            near.put(key, device);
            waiting.put(key, true);
        }
        report(Collections.singletonList(device));
        AddDeviceBiz.getInstance().deviceAppeared();
    }

    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                               IDeviceDiscoveryListener listener) {
        synchronized (this) {
            this.types = EnumSet.copyOf(types);
            this.listener = listener;
        }
        report(waitingDevices());
    }

    public synchronized void stopDiscovery() {
        types = null;
        listener = null;
    }

    public void getDeviceToken(Context context, GetTokenParams params, IOnTokenGetListerner listener) {
        boolean isNear;
        synchronized (this) {
            isNear = params.deviceName != null && near.containsKey(params.productKey + "/" + params.deviceName);
        }
        if (isNear) {
            listener.onSuccess(new GetTokenResult(CloudDevices.issueToken(params.productKey, params.deviceName)));
        } else {
            listener.onFail(new DCErrorCode("GET_TOKEN_FAILED",
                    "no device " + params.productKey + "/" + params.deviceName + " near the phone"));
        }
    }

    /**
     * Stand-in plumbing for AddDeviceBiz: the first waiting device with that productKey (and deviceName when
     * given) takes the Wi-Fi and stops waiting; null when none matches.
     */
    public synchronized DeviceInfo provision(String productKey, String deviceName) {
        for (Map.Entry<String, DeviceInfo> e : near.entrySet()) {
            DeviceInfo d = e.getValue();
            if (waiting.get(e.getKey()) && d.productKey.equals(productKey)
                    && (deviceName == null || deviceName.equals(d.deviceName))) {
                waiting.put(e.getKey(), false);
                return copy(d);
            }
        }
        return null;
    }

    /** Tells the discovery listener, once per asked type, of these devices (none: nothing). */
    private void report(List<DeviceInfo> devices) {
        IDeviceDiscoveryListener l;
        EnumSet<DiscoveryType> asked;
        synchronized (this) {
            l = listener;
            asked = types;
        }
        if (l == null || devices.isEmpty()) {
            return;
        }
        for (DiscoveryType type : asked) {
            List<DeviceInfo> batch = new ArrayList<>();
            for (DeviceInfo d : devices) {
                batch.add(copy(d));
            }
            l.onDeviceFound(type, batch);
        }
    }

    private synchronized List<DeviceInfo> waitingDevices() {
        List<DeviceInfo> out = new ArrayList<>();
        for (Map.Entry<String, DeviceInfo> e : near.entrySet()) {
            if (waiting.get(e.getKey())) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    private static DeviceInfo copy(DeviceInfo d) {
        DeviceInfo c = new DeviceInfo();
        c.id = d.id;
        c.productKey = d.productKey;
        c.deviceName = d.deviceName;
        c.mac = d.mac;
        return c;
    }
}
