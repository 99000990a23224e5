/*
 * Checks the version-upgrade plugin over its method channel against a MockWebServer that serves
 * the upgrade metadata and the APK. setUp points the metadata URL at the server through a system
 * property with a %s for the app key. Each test queues responses in the order the plugin will
 * request them. The plugin answers checkUpgrade after a fetch, so send and waitFor alternate
 * main-looper idling with short sleeps until an answer arrives. Dialog buttons then decide what
 * the plugin pushes to Dart: the user's choice, download progress and the final result.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlerex.aliiot.ui.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 30: checkUpgrade fetches the metadata, compares buildNo with versionCode 1, and the dialog drives the download. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpgradeTest {
    private static final String CHANNEL = "plugins.linkjob.top/version_upgrade_channel";
    private final MockWebServer server = new MockWebServer();
    /**
     * Each entry is the method name, a space, then the arguments, the form that answer splits.
     */
    private final List<String> toDart = Collections.synchronizedList(new ArrayList<>());
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        server.start();
        // %s is filled with the appKey argument, so appKey k1 requests /smarthome-k1.json, as the
        // first test asserts.
        System.setProperty("version.upgrade.url", server.url("/").toString() + "smarthome-%s.json");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getFlutterEngine().getDartExecutor().setDartListener((ch, call) -> toDart.add(call.method + " " + call.arguments));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("version.upgrade.url");
        server.shutdown();
    }

    @Test
    public void cancelThenUpdateDownloadsTheApk() throws Exception {
        byte[] apk = new byte[300_000];
        // A fixed seed gives the same APK bytes on every run.
        new java.util.Random(7).nextBytes(apk);
        String meta = meta(2, "{\"en-US\":\"Faster pairing\"}");
        // One metadata response for each of the two checkUpgrade calls, then the APK for the
        // download that the second dialog starts; MockWebServer serves them in queue order.
        server.enqueue(new MockResponse().setBody(meta));
        server.enqueue(new MockResponse().setBody(meta));
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));

        JSONObject data = check("{\"appKey\":\"k1\"}");
        assertEquals("/smarthome-k1.json", server.takeRequest().getPath());
        assertEquals(true, data.getBoolean("upgradable"));
        assertEquals(2, data.getIntValue("buildNo"));
        assertEquals("2.0.0", data.getString("version"));
        assertEquals(server.url("/app.apk").toString(), data.getString("downloadUrl"));
        assertEquals("Faster pairing", data.getJSONObject("descriptions").getString("en-US"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster pairing", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel makes the plugin send upgradeResponse to Dart. waitFor is needed because that
        // call may arrive after the click returns.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !toDart.isEmpty());
        assertEquals("upgradeResponse", toDart.get(0).split(" ")[0]);
        // Removing the cancel notice means index 0 of toDart belongs to the second round.
        assertEquals(false, answer(toDart.remove(0)).getBoolean("upgrade"));

        // This check uses the second queued metadata response, and its dialog's Update button
        // starts the download.
        check("{\"appKey\":\"k1\"}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> toDart.stream().anyMatch(s -> s.startsWith("upgradeResult")));
        // After Update, toDart holds upgradeResponse with upgrade true first, then the progress
        // calls, then the upgradeResult last.
        assertEquals(true, answer(toDart.get(0)).getBoolean("upgrade"));
        int last = -1;
        // Every call between the first and the last must be upgradeProgress, with max equal to the
        // APK length and a progress that strictly rises.
        for (String s : toDart.subList(1, toDart.size() - 1)) {
            JSONObject p = answer(s);
            assertEquals(apk.length, p.getIntValue("max"));
            assertTrue(s, s.startsWith("upgradeProgress") && p.getIntValue("progress") > last);
            last = p.getIntValue("progress");
        }
        // The last progress equals the file size, so progress counts bytes received.
        assertEquals(apk.length, last);
        assertEquals(true, answer(toDart.get(toDart.size() - 1)).getBoolean("success"));
        // The download must be saved byte for byte as AliIoT.apk under the app's files directory.
        assertArrayEquals(apk, Files.readAllBytes(new File(host.getFilesDir(), "AliIoT.apk").toPath()));
    }

    @Test
    public void unusableMetadataOrNoNewerBuildAnswersFalseWithoutDialog() throws Exception {
        server.enqueue(new MockResponse().setBody(meta(1, "{}")));            // buildNo equal to versionCode
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("{\"buildNo\":"));         // bad JSON
        server.enqueue(new MockResponse().setBody(""));                      // empty metadata
        // Each pass uses up one queued response in order, and each must answer upgradable false.
        for (int i = 0; i < 4; i++) {
            assertEquals("reply " + i, false, check("{\"appKey\":\"k1\"}").getBoolean("upgradable"));
        }
        server.shutdown();                                                   // server down
        // A refused connection also gives upgradable false rather than an error reply.
        assertEquals(false, check("{\"appKey\":\"k1\"}").getBoolean("upgradable"));
        // None of the five failed checks may show a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Null arguments give error code 1001 in the reply instead of a fetch.
        JSONObject noArgs = JSON.parseObject((String) send(null));
        assertEquals("1001", noArgs.getString("errorCode"));
    }

    @Test
    public void descriptionFollowsTheAppLanguage() throws Exception {
        // The description is picked by the LANGUAGE entry in the SMART_HOME preferences; commit
        // writes it before the first check.
        host.getSharedPreferences("SMART_HOME", 0).edit().putString("LANGUAGE", "zh-CN").commit();
        server.enqueue(new MockResponse().setBody(meta(5, "{\"en-US\":\"Faster\",\"zh-CN\":\"更快\"}")));
        server.enqueue(new MockResponse().setBody(meta(5, "{\"en-US\":\"Faster\"}")));
        server.enqueue(new MockResponse().setBody(meta(5, null)));
        // The zh-CN entry is shown when present. With only en-US or no descriptions at all, the
        // dialog falls back to the app's string resource rather than English.
        assertEquals("更快", dialogMessage());
        assertEquals(host.getString(R.string.version_upgrade_str_1002), dialogMessage());
        assertEquals(host.getString(R.string.version_upgrade_str_1002), dialogMessage());
    }

    private String meta(int buildNo, String descriptions) {
        return "{\"version\":\"2.0.0\",\"buildNo\":" + buildNo + ",\"descriptions\":" + descriptions
                + ",\"downloadUrl\":\"" + server.url("/app.apk") + "\"}";
    }

    private String dialogMessage() throws Exception {
        check("{\"appKey\":\"k1\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismissed so the next check's dialog is the one ShadowDialog reports; its views can
        // still be read afterwards.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static JSONObject answer(String toDartLine) {
        // Drops the method name up to the first space, parses the rest as JSON, and returns its
        // channelResultData.
        return JSON.parseObject(toDartLine.substring(toDartLine.indexOf(' ') + 1)).getJSONObject("channelResultData");
    }

    private JSONObject check(String args) throws Exception {
        return JSON.parseObject((String) send(args)).getJSONObject("channelResultData");
    }

    /** Calls checkUpgrade as Dart does and waits for the answer. */
    private Object send(String args) throws Exception {
        Object[] answer = {null};
        host.getFlutterEngine().getDartExecutor().send(CHANNEL, "checkUpgrade", args, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String code, String message, Object details) {
                answer[0] = "error " + code;
            }

            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling plus a 10 ms sleep, about 10 s, giving the background fetch
        // or download time to post its result.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted during the last sleep before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer within 10 s", done.getAsBoolean());
    }
}
