// Stand-in for the IoT SDK's device panel (outside code): a device as the cloud sees it. A device
// bound in the cloud (CloudDevices.isBound) answers; any other iotId fails every call. The
// device's state lives in the cloud, per iotId, so a fresh PanelDevice for the same iotId sees it.
package com.aliyun.alink.linksdk.tmp.device.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.CloudDevices;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PanelDevice {
    private static final class State {
        final Map<String, Object> properties = new TreeMap<>();
        final List<IPanelEventCallback> subscribers = new CopyOnWriteArrayList<>();
        volatile String lastEvent = "{}";
    }

    private static final Map<String, State> devices = new ConcurrentHashMap<>();

    private final String iotId;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public void getStatus(IPanelCallback callback) {
        if (bound(callback)) {
            JSONObject status = new JSONObject(true);
            status.put("iotId", iotId);
            status.put("status", "online");
            callback.onComplete(true, status.toJSONString());
        }
    }

    /** Keeps the "items" of the request (a JSON object of property values). */
    public void setProperties(String request, IPanelCallback callback) {
        if (!bound(callback)) {
            return;
        }
        JSONObject items = parse(request, callback, "items");
        if (items == null) {
            return;
        }
        State state = state();
        synchronized (state) {
            state.properties.putAll(items);
        }
        String change = withIotId("items", items);
        callback.onComplete(true, change);
        for (IPanelEventCallback subscriber : state.subscribers) {
            subscriber.onNotify(iotId, "/thing/properties", change);
        }
    }

    public void getProperties(IPanelCallback callback) {
        if (bound(callback)) {
            State state = state();
            String properties;
            synchronized (state) {
                properties = withIotId("items", state.properties);
            }
            callback.onComplete(true, properties);
        }
    }

    /** Runs the service call on the device; the call becomes the device's last event. */
    public void invokeService(String request, IPanelCallback callback) {
        if (!bound(callback)) {
            return;
        }
        JSONObject call = parse(request, callback, null);
        if (call != null) {
            String event = withIotId("service", call);
            state().lastEvent = event;
            callback.onComplete(true, event);
        }
    }

    public void getLastEvent(IPanelCallback callback) {
        if (bound(callback)) {
            callback.onComplete(true, state().lastEvent);
        }
    }

    /** Subscribes to the device: its property changes then reach notifyListener. */
    public void subAllEvents(IPanelEventCallback notifyListener, IPanelCallback callback, Object options) {
        if (bound(callback)) {
            state().subscribers.add(notifyListener);
            callback.onComplete(true, withIotId("subscribed", true));
        }
    }

    private State state() {
        return devices.computeIfAbsent(iotId, id -> new State());
    }

    private boolean bound(IPanelCallback callback) {
        if (CloudDevices.isBound(iotId)) {
            return true;
        }
        fail(callback, 404, "device " + iotId + " is not bound to this account");
        return false;
    }

    /** The request as a JSON object, or its member key when key is given; null after a failure. */
    private static JSONObject parse(String request, IPanelCallback callback, String key) {
        try {
            JSONObject json = JSON.parseObject(request);
            JSONObject value = json == null || key == null ? json : json.getJSONObject(key);
            if (value != null) {
                return value;
            }
        } catch (RuntimeException e) {
            // answered below as a bad request
        }
        fail(callback, 400, key == null ? "request is not a JSON object" : "request has no \"" + key + "\" object");
        return null;
    }

    private String withIotId(String key, Object value) {
        JSONObject json = new JSONObject(true);
        json.put("iotId", iotId);
        json.put(key, value);
        return json.toJSONString();
    }

    private static void fail(IPanelCallback callback, int code, String message) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("message", message);
        callback.onComplete(false, error.toJSONString());
    }
}
