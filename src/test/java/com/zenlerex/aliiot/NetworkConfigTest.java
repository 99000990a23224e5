/*
 * Drives the NetworkSDK and BoneSDK channels of a Robolectric MainActivity and checks both the
 * direct replies and the notices the host sends back to Dart. Each test starts signed in, with a
 * listener recording every outgoing call into toDart. The helpers drain those calls per method, so
 * each check sees only what was sent since the one before it. Nearby devices and cloud binds are
 * set up and inspected through LocalDeviceMgr and CloudDevices, and each test ends by stopping any
 * config still running.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.aep.sdk.apiclient.CloudDevices;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.ui.MainActivity;

import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** Jobs 23 to 27 (discovery, provisioning, binds, SDK pages, network-config page) through MainActivity's plugins. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {
    private static final String NET = IoTChannelName.NetworkSDK.getValue();
    private static final String BONE = IoTChannelName.BoneSDK.getValue();
    /**
     * sent() removes the entries it returns; calls of other methods stay until drained or cleared.
     */
    private final List<MethodCall> toDart = new ArrayList<>();
    private MainActivity host;

    @Before
    public void signIn() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getFlutterEngine().getDartExecutor().setDartListener((ch, call) -> toDart.add(call));
        DartCall.call(host, IoTChannelName.GenericSDK.getValue(), MethodName.INIT_SDK.getValue(), null);
        DartCall.call(host, IoTChannelName.UserSDK.getValue(), MethodName.User_AuthLogin.getValue(), "{\"authCode\":\"c\"}");
        // Dropped so that the init and login notices do not reach the tests.
        toDart.clear();
    }

    @After
    public void stop() {
        // A config left waiting, such as an ApConfig for a productKey that never appears, would
        // otherwise hold the one-at-a-time lock into the next test.
        net(MethodName.Configuration_StopConfig, null);
    }

    @Test
    public void discoverSendsNearbyDevicesUntilStopped() {
        LocalDeviceMgr.getInstance().putNearby("pk23", "d23", "AA:00:00:00:00:23");
        assertEquals(true, ok(net(MethodName.Configuration_DiscoverDevice, "{}")));
        // Added after discovery started, so it must still be reported together with d23.
        LocalDeviceMgr.getInstance().putNearby("pk23", "d23b", "AA:00:00:00:02:23");
        assertEquals(List.of("d23", "d23b"), discovered("pk23"));
        assertEquals(true, ok(net(MethodName.Configuration_StopDiscover, null)));
        LocalDeviceMgr.getInstance().putNearby("pk23", "d23c", "AA:00:00:00:03:23");
        // discovered() drained the earlier batches, so an empty list means nothing of pk23 was
        // sent after StopDiscover.
        assertEquals(List.of(), discovered("pk23"));
    }

    @Test
    public void startConfigProvisionsTokensAndBindsForEachType() {
        net(MethodName.Configuration_DiscoverDevice, "{}");
        // BLE picks the device discovery cached under its name (no productKey given); the others provision the
        // waiting device of the productKey; zero config, and BLE without a name (nor productKey), the device
        // their own discovery found first
        String[] types = {"BleSupportConfig", "ApConfig", "BroadcastConfig", "QRCodeConfig", "ZeroConfig", "BleSupportConfig"};
        for (int i = 0; i < types.length; i++) {
            String dn = "d24-" + i;
            LocalDeviceMgr.getInstance().putNearby("pk24", dn, "AA:00:00:00:24:0" + i);
            // Round 0 passes only a deviceName, round 5 only an ssid, the rest a productKey; the
            // replace prepends homeId and type, so round 1 sends
            // {'homeId':'h','networkConfigType':'ApConfig','productKey':'pk24'}.
            String args = i == 0 ? "{'deviceName':'" + dn + "'}" : i == 5 ? "{'ssid':'w'}" : "{'productKey':'pk24'}";
            assertEquals(types[i], true, ok(net(MethodName.Configuration_StartConfig,
                    args.replace("{", "{'homeId':'h','networkConfigType':'" + types[i] + "',"))));
            List<String> steps = new ArrayList<>();
            for (JSONObject p : sent(MethodName.Configuration_NTF_ConfigProgress)) {
                JSONObject d = p.getJSONObject("channelResultData");
                steps.add(d.getString("step") + " " + d.getString("deviceName"));
            }
            JSONObject bound = only(sent(MethodName.Configuration_NTF_ConfigStatus)).getJSONObject("channelResultData");
            // In these rounds the test does not pick the device, so its name is read from the bind
            // notice.
            String name = i >= 4 ? bound.getString("deviceName") : dn; // whichever device came first
            List<String> expected = new ArrayList<>(List.of("1 " + name, "2 " + name));
            // BLE rounds report an extra step 0 first: round 0 expects ["0 d24-0", "1 d24-0", "2
            // d24-0"], ApConfig round 1 ["1 d24-1", "2 d24-1"].
            if (types[i].startsWith("Ble")) expected.add(0, "0 " + name);
            assertEquals(types[i], expected, steps);
            assertEquals(CloudDevices.iotIdOf(bound.getString("productKey"), name), bound.getString("iotId"));
            assertTrue(CloudDevices.isBound(bound.getString("iotId")));
        }
    }

    @Test
    public void timeWindowGprsAndDdqrBindWithoutProvisioning() {
        String token = CloudDevices.issueToken("pk25", "qr"); // the token the device's code carries
        String[][] calls = {{MethodName.Configuration_TimeWindowConfig.getValue(), "tw", ""},
                {MethodName.Configuration_GPRSConfig.getValue(), "gprs", ""},
                {MethodName.Configuration_DDQRConfig.getValue(), "qr", ",'token':'" + token + "'"}};
        for (String[] c : calls) {
            Object reply = DartCall.call(host, NET, c[0], "{'homeId':'h','productKey':'pk25','deviceName':'" + c[1] + "'" + c[2] + "}");
            String iotId = CloudDevices.iotIdOf("pk25", c[1]);
            // These methods reply with the bind result itself, not a success wrapper, so iotId is
            // read from the top level.
            assertEquals(c[0], iotId, JSON.parseObject((String) reply).getString("iotId"));
            // Only one progress notice is expected, at step 2, as no provisioning steps precede
            // the bind.
            assertEquals(2, only(sent(MethodName.Configuration_NTF_ConfigProgress)).getJSONObject("channelResultData").getIntValue("step"));
            assertEquals(iotId, only(sent(MethodName.Configuration_NTF_ConfigStatus)).getJSONObject("channelResultData").getString("iotId"));
        }
    }

    @Test
    public void sdkPagesOpenTheirUrlWithTheParamsAsExtras() {
        String[][] pages = {{MethodName.Bone_NavigateToAliFeedBackView.getValue(), "link://router/feedback"},
                {MethodName.Bone_NavigateToAliDeviceNotice.getValue(), "link://router/devicenotices"},
                {MethodName.Bone_NavigateToAliDeviceView.getValue(), "link://router/"},
                {MethodName.Bone_NavigateToAliDeviceScene.getValue(), "link://router/scene"},
                {MethodName.Bone_NavigateToAliCloudTime.getValue(), "link://router/cloudtime"}};
        for (String[] p : pages) {
            assertEquals(p[0], true, ok(DartCall.call(host, BONE, p[0], "{'iotId':'i26'}")));
            Intent page = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(p[1], page.getDataString());
            assertEquals("i26", page.getStringExtra("iotId"));
        }
    }

    @Test
    public void configPageResultIsHandedOnToTokenAndBind() {
        LocalDeviceMgr.getInstance().putNearby("pk27", "dev27", "AA:00:00:00:00:27");
        IntentForResult page = openConfigPage();
        // The results below are delivered with this same request code.
        assertEquals(9001, page.requestCode);
        assertEquals("link://router/connectConfig", page.intent.getDataString());
        assertEquals("h1", page.intent.getStringExtra("homeId"));

        shadowOf(host).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("productKey", "pk27").putExtra("deviceName", "dev27"));
        assertEquals(CloudDevices.iotIdOf("pk27", "dev27"),
                only(sent(MethodName.Configuration_NTF_ConfigStatus)).getJSONObject("channelResultData").getString("iotId"));
        // cancelled, or a device that is not near the phone (no token): the config failed
        openConfigPage();
        shadowOf(host).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
        openConfigPage();
        shadowOf(host).callOnActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("productKey", "pk27").putExtra("deviceName", "far"));
        // Both failures arrive together since sent() was not called in between; the cancel and the
        // far device each send one notice.
        List<JSONObject> failed = sent(MethodName.Configuration_NTF_ConfigStatus);
        assertEquals(2, failed.size());
        for (JSONObject f : failed) assertEquals(ErrorCode.ErrDeviceNetworkConfigFailed.getValue(), f.getString("errorCode"));
        // the OAuth page's result shares request code 9001; with no config page open it is not the config's
        shadowOf(host).callOnActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals(List.of(), sent(MethodName.Configuration_NTF_ConfigStatus));
    }

    private IntentForResult openConfigPage() {
        assertEquals(true, ok(DartCall.call(host, BONE, MethodName.Bone_NavigateToAliConfigView.getValue(), "{'homeId':'h1'}")));
        return shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void oneConfigAtATimeAndAnUnknownTypeFreesTheLock() {
        // No device of pkNone is put nearby here, so this ApConfig keeps waiting and holds the
        // lock until stopped.
        String waits = "{'networkConfigType':'ApConfig','productKey':'pkNone'}";
        assertEquals(true, ok(net(MethodName.Configuration_StartConfig, waits)));
        assertEquals(ErrorCode.ErrDeviceNetworkConfigInProgress.getValue(), JSON.parseObject((String) net(MethodName.Configuration_StartConfig, waits)).getString("errorCode"));
        assertEquals(ErrorCode.ErrDeviceNetworkConfigInProgress.getValue(), only(sent(MethodName.Configuration_NTF_ConfigStatus)).getString("errorCode"));
        assertEquals(true, ok(net(MethodName.Configuration_StopConfig, null)));

        // WiredConfig is no known type; the start after it succeeds only if this failure freed the
        // lock.
        JSONObject unknown = JSON.parseObject((String) net(MethodName.Configuration_StartConfig, "{'networkConfigType':'WiredConfig'}"));
        assertEquals(ErrorCode.ErrDeviceNetworkConfigFailed.getValue(), unknown.getString("errorCode"));
        assertEquals(true, ok(net(MethodName.Configuration_StartConfig, waits)));
    }

    @Test
    public void aConfigTimesOutAndAStoppedOnesTimerEndsWithIt() throws Exception {
        // A timeout of 1 expires within the 1500 ms passed below; without it the same config
        // outlasts that span.
        String waits = "{'networkConfigType':'ApConfig','productKey':'pkNone','timeout':1}";
        assertEquals(true, ok(net(MethodName.Configuration_StartConfig, waits)));
        pass(1500);
        assertEquals(ErrorCode.ErrDeviceNetworkConfigTimeout.getValue(), only(sent(MethodName.Configuration_NTF_ConfigStatus)).getString("errorCode"));

        assertEquals(true, ok(net(MethodName.Configuration_StartConfig, waits)));
        // Stopping must cancel this config's timer too, or it would report a timeout during the
        // next pass for the config started after it.
        net(MethodName.Configuration_StopConfig, null);
        assertEquals(true, ok(net(MethodName.Configuration_StartConfig, waits.replace(",'timeout':1", ""))));
        pass(1500);
        assertEquals(List.of(), sent(MethodName.Configuration_NTF_ConfigStatus)); // the 60 s config still runs
    }

    @Test
    public void bleCacheKeyIsTheNameElseTheMacInLowerCaseWithoutColons() {
        // With no name, discovery reports the device by its MAC lowercased without colons:
        // AA:BB:CC:11:22:3C becomes aabbcc11223c.
        LocalDeviceMgr.getInstance().putNearby("pkC", null, "AA:BB:CC:11:22:3C");
        net(MethodName.Configuration_DiscoverDevice, "{}");
        assertEquals(List.of("aabbcc11223c"), discovered("pkC"));
        net(MethodName.Configuration_StartConfig, "{'networkConfigType':'BleSupportConfig','deviceName':'aabbcc11223c'}");
        // the productKey comes from the cached device alone
        JSONObject step = sent(MethodName.Configuration_NTF_ConfigProgress).get(0).getJSONObject("channelResultData");
        assertEquals("pkC", step.getString("productKey"));
    }

    @Test
    public void zeroConfigWaitsForAnEnrolleeThatAppearsLater() {
        // each run takes one enrollee that other tests left waiting, until none is left
        List<JSONObject> status;
        do {
            assertEquals(true, ok(net(MethodName.Configuration_StartConfig, "{'homeId':'h','networkConfigType':'ZeroConfig'}")));
            status = sent(MethodName.Configuration_NTF_ConfigStatus);
        } while (!status.isEmpty() && status.get(0).getBooleanValue("success"));
        assertEquals(List.of(), status);
        // Putting this device nearby completes the waiting zero config, so one status with its
        // iotId is expected.
        LocalDeviceMgr.getInstance().putNearby("pkZ", "z1", "AA:00:00:00:0C:01");
        assertEquals(CloudDevices.iotIdOf("pkZ", "z1"), only(sent(MethodName.Configuration_NTF_ConfigStatus)).getJSONObject("channelResultData").getString("iotId"));
    }

    @Test
    public void aDdqrTokenTheDeviceDidNotIssueFailsTheBind() {
        Object reply = net(MethodName.Configuration_DDQRConfig, "{'homeId':'h','productKey':'pkF','deviceName':'f','token':'forged'}");
        // On this failure the reply comes through the error path, so it is a DartCall.Error
        // carrying the code.
        assertEquals(ErrorCode.ErrBindDeviceFailed.getValue(), ((DartCall.Error) reply).code());
        assertEquals(ErrorCode.ErrBindDeviceFailed.getValue(), only(sent(MethodName.Configuration_NTF_ConfigStatus)).getString("errorCode"));
        assertFalse(CloudDevices.isBound(CloudDevices.iotIdOf("pkF", "f")));
    }

    private Object net(MethodName method, String args) {
        return DartCall.call(host, NET, method.getValue(), args);
    }

    private static Object ok(Object reply) {
        JSONObject r = JSON.parseObject((String) reply);
        // On failure the whole reply is returned, so an assertEquals(true, ...) shows the
        // errorCode in its message.
        return r.getBooleanValue("success") ? r.get("channelResultData") : r;
    }

    /** The calls of that method sent to Dart since last asked, each a parsed ChannelResult. */
    private List<JSONObject> sent(MethodName method) {
        // Runs the work posted to the main looper first, so the calls it sends are in toDart.
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> out = new ArrayList<>();
        // ArrayList.add returns true, so each call of the method is both parsed into out and
        // removed; calls of other methods stay.
        toDart.removeIf(c -> c.method.equals(method.getValue()) && out.add(JSON.parseObject((String) c.arguments)));
        return out;
    }

    private static JSONObject only(List<JSONObject> calls) {
        assertEquals(String.valueOf(calls), 1, calls.size());
        return calls.get(0);
    }

    /** The names sent in NTF_DeviceDiscovered batches since last asked, for devices of productKey. */
    private List<String> discovered(String productKey) {
        List<String> names = new ArrayList<>();
        for (JSONObject batch : sent(MethodName.Configuration_NTF_DeviceDiscovered)) {
            // Devices of other productKeys, such as those other tests add, are skipped.
            for (Object d : batch.getJSONObject("channelResultData").getJSONArray("devices")) {
                if (productKey.equals(((JSONObject) d).getString("productKey"))) names.add(((JSONObject) d).getString("deviceName"));
            }
        }
        return names;
    }

    /** Lets ms pass in real time (the timeout thread sleeps) and runs what it posts to the main thread. */
    private static void pass(long ms) throws InterruptedException {
        // Steps of 20 ms, each followed by running the main looper: 1500 ms gives about 75 rounds.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
