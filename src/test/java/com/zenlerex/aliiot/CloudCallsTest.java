/*
 * Drives the user, home, scene, firmware and device channels of a real MainActivity through
 * DartCall and checks what reaches the cloud side. Each test starts from a signed-out account and
 * a fresh activity whose Dart listener records the names of the methods sent to Dart, and the SDK
 * is initialised before the test body runs. The success tests log in, make one call and compare
 * the echoed path, API version and params. The failure tests check the code, message and detail
 * each call returns and whether Dart is told the token is invalid.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 10 to 20: the cloud calls of the user, home, scene, firmware and device channels, as Dart makes them. */
@RunWith(RobolectricTestRunner.class)
public class CloudCallsTest {
    private static final String USER = IoTChannelName.UserSDK.getValue();
    private static final String HOME = IoTChannelName.HomeSDK.getValue();
    private static final String SCENE = IoTChannelName.SceneSDK.getValue();
    private static final String FIRMWARE = IoTChannelName.FirmwareSDK.getValue();
    private static final String DEVICE = IoTChannelName.DeviceSDK.getValue();
    /**
     * Filled by the Dart listener in the order plugins call into Dart. JUnit builds a new test
     * instance per test method, so each test starts with an empty list.
     */
    private final List<String> toDart = new ArrayList<>();
    private MainActivity host;

    @Before
    public void setUp() {
        OpenAccountSDK.signOut(); // the sign-in service outlives a test
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stands in for the Dart side and keeps only the method name of each call a plugin sends
        // to Dart.
        host.getFlutterEngine().getDartExecutor().setDartListener((ch, call) -> toDart.add(call.method));
        // INIT_SDK runs before every test, so a test that needs the uninitialised state must undo
        // it itself, as callsBeforeInitFailWithTheRequestError does.
        call(IoTChannelName.GenericSDK.getValue(), MethodName.INIT_SDK, null);
    }

    @Test
    public void job10_shareNoticeListQuery() {
        JSONObject params = sent(USER, MethodName.User_ShareNoticeListQuery, "{\"pageNo\":2}",
                ApiRequestUrlEnum.userShareNoticeListQueryUrl, AliApiVersion.ApiVersion_1_0_9);
        // The page number 2 must arrive unchanged, which shows Dart's params are passed through.
        assertEquals(2, params.getIntValue("pageNo"));
    }

    @Test
    public void job11_pushChannelBind() {
        JSONObject params = sent(USER, MethodName.User_PushChannelBind, "{\"deviceToken\":\"t1\"}",
                ApiRequestUrlEnum.userPushChannelBindUrl, AliApiVersion.ApiVersion_1_0_6);
        assertEquals("t1", params.getString("deviceToken"));
    }

    @Test
    public void job12_accountUnregister() {
        sent(USER, MethodName.User_AccountUnregister, "{}", ApiRequestUrlEnum.userAccountUnregisterUrl, AliApiVersion.ApiVersion_1_0_6);
    }

    @Test
    public void job13_tmallUnbindForcesTaobao() {
        JSONObject params = sent(USER, MethodName.User_TMallAccountUnbind, "{\"accountType\":\"ALIPAY\"}",
                ApiRequestUrlEnum.userUnbindThirdPartyAccount, AliApiVersion.ApiVersion_1_0_5);
        // Dart asks for ALIPAY but TAOBAO arrives, so the plugin overwrites accountType whatever
        // Dart sends.
        assertEquals("TAOBAO", params.getString("accountType"));
    }

    @Test
    public void job14_homeCreateCarriesTheAppLanguageOverDarts() {
        // Dart sends language xx-XX, yet sent() expects en-US in the params, so the app's language
        // replaces Dart's value.
        JSONObject params = sent(HOME, MethodName.Home_Create, "{\"name\":\"Flat\",\"language\":\"xx-XX\"}",
                ApiRequestUrlEnum.homeCreateUrl, AliApiVersion.ApiVersion_1_1_0);
        assertEquals("Flat", params.getString("name"));
    }

    @Test
    public void job15_roomDeviceReorder() {
        JSONObject params = sent(HOME, MethodName.Home_RoomDeviceReorder, "{\"roomId\":\"r1\",\"iotIds\":[\"b\",\"a\"]}",
                ApiRequestUrlEnum.homeRoomDeviceReorderUrl, AliApiVersion.ApiVersion_1_0_0);
        // Comparing the serialised array checks that the order b, a is kept, not just the members.
        assertEquals("[\"b\",\"a\"]", params.getJSONArray("iotIds").toJSONString());
    }

