/*
 * Checks how a Robolectric MainActivity routes Dart method calls. For each row of a table, a
 * method the channel knows must not answer DartCall.NOT_IMPLEMENTED, and an unknown name on the
 * same channel must answer it. It also checks that a method of one channel is refused on another,
 * and that three channels with no methods refuse calls.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: MainActivity registers every plugin on its own channel; unknown methods answer notImplemented. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {
    /**
     * Prefix for the channels named by literal strings in the table, for example
     * "plugins.linkjob.top/ocr"; the SDK channels take their names from IoTChannelName.
     */
    private static final String P = "plugins.linkjob.top/";

    @Test
    public void eachChannelAnswersItsOwnMethodsOnly() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row is {channel, a method it handles}; the method is also the assertion message, so
        // a failing row names itself.
        String[][] known = {
                {IoTChannelName.GenericSDK.getValue(), MethodName.INIT_SDK.getValue()},
                {IoTChannelName.UserSDK.getValue(), MethodName.User_GetUserInfo.getValue()},
                {IoTChannelName.DeviceSDK.getValue(), MethodName.Device_DeviceListQuery.getValue()},
                {IoTChannelName.SceneSDK.getValue(), MethodName.SCENE_LIST.getValue()},
                {IoTChannelName.BoneSDK.getValue(), MethodName.Bone_NavigateToAliFeedBackView.getValue()},
                {IoTChannelName.HomeSDK.getValue(), MethodName.Home_Create.getValue()},
                {IoTChannelName.NetworkSDK.getValue(), MethodName.Configuration_StopDiscover.getValue()},
                {IoTChannelName.ConnectSDK.getValue(), MethodName.ConnectChannel_RegisterConnectListener.getValue()},
                {IoTChannelName.FirmwareSDK.getValue(), MethodName.FIRMWARE_AVAILABLE_GET.getValue()},
                {P + "native_resource_channel", "playSound"},
                {P + "capability_channel", "isBluetoothEnabled"},
                {P + "version_upgrade_channel", "checkUpgrade"},
                {P + "ocr", "initialize"},
        };
        for (String[] c : known) {
            // a known method runs; the same name on another channel, and an unknown name, do not
            assertNotSame(c[1], DartCall.NOT_IMPLEMENTED, DartCall.call(host, c[0], c[1], null));
            // assertSame compares identity, so the reply must be the NOT_IMPLEMENTED object
            // itself.
            assertSame(c[1], DartCall.NOT_IMPLEMENTED, DartCall.call(host, c[0], "noSuchMethod", "{}"));
        }
        // Home_Create runs on HomeSDK in the table but must be refused on DeviceSDK.
        assertSame(DartCall.NOT_IMPLEMENTED, DartCall.call(host, IoTChannelName.DeviceSDK.getValue(), MethodName.Home_Create.getValue(), "{}"));
        // These three channels are expected to answer no method at all.
        for (IoTChannelName empty : new IoTChannelName[]{IoTChannelName.BleSDK, IoTChannelName.FeedbackSDK, IoTChannelName.ApiSDK}) {
            assertSame(DartCall.NOT_IMPLEMENTED, DartCall.call(host, empty.getValue(), MethodName.Home_Create.getValue(), "{}"));
        }
    }
}
