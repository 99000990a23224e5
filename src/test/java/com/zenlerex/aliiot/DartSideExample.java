/*
 * Replays a script against the real app under Robolectric. It starts at the splash screen and lets
 * 500 ms pass so MainActivity opens. It then turns each line of the calls file into a channel
 * call, an outside event, a UI action, a delivered activity result or a passage of time. After
 * every line, pages() retires finished screens and prints and builds newly started ones, and the
 * top of the screens stack decides which activity taps, logins and results act on. A line that
 * throws is printed, and the run goes on with the next line.
 */
package com.zenlerex.aliiot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.CloudDevices;
import com.zenlerex.aliiot.ui.BootActivity;
import com.zenlerex.aliiot.ui.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

/**
 * The start: plays what Flutter's Dart side and the world outside the phone do, line by line from the
 * calls file named by -Dcalls=FILE (format in README.md), and prints the replies, the calls plugins send
 * to Dart and the pages started. Its name does not end in Test, so a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSideExample {
    /**
     * The only screen outside the app's own package that pages() builds, so login lines have
     * fields to fill.
     */
    private static final String LOGIN_SCREEN = "com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity";
    /**
     * Stack of live activity controllers, with the foreground screen on top, which is what top()
     * returns.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Pages started for a result, keyed by request code, kept until a result line answers them and
     * then removed.
     */
    private final Map<Integer, Intent> forResult = new HashMap<>();
    private Activity anchor; // any activity: its shadow reads the pages started from every context

    @Test
    public void play() throws Exception {
        // The splash is built first and stays the anchor for the whole run, even after it finishes
        // and is destroyed.
        screens.push(Robolectric.buildActivity(BootActivity.class).setup());
        anchor = top();
        // 500 ms is the splash delay, and the pages() call after it builds MainActivity, which
        // becomes top().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pages();
        BinaryMessenger messenger = ((MainActivity) top()).getFlutterEngine().getDartExecutor();
        // Every call a plugin makes into Dart is printed as it happens and never answered.
        messenger.setDartListener((ch, call) -> System.out.println("dart <- " + ch + " " + call.method + ": " + show(call.arguments)));
        // The script path comes from -Dcalls, and without that property Paths.get throws before
        // any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                step(messenger, line, line.split("\\s+"));
            } catch (Throwable e) {
                System.out.println("! " + line + ": " + e);
            }
            // Runs after a failed line too, so pages that line started still get printed and
            // built.
            pages();
        }
        // A final zero-length pass idles once more and prints any last pages.
        passTime(0);
    }

    /**
     * w is the line split on whitespace. The first word picks the action, and any word not listed
     * is taken as a channel name.
     */
    private void step(BinaryMessenger messenger, String line, String[] w) throws Exception {
        switch (w[0]) {
            case "wait": passTime(Long.parseLong(w[1])); break;
            case "result": {
                // An Intent is made only when extras follow the two codes as key=value words. For
                // example, result 7 -1 token=a=b puts extra token with value a=b, because the
                // split stops at the first =.
                Intent data = w.length > 3 ? new Intent() : null;
                for (int i = 3; i < w.length; i++) data.putExtra(w[i].split("=", 2)[0], w[i].split("=", 2)[1]);
                int code = Integer.parseInt(w[1]);
                // A code left by a page started for a result goes back through receiveResult with
                // that page's Intent. Any other code goes straight to the top screen's
                // onActivityResult.
                if (forResult.containsKey(code)) shadowOf(top()).receiveResult(forResult.remove(code), Integer.parseInt(w[2]), data);
                else shadowOf(top()).callOnActivityResult(code, Integer.parseInt(w[2]), data);
                break;
            }
            case "login": {
                // Reaches the login screen's private views by reflection. loginIdEdit is a wrapper
                // whose getEditText gives the real field, and a missing password becomes an empty
                // one.
                Object id = field(top(), "loginIdEdit");
                ((EditText) id.getClass().getMethod("getEditText").invoke(id)).setText(w[1]);
                ((EditText) field(top(), "passwordEdit")).setText(w.length > 2 ? w[2] : "");
                ((View) field(top(), "loginButton")).performClick();
                break;
            }
            // substring(4) keeps the whole text after tap, spaces included, so multi-word labels
            // can match.
            case "tap": tap(line.substring(4).trim()); break;
            case "screen": screen(); break;
            // The payload is the rest of the line after the second word, with its spaces kept.
            case "push": MobileChannel.getInstance().pushFromCloud(w[1], line.split("\\s+", 3)[2]); break;
            case "nearby": LocalDeviceMgr.getInstance().putNearby(w[1], w[2], w[3]); break;
            case "qr": CloudDevices.issueToken(w[1], w[2], w[3]); break;
            // Any other first word is a channel name. The second word is the method, or empty when
            // absent, and the rest of the line, spaces kept, is the argument string, or null when
            // absent.
            default: call(messenger, w[0], w.length > 1 ? w[1] : "", w.length > 2 ? line.split("\\s+", 3)[2] : null);
        }
        // Idles after every step, so work posted to the main thread settles before pages() runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls METHOD on CHANNEL as Dart does and waits up to a second (real time) for the answer. */
    private void call(BinaryMessenger messenger, String channel, String method, String args) throws Exception {
        // Atomic because the answer may come on another thread while this thread polls.
        AtomicBoolean answered = new AtomicBoolean();
        String head = "reply " + channel + " " + method + ": ";
        messenger.send(channel, method, args, new MethodChannel.Result() {
            public void success(Object result) { answer(show(result)); }
            public void error(String code, String message, Object details) { answer("error " + code + " " + message + " " + show(details)); }
            public void notImplemented() { answer("notImplemented"); }
            private void answer(String s) { answered.set(true); System.out.println(head + s); }
        });
        // Up to 100 rounds of idling plus a 10 ms sleep, about a second in all. pages() runs each
        // round, so a screen the call opens gets built while the call waits.
        for (int i = 0; i < 100 && !answered.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pages();
            if (!answered.get()) Thread.sleep(10);
        }
        if (!answered.get()) System.out.println("no reply " + channel + " " + method);
    }

    /** Lets ms pass on the main looper and, in small steps, in real time for background threads. */
    private void passTime(long ms) throws Exception {
        // left falls by 10 each round. For 25 ms the looper idles 10, 10, 5 and then 0, sleeping
        // 10, 10 and 5 in real time. For 0 it idles once and returns without sleeping.
        for (long left = ms; ; left -= 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, Math.min(10, left))));
            pages();
            if (left <= 0) return;
            Thread.sleep(Math.min(10, left));
        }
    }

    /** Prints the pages started since last time; builds the app's own and the login screen on top. */
    private void pages() {
        // Repeats until a round changes nothing, since building one screen can start further pages
        // at once.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Iterates over a copy, so finished controllers can be removed from screens inside the
            // loop.
            for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
                if (c.get().isFinishing()) {
                    screens.remove(c);
                    // Drives a finished screen through pause, stop and destroy, so its lifecycle
                    // runs to the end.
                    c.pause().stop().destroy();
                }
            }
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult s; (s = shadowOf(anchor).getNextStartedActivityForResult()) != null; ) started.add(s);
            // Reversed, so the page drained first is pushed last and ends up as top().
            Collections.reverse(started);
            for (IntentForResult s : started) {
                System.out.println("page <- " + s.intent.toInsecureString() + extras(s.intent.getExtras()) + (s.requestCode >= 0 ? " for result " + s.requestCode : ""));
                // A negative request code marks a page started without asking for a result, and
                // such a page is not kept.
                if (s.requestCode >= 0) forResult.put(s.requestCode, s.intent);
                String cls = s.intent.getComponent() == null ? "" : s.intent.getComponent().getClassName();
                // Only the app's own activities and the login screen are built; other pages are
                // printed but not run.
                if (cls.startsWith("com.zenlerex.aliiot.") || cls.equals(LOGIN_SCREEN)) {
                    try {
                        screens.push(Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), s.intent).setup());
                    } catch (ClassNotFoundException e) {
                        // Rethrown unchecked, which ends the whole run when pages() is called
                        // outside step's try.
                        throw new IllegalStateException(e);
                    }
                }
                // Any started page, built or not, forces another round.
                changed = true;
            }
        }
    }

    private Activity top() {
        // Null once every screen has finished, and then tap, login and screen throw, which play
        // reports for that line.
        return screens.isEmpty() ? null : screens.peek().get();
    }

    /** The dialog showing over the foreground screen, or null. */
    private Dialog dialog() {
        // Only the latest dialog is looked at, so an older dialog that is still showing can't be
        // reached.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context c = dialog == null ? null : dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        // The dialog counts only while showing and when owned by the foreground screen or by no
        // activity at all.
        return dialog != null && dialog.isShowing() && (c == top() || !(c instanceof Activity)) ? dialog : null;
    }

    private void tap(String text) {
        Dialog dialog = dialog();
        // The dialog is searched first, so its button wins over a screen view with the same text.
        if (dialog != null && click(dialog.getWindow().getDecorView(), text)) return;
        if (!click(top().getWindow().getDecorView(), text)) System.out.println("! nothing shows " + text);
    }

    /** Clicks the shown view, or list item, with that text under root. */
    private static boolean click(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            // List items are matched on the text of their adapter item, because collect doesn't
            // descend into AdapterViews. The click goes through performItemClick with a freshly
            // made item view.
            if (v instanceof AdapterView && v.isShown()) {
                AdapterView<?> list = (AdapterView<?>) v;
                for (int i = 0; i < list.getCount(); i++) {
                    if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                        return true;
                    }
                }
            } else if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return true;
            }
        }
        // false lets tap fall back from the dialog to the screen and then report that nothing
        // matched.
        return false;
    }

    private void screen() {
        System.out.println("screen " + top().getClass().getName());
        // Starts at android.R.id.content, so the dump covers the app's layout and leaves out the
        // window decor.
        print(top().findViewById(android.R.id.content), true);
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog " + dialog.getClass().getName());
            // false prints only texts and lists from the dialog, not views that merely have an id.
            print(dialog.getWindow().getDecorView(), false);
        }
    }

    private static void print(View root, boolean ids) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            String id = idName(v);
            // Anything neither VISIBLE nor GONE is INVISIBLE, the third and only other visibility
            // value.
            String vis = v.getVisibility() == View.VISIBLE ? "visible" : v.getVisibility() == View.GONE ? "gone" : "invisible";
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                // Skips a hidden TextView that has no text, no hint and no app id.
                if (t.getText().length() == 0 && t.getHint() == null && id.isEmpty() && !t.isShown()) continue;
                System.out.println("  " + v.getClass().getSimpleName() + " " + id + "\"" + t.getText() + "\""
                        + (t.getHint() != null ? " hint=\"" + t.getHint() + "\"" : "") + " " + vis);
            } else if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                StringBuilder items = new StringBuilder();
                for (int i = 0; i < list.getCount(); i++) items.append(i > 0 ? ", " : "").append(list.getItemAtPosition(i));
                System.out.println("  " + v.getClass().getSimpleName() + " " + id + "[" + items + "] " + vis);
            } else if (ids && !id.isEmpty()) {
                // No space is written between id and vis here, because a non-empty idName already
                // ends with one.
                System.out.println("  " + v.getClass().getSimpleName() + " " + id + vis);
            }
        }
    }

    /** "#name " for a view with an id of the app's own, else "". */
    private static String idName(View v) {
        try {
            // A view without an id has the negative View.NO_ID, hence the > 0 test, and framework
            // ids are left out.
            boolean own = v.getId() > 0 && !"android".equals(v.getResources().getResourcePackageName(v.getId()));
            return own ? "#" + v.getResources().getResourceEntryName(v.getId()) + " " : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        // Doesn't descend into AdapterViews, whose items are reached through the adapter instead.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the class chain, so a field declared in a superclass is found too.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " on " + o.getClass().getName());
    }

    private static String extras(Bundle b) {
        if (b == null) return "";
        StringBuilder s = new StringBuilder(" extras {");
        // " extras {" is 9 characters long, so a length above 9 means an entry is already written
        // and a comma is needed before the next key.
        for (String k : b.keySet()) s.append(s.length() > 9 ? ", " : "").append(k).append('=').append(show(b.get(k)));
        return s.append('}').toString();
    }

    private static String show(Object v) {
        // A byte array is printed as its length, for example 16 bytes, rather than its default
        // array text.
        return v instanceof byte[] ? ((byte[]) v).length + " bytes" : String.valueOf(v);
    }
}