    @Test
    public void job16_homeDeviceMove() {
        JSONObject params = sent(HOME, MethodName.Home_DeviceMove, "{\"iotId\":\"d1\",\"toRoomId\":\"r2\"}",
                ApiRequestUrlEnum.homeMoveDeviceUrl, AliApiVersion.ApiVersion_1_0_0);
        assertEquals("r2", params.getString("toRoomId"));
    }

    @Test
    public void job17_deviceGroupPropertiesSet() {
        JSONObject params = sent(HOME, MethodName.Home_DeviceGroupPropertiesSet, "{\"controlGroupId\":\"g1\",\"items\":{\"PowerSwitch\":1}}",
                ApiRequestUrlEnum.homeSetDeviceGroupPropertiesUrl, AliApiVersion.ApiVersion_1_0_1);
        // items is read as a nested object, so the map must reach the cloud as an object rather
        // than flattened or turned into a string.
        assertEquals(1, params.getJSONObject("items").getIntValue("PowerSwitch"));
    }

    @Test
    public void job18_sceneFire() {
        JSONObject params = sent(SCENE, MethodName.SCENE_FIRE, "{\"sceneId\":\"s1\"}", ApiRequestUrlEnum.sceneFireUrl, AliApiVersion.ApiVersion_1_0_4);
        assertEquals("s1", params.getString("sceneId"));
    }

    @Test
    public void job19_firmwareReportVersion() {
        JSONObject params = sent(FIRMWARE, MethodName.FIRMWARE_REPORT_VERSION, "{\"iotId\":\"d1\",\"version\":\"2.0\"}",
                ApiRequestUrlEnum.firmwareReportVersionUrl, AliApiVersion.ApiVersion_1_0_2);
        assertEquals("2.0", params.getString("version"));
    }

    @Test
    public void job20_deviceUnbind() {
        // Although it comes in on the device channel, this call must use the user unbind path at
        // API 1.0.9.
        JSONObject params = sent(DEVICE, MethodName.Device_DeviceUnbind, "{\"iotId\":\"d1\"}", ApiRequestUrlEnum.userDeviceUnbindUrl, AliApiVersion.ApiVersion_1_0_9);
        assertEquals("d1", params.getString("iotId"));
    }

    /** Logged out, the cloud answers 401: each call fails with its own code (the QR calls pass the server's code on) and Dart hears inValidToken. */
    @Test
    public void loggedOutCallsFailWithTheirOwnCodesAndDartHearsInValidToken() {
        // Each row holds the channel, the method, the expected error code and the expected
        // errorMessage; null there means the text of the code's string resource.
        Object[][] calls = {
                {USER, MethodName.User_ShareQrCodeCreate, ErrorCode.ErrUserShareQrCodeCreateFailed, "401"},
                {USER, MethodName.User_BindDeviceThroughQrCode, ErrorCode.ErrUserBindDeviceThroughQrCodeFailed, "401"},
                {USER, MethodName.User_DeviceShareCancel, ErrorCode.ErrUserDeviceShareCancelFailed, null},
                {USER, MethodName.User_PushChannelUnbind, ErrorCode.ErrUserPushChannelUnbindFailed, null},
                {USER, MethodName.User_TMallAccountBind, ErrorCode.ErrUserBindTMallGenieFailed, null},
                {HOME, MethodName.Home_RoomDelete, ErrorCode.ErrDeleteRoomFailed, null},
                {HOME, MethodName.Home_DeviceGroupBatchDelete, ErrorCode.ErrDeviceGroupBatchDeleteFailed, null},
                {SCENE, MethodName.SCENE_FAILED_LOG_LIST_QUERY, ErrorCode.ErrSceneFailedLogListQueryFailed, null},
                {SCENE, MethodName.SCENE_ON_OFF_SWITCH, ErrorCode.ErrSceneOnOffSwitchFailed, null},
                {FIRMWARE, MethodName.FIRMWARE_CANCEL_UPGRADE, ErrorCode.ErrFirmwareFailed, null},
                {DEVICE, MethodName.Device_DeviceUnbindByManager, ErrorCode.ErrUserDeviceUnbindFailed, null},
                {DEVICE, MethodName.DEVICE_TIMELINE, ErrorCode.ERR_GET_DEVICE_TIMELINE_FAILED, null},
        };
        for (Object[] c : calls) {
            ErrorCode code = (ErrorCode) c[2];
            JSONObject reply = fails((String) c[0], (MethodName) c[1], code);
            // The two QR rows expect the server's code 401 as their message, and the rest expect
            // their resource text, read through the host so its resources and locale apply.
            String message = c[3] == null ? host.getString(code.getErrorResId()) : (String) c[3];
            // The method name is the assertion message, so a failing row names itself.
            assertEquals(c[1].toString(), message, reply.getString("errorMessage"));
            assertFalse(reply.getString("errorDetail").isEmpty()); // the server's message
        }
        // The rows must produce exactly 12 inValidToken calls in total, one per call.
        assertEquals(calls.length, toDart.stream().filter(MethodName.User_InValidToken.getValue()::equals).count());
    }

