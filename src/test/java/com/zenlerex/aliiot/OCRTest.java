/*
 * Exercises the OCR channel of a Robolectric MainActivity. Each test initializes it, writes an
 * image file and sends recognizeText with its path and a precision. It then waits for the reply
 * that the recognition posts back to the main thread. A successful recognition must answer the
 * drawn lines in order; a missing file and a non-image file must fail with their own codes, and
 * the image file must be gone afterwards.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlerex.aliiot.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Job 31: initialize, then recognizeText answers the image's lines and deletes it; failures by code. */
@RunWith(RobolectricTestRunner.class)
public class OCRTest {
    private static final String CHANNEL = "plugins.linkjob.top/ocr";
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Boolean.TRUE, call("initialize", null).get("channelResultData"));
    }

    /** Sends as Dart does and waits for the answer, which comes after the recognition in the background. */
    private JSONObject call(String method, String args) throws InterruptedException {
        // A one-slot array lets the anonymous Result hand the reply to the waiting loop below.
        Object[] answer = {null};
        host.getFlutterEngine().getDartExecutor().send(CHANNEL, method, args, new io.flutter.plugin.common.MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; }
            public void error(String code, String message, Object details) { answer[0] = code; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        // Waits at most 600 × 50 ms, about 30 s, running the main looper each time so a reply
        // posted from the background gets delivered.
        for (int i = 0; i < 600 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return JSON.parseObject((String) answer[0]);
    }

    private static String recognize(File image, int precision) {
        return "{\"imagePath\":\"" + image.getAbsolutePath() + "\",\"precision\":" + precision + "}";
    }

    @Test
    public void recognizesDrawnLinesAtBothPrecisions() throws Exception {
        for (int precision = 0; precision <= 1; precision++) {
            // Two lines of 64-point black sans-serif text on white, at y 110 and 220 so they are
            // read as separate lines.
            BufferedImage img = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 800, 300);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
            g.drawString("HELLO WORLD", 40, 110);
            g.drawString("OCR TEST 42", 40, 220);
            g.dispose();
            File image = File.createTempFile("ocr", ".png");
            ImageIO.write(img, "png", image);

            JSONObject reply = call("recognizeText", recognize(image, precision));
            assertEquals(Arrays.asList("HELLO WORLD", "OCR TEST 42"),
                    reply.getJSONObject("channelResultData").getJSONArray("words"));
            assertFalse(image.exists());
        }
    }

    @Test
    public void missingFileAndUnreadableImageFailWithTheirCodes() throws Exception {
        File missing = new File(host.getCacheDir(), "none.png");
        // The file does not exist, which must give B00001.
        assertEquals("B00001", call("recognizeText", recognize(missing, 0)).getString("errorCode"));

        File notImage = File.createTempFile("ocr", ".png");
        // Four bytes that form no image must give B00002, and the file is deleted even though
        // recognition failed.
        Files.write(notImage.toPath(), new byte[] {1, 2, 3, 4});
        JSONObject reply = call("recognizeText", recognize(notImage, 1));
        assertEquals("B00002", reply.getString("errorCode"));
        assertFalse(reply.getBoolean("success"));
        assertFalse(notImage.exists());
    }
}
