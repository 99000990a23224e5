/*
 * Robolectric test of the splash screen. It builds BootActivity and checks that the content view's
 * class matches a freshly inflated activity_boot and that there is no action bar. It then advances
 * the main looper's clock to one millisecond before the 500 ms mark and checks that nothing has
 * started yet. Finally it advances to the mark, where MainActivity must be started and the splash
 * must be finishing.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlerex.aliiot.ui.BootActivity;
import com.zenlerex.aliiot.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: the splash shows activity_boot in BootTheme, and after 500 ms starts MainActivity and finishes. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashStartsMainAfter500msAndFinishes() {
        // Read before setup, so the delay is measured from creation, not from the end of setup.
        long created = SystemClock.uptimeMillis();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        View shown = shadowOf(boot).getContentView();
        // Only the classes are compared, since the inflated copy and the shown view are separate
        // objects.
        assertEquals(LayoutInflater.from(boot).inflate(R.layout.activity_boot, null).getClass(), shown.getClass());
        assertNull(boot.getSupportActionBar()); // BootTheme has no action bar, the app theme has one

        // Subtracting the time setup already took lands exactly 499 ms after creation: if setup
        // took 20 ms, the looper idles for 479 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(boot).getNextStartedActivity());
        assertFalse(boot.isFinishing());

        // One more millisecond reaches 500 ms, the first point at which the start must have
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(boot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(boot.isFinishing());
    }
}