    /** Before IoTSmart.init nothing reaches the cloud: the request error, ErrApiRequestFailed, is what the QR calls pass on. */
    @Test
    public void callsBeforeInitFailWithTheRequestError() throws Exception {
        // config is a static field, so it is read and written with a null receiver.
        Field config = IoTSmart.class.getDeclaredField("config");
        config.setAccessible(true);
        Object kept = config.get(null);
        config.set(null, null); // as in a fresh process; the SDK's state outlives a test
        try {
            // The login still has to succeed with config cleared, so the failures below come from
            // the missing init rather than from being logged out.
            logIn();
            JSONObject qr = fails(USER, MethodName.User_ShareQrCodeCreate, ErrorCode.ErrUserShareQrCodeCreateFailed);
            // The QR call passes ErrApiRequestFailed's value on as its message instead of its own
            // resource text.
            assertEquals(ErrorCode.ErrApiRequestFailed.getValue(), qr.getString("errorMessage"));
            // The detail must begin with the exception's class name.
            assertTrue(qr.getString("errorDetail").startsWith("java.lang.IllegalStateException"));
            JSONObject scene = fails(SCENE, MethodName.SCENE_CREATE, ErrorCode.ErrSceneCreateFailed);
            assertTrue(scene.getString("errorDetail").startsWith("java.lang.IllegalStateException"));
            // No 401 happens here, so Dart must not hear that the token is invalid.
            assertFalse(toDart.contains(MethodName.User_InValidToken.getValue()));
        } finally {
            // Restored in finally, so the next test in the same JVM sees the kept config even when
            // an assertion above fails.
            config.set(null, kept);
        }
    }

    private void logIn() {
        // Asserting success here stops a test at a failed login instead of at a confusing later
        // call.
        assertTrue(call(USER, MethodName.User_AuthLogin, "{\"authCode\":\"c1\"}").getBooleanValue("success"));
    }

    private JSONObject call(String channel, MethodName method, String args) {
        // DartCall gives the channel's success value, here a JSON string. An Error or
        // NOT_IMPLEMENTED answer makes the String cast throw.
        return JSON.parseObject((String) DartCall.call(host, channel, method.getValue(), args));
    }

    /** Logged in: the cloud answers with the path, version and params sent, params carrying the app's language. */
    private JSONObject sent(String channel, MethodName method, String args, ApiRequestUrlEnum path, AliApiVersion version) {
        // Logs in first, so every success test runs signed in even though setUp signed out.
        logIn();
        JSONObject reply = call(channel, method, args);
        // The whole reply is the assertion message, so a failed call shows its error code and
        // text.
        assertTrue(String.valueOf(reply), reply.getBooleanValue("success"));
        JSONObject data = reply.getJSONObject("channelResultData");
        assertEquals(path.getUrl(), data.getString("path"));
        assertEquals(version.getVersion(), data.getString("apiVersion"));
        assertEquals("en-US", data.getJSONObject("params").getString("language"));
        return data.getJSONObject("params");
    }

    private JSONObject fails(String channel, MethodName method, ErrorCode code) {
        // Always sends {} as params, and the expected code is checked with the method name as the
        // message.
        JSONObject reply = call(channel, method, "{}");
        assertFalse(String.valueOf(reply), reply.getBooleanValue("success"));
        assertEquals(method.toString(), code.getValue(), reply.getString("errorCode"));
        return reply;
    }
}
