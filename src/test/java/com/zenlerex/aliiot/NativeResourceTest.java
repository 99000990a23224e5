package com.zenlerex.aliiot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zenlerex.aliiot.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 28: getNativeImage answers an asset's bytes, playSound plays R.raw.deng and answers true. */
@RunWith(RobolectricTestRunner.class)
public class NativeResourceTest {
    private static final String CHANNEL = "plugins.linkjob.top/native_resource_channel";

    @Test
    public void imageBytesAndSound() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/images/logo.png")),
                (byte[]) DartCall.call(host, CHANNEL, "getNativeImage", "images/logo.png"));
        assertEquals(Boolean.TRUE, DartCall.call(host, CHANNEL, "playSound", null));
        // a missing asset is answered with a failure, not left without answer
        assertEquals(Boolean.FALSE, JSON.parseObject((String) DartCall.call(host, CHANNEL, "getNativeImage", "images/none.png")).getBoolean("success"));
    }
}
