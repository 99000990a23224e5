// Stand-in for the device-center SDK's AddDeviceBiz (outside code, phone-side provisioning): one add flow at
// a time. startAddDevice pre-checks the set device (a productKey is needed) and prepares (type 1);
// toggleProvision hands the Wi-Fi to the waiting device near the phone that matches the set device
// (productKey, and deviceName when set), at once or when one appears, and reports it provisioned; with none
// it waits until stopAddDevice (silent) or its timeout (failure). Listeners are called on the main thread.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public class AddDeviceBiz {
    private static final AddDeviceBiz instance = new AddDeviceBiz();

    private final Handler main = new Handler(Looper.getMainLooper());
    private DeviceInfo device;
    /** The running flow's listener; null when none runs. */
    private IAddDeviceListener listener;
    private boolean provisioning;
    private Runnable timeout;

    public static AddDeviceBiz getInstance() {
        return instance;
    }

    public synchronized void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public synchronized void startAddDevice(Context context, IAddDeviceListener listener) {
        stopAddDevice();
        this.listener = listener;
        DeviceInfo set = device;
        main.post(() -> {
            if (!isRunning(listener)) {
                return;
            }
            if (set == null || set.productKey == null || set.productKey.isEmpty()) {
                end(listener);
                listener.onPreCheck(false, new DCErrorCode("PRE_CHECK_FAILED", "no device with a productKey is set"));
                return;
            }
            listener.onPreCheck(true, null);
            listener.onProvisionPrepare(1);
        });
    }

    public synchronized void toggleProvision(String ssid, String password, int timeoutSeconds) {
        IAddDeviceListener running = listener;
        if (running == null || provisioning) {
            return;
        }
        provisioning = true;
        DeviceInfo set = device;
        timeout = () -> {
            if (end(running)) {
                running.onProvisionedResult(false, set, new DCErrorCode("PROVISION_TIMEOUT",
                        "no device " + set.productKey + "/" + set.deviceName + " took the Wi-Fi in " + timeoutSeconds + " s"));
            }
        };
        main.postDelayed(timeout, timeoutSeconds * 1000L);
        main.post(() -> {
            if (isRunning(running)) {
                running.onProvisioning();
            }
        });
        deviceAppeared();
    }

    public synchronized void stopAddDevice() {
        listener = null;
        provisioning = false;
        if (timeout != null) {
            main.removeCallbacks(timeout);
            timeout = null;
        }
    }

    /** Stand-in plumbing for LocalDeviceMgr: a device appeared near the phone; a waiting flow may take it. */
    public synchronized void deviceAppeared() {
        if (!provisioning) {
            return;
        }
        DeviceInfo found = LocalDeviceMgr.getInstance().provision(device.productKey, device.deviceName);
        if (found == null) {
            return;
        }
        provisioning = false;
        IAddDeviceListener running = listener;
        found.linkType = device.linkType;
        main.removeCallbacks(timeout);
        main.post(() -> {
            if (end(running)) {
                running.onProvisionedResult(true, found, null);
            }
        });
    }

    private synchronized boolean isRunning(IAddDeviceListener l) {
        return listener == l;
    }

    /** Ends the flow if l still runs it; true if it did. */
    private synchronized boolean end(IAddDeviceListener l) {
        if (listener != l) {
            return false;
        }
        stopAddDevice();
        return true;
    }
}
