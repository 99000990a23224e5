/*
 * Checks the DeviceSDK panel calls and the ConnectSDK push channel of a Robolectric MainActivity.
 * Panel tests bind a device through CloudDevices and read back what earlier calls set. Push tests
 * register on the connect channel and feed topics through MobileChannel.pushFromCloud. They
 * compare the calls the host sends to Dart, recorded as "method arguments" strings.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.CloudDevices;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 21 (device panel) and 22 (mobile push channel). */
@RunWith(RobolectricTestRunner.class)
public class PanelAndPushTest {
    private static final String DEVICE = IoTChannelName.DeviceSDK.getValue();
    private static final String CONNECT = IoTChannelName.ConnectSDK.getValue();
    private MainActivity host;
    private final List<String> toDart = new ArrayList<>();

    @Before
    public void start() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getFlutterEngine().getDartExecutor().setDartListener((ch, call) -> toDart.add(call.method + " " + call.arguments));
    }

    private JSONObject call(String channel, MethodName method, String args) {
        return JSON.parseObject((String) DartCall.call(host, channel, method.getValue(), args));
    }

    private JSONObject data(MethodName method, String args) {
        // channelResultData is read as text and parsed again into its own object.
        return JSON.parseObject(call(DEVICE, method, args).getString("channelResultData"));
    }

    private void push(String topic) {
        MobileChannel.getInstance().pushFromCloud(topic, "{\"iotId\":\"x\"}");
        // Running the main looper delivers whatever the push made the host post toward Dart.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectAll(MethodName... calls) {
        for (MethodName m : calls) {
            assertEquals(true, call(CONNECT, m, null).get("channelResultData"));
        }
        // Drops the notices the setup calls sent, so assertions see only what the pushes cause.
        toDart.clear();
    }

    @Test
    public void panelKeepsABoundDevicesStateAcrossDestroy() {
        // id is left unclosed, so each call either closes it or adds its own fields first.
        String id = "{\"iotId\":\"" + CloudDevices.bind("pkPanel", "lamp") + "\"";
        assertEquals(true, call(DEVICE, MethodName.Device_SubAllEvent, id + "}").get("channelResultData"));
        assertEquals(true, call(DEVICE, MethodName.Device_SetProperties, id + ",\"items\":{\"powerstate\":1}}").get("channelResultData"));
        assertEquals(true, call(DEVICE, MethodName.Device_DestroyPanelDevice, null).get("channelResultData"));
        // Destroying the panel must not lose the property: powerstate 1 is read back afterwards.
        assertEquals(1, data(MethodName.Device_GetProperties, id + "}").getJSONObject("items").get("powerstate"));
        JSONObject answer = data(MethodName.Device_InvokeService, id + ",\"identifier\":\"toggle\"}");
        assertEquals("toggle", answer.getJSONObject("service").get("identifier"));
        // GetEvents must answer the same object the service invocation returned.
        assertEquals(answer, data(MethodName.Device_GetEvents, id + "}"));
        assertEquals("online", data(MethodName.Device_GetDeviceStatus, id + "}").get("status"));
    }

    @Test
    public void everyPanelCallOnAnUnboundDeviceFailsWithItsCode() {
        Object[][] cases = {
                {MethodName.Device_GetDeviceStatus, ErrorCode.ErrGetDeviceStatusFailed},
                {MethodName.Device_GetProperties, ErrorCode.ErrGetDevicePropertiesFailed},
                {MethodName.Device_GetEvents, ErrorCode.ErrGetDevicePropertiesFailed},
                {MethodName.Device_SetProperties, ErrorCode.ErrDeviceSetPropertiesFailed},
                {MethodName.Device_InvokeService, ErrorCode.ErrInvokeDeviceServiceFailed},
                {MethodName.Device_SubAllEvent, ErrorCode.ErrSubDeviceAllEventsFailed},
        };
        for (Object[] c : cases) {
            JSONObject reply = call(DEVICE, (MethodName) c[0], "{\"iotId\":\"neverBound\",\"items\":{\"powerstate\":1}}");
            assertEquals(c[0].toString(), ((ErrorCode) c[1]).getValue(), reply.get("errorCode"));
        }
    }

    @Test
    public void subscribedPushesReachDartUntilUnsubscribed() {
        assertEquals(true, call(CONNECT, MethodName.ConnectChannel_RegisterConnectListener, null).get("channelResultData"));
        shadowOf(Looper.getMainLooper()).idle();
        // Registering the listener sends the connection status to Dart, which must be the latest
        // recorded call.
        assertEquals("AliConnectSDKPlugin/connectMQTTStatus {\"channelResultData\":\"CONNECTED\",\"success\":true}", toDart.get(toDart.size() - 1));
        connectAll(MethodName.ConnectChannel_SubscribeTopics, MethodName.ConnectChannel_RegisterDownStreamListener);
        push("/thing/properties");
        assertEquals(Arrays.asList("AliConnectSDKPlugin/connectThingProperties {\"channelResultData\":{\"iotId\":\"x\"},\"success\":true}"), toDart);
        connectAll(MethodName.ConnectChannel_UnSubscribeTopics);
        push("/thing/properties");
        assertEquals(Arrays.asList(), toDart);
    }

    @Test
    public void eachThingTopicHasItsOwnNotice() {
        connectAll(MethodName.ConnectChannel_SubscribeTopics, MethodName.ConnectChannel_RegisterDownStreamListener);
        for (String topic : new String[]{"/thing/properties", "/thing/events", "/thing/status", "/thing/topo/add/status"}) {
            push(topic);
        }
        // substring(20, ...) skips the 20-character prefix "AliConnectSDKPlugin/" and stops at the
        // space before the arguments, leaving the notice names in push order.
        assertEquals(Arrays.asList("connectThingProperties", "connectThingEvents", "connectThingStatus", "connectThingTopoStatusOfSubDevice"),
                Arrays.asList(toDart.stream().map(s -> s.substring(20, s.indexOf(' '))).toArray()));
    }

    @Test
    public void otherTopicsAndUnregisteredListenersForwardNothing() {
        connectAll(MethodName.ConnectChannel_SubscribeTopics, MethodName.ConnectChannel_RegisterDownStreamListener);
        push("/thing/other");
        // Re-subscribing after the downstream listener is unregistered must not bring pushes back,
        // so forwarding needs both.
        connectAll(MethodName.ConnectChannel_UnregisterDownStreamListener, MethodName.ConnectChannel_SubscribeTopics);
        push("/thing/properties");
        assertEquals(Arrays.asList(), toDart);
    }
}
