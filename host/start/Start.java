/*
 * The start command's host: launches AppActivity under Robolectric (a Unity game's
 * UnityPlayerActivity instead when start.game is "unity"), then reads host calls from
 * standard input, one a line, as the Lua bridge and Unity make them:
 *     CLASS METHOD ARG...      a static call; ints as numbers, the rest as strings ("..." may quote)
 *     wait MILLIS              lets device time pass (alarms fire)
 *     click ID_NAME | type ID_NAME TEXT | back     what a user does on the screen on top
 *     click ID_NAME N          taps the Nth row of a list or the Nth tab of a tab bar
 *     show ID_NAME             prints the texts the view shows (a list: its rows')
 *     pick FILE                the user picks the file in the system picker the screen on top opened
 * A call runs on the GL thread for Lua's classes, on Unity's main thread for a Unity proxy, and on
 * the UI thread otherwise. It prints each return value, every message to Lua or Unity (the stand-ins
 * print them), each screen that opens, each notification and each toast shown.
 */
package start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import local.server.LocalServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit runs this under Robolectric so the simulated Android runtime exists before run starts; the
 * fields below live for the whole session and are shared by act and settle.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * One shared thread, never shut down, so Unity calls run one at a time in the order read.
     */
    private static final ExecutorService UNITY_MAIN = Executors.newSingleThreadExecutor(r -> new Thread(r, "UnityMain"));
    /**
     * Activities in the order they opened; the last is the screen the user commands act on.
     */
    private final List<Activity> screens = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    /**
     * The latest started intent that named no component, answered by pick; null until one appears.
     */
    private Intent picker;
    private int toasts;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Set before any activity exists, so alarms set during setup go off by themselves once
        // device time, moved by wait and settle, reaches them.
        ShadowAlarmManager.setAutoSchedule(true);
        LocalServer.start();
        // the device has no Play services (its advertising-id service doesn't bind)
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // the device has the Facebook app, for which the share stand-in answers
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        if ("unity".equals(System.getProperty("start.game"))) {
            // a Unity game: its own activity alone, so the proxies' calls are the first
            open(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        } else {
            // Left as AppActivity here, so the first .unity. call finds no UnityPlayerActivity and
            // opens one.
            UnityPlayer.currentActivity = open(Robolectric.buildActivity(AppActivity.class).setup().get());
        }
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = new ArrayList<>();
            // A token is quoted text without its quotes or a run of non-spaces: type name "a b"
            // gives [type, name, a b], while an unmatched quote stays in a plain token.
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            // Blank lines and lines whose first word starts with # are skipped, with no echo and
            // no settle.
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                // A failure prints and the loop goes on; one level of cause is shown because
                // reflection and FutureTask wrap what the method threw.
                act(words);
            } catch (Throwable t) {
                System.out.println("error: " + (t.getCause() != null ? t.getCause() : t));
            }
            settle();
        }
    }

    private void act(List<String> w) throws Exception {
        Activity top = screens.get(screens.size() - 1);
        switch (w.get(0)) {
            case "wait":
                // Moves the main looper's clock forward that many milliseconds, running what falls
                // due; wait 1000 passes one device second.
                ShadowLooper.idleMainLooper(Long.parseLong(w.get(1)), java.util.concurrent.TimeUnit.MILLISECONDS);
                return;
            case "click":
                View v = view(top, w.get(1));
                // With a third word an AdapterView gets an item click on a row view built anew for
                // that index; any other view is cast to TabLayout, and a view of another type
                // fails there and the error is printed.
                if (w.size() == 2) {
                    v.performClick();
                } else if (v instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v;
                    int n = Integer.parseInt(w.get(2));
                    list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
                } else {
                    ((TabLayout) v).getTabAt(Integer.parseInt(w.get(2))).select();
                }
                return;
            case "show":
                System.out.println("shows: " + texts(view(top, w.get(1))));
                return;
            case "type":
                ((TextView) view(top, w.get(1))).setText(w.get(2));
                return;
            case "back":
                top.onBackPressed();
                return;
            case "pick":
                // Delivers RESULT_OK with the file's URI to the top screen as the answer to the
                // intent held in picker.
                shadowOf(top).receiveResult(picker, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new java.io.File(w.get(1)))));
                return;
        }
        Class<?> type = Class.forName(w.get(0));
        Method method = null;
        List<Method> methods = new ArrayList<>(java.util.Arrays.asList(type.getMethods()));
        // the Lua bridge calls protected static methods too
        methods.addAll(java.util.Arrays.asList(type.getDeclaredMethods()));
        // getMethods adds inherited public methods, the declared list the class's own protected
        // ones; matching is by name and argument count only, and the last match wins.
        for (Method each : methods) {
            if (each.getName().equals(w.get(1)) && each.getParameterCount() == w.size() - 2
                    && !java.lang.reflect.Modifier.isPrivate(each.getModifiers())) method = each;
        }
        // the game activity's own methods carry the SDKs' results: no host calls them
        if (method == null || method.getDeclaringClass() == AppActivity.class) throw new NoSuchMethodException(w.get(0) + " " + w.get(1) + " is no host call");
        method.setAccessible(true);
        Object[] args = new Object[w.size() - 2];
        for (int i = 0; i < args.length; i++) {
            Class<?> p = method.getParameterTypes()[i];
            String a = w.get(i + 2);
            // Words become int, long, boolean, float or double when the parameter is one, else
            // stay Strings: for (int, String), 3 abc gives [3, "abc"]; Boolean.valueOf reads any
            // word but true as false.
            args[i] = p == int.class ? Integer.valueOf(a) : p == long.class ? Long.valueOf(a)
                    : p == boolean.class ? Boolean.valueOf(a) : p == float.class ? Float.valueOf(a)
                    : p == double.class ? Double.valueOf(a) : a;
        }
        final Method call = method;
        // The FutureTask brings the value or exception back to this thread whichever thread runs
        // it; the null target makes invoke a static call.
        FutureTask<Object> task = new FutureTask<>(() -> call.invoke(null, args));
        if (w.get(0).startsWith("org.cocos2dx.lua.") || w.get(0).contains(".cocoslua.")) {
            AppActivity.mActivity.runOnGLThread(task);
        } else if (w.get(0).contains(".unity.")) {
            // a Unity game's calls come from its own activity, which holds the UnityPlayer
            if (!(UnityPlayer.currentActivity instanceof UnityPlayerActivity)) {
                open(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
            }
            UNITY_MAIN.execute(task);
        } else {
            task.run();
        }
        // The main looper keeps running while another thread works, so a call that posts to the UI
        // thread and waits can finish; the sleep avoids a busy spin.
        while (!task.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        Object value = task.get();
        if (call.getReturnType() != void.class) System.out.println("= " + value);
    }

    /**
     * Resolves the name in the app's package; a showing dialog is searched first, and for it a
     * name the app lacks is tried among the platform's ids.
     */
    private static View view(Activity top, String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // a dialog on top: its own views, or the platform's buttons (button1 is the positive one)
            View inDialog = dialog.findViewById(id != 0 ? id : top.getResources().getIdentifier(idName, "id", "android"));
            if (inDialog != null) return inDialog;
        }
        return top.findViewById(id);
    }

    /**
     * Collects shown text depth first; a view that is not VISIBLE hides its whole subtree.
     * AdapterView and TabLayout come before ViewGroup since both are groups. A list whose rows
     * hold A and 1, then B and 2, gives [A | 1, B | 2], built from fresh row views so rows off
     * screen count.
     */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return texts;
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                texts.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
            }
        } else if (v instanceof TabLayout) {
            TabLayout tabs = (TabLayout) v;
            // The selected tab gets a trailing *: Home and Shop with Shop chosen give [Home,
            // Shop*].
            for (int i = 0; i < tabs.getTabCount(); i++) texts.add(tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? "*" : ""));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private Activity open(Activity activity) {
        screens.add(activity);
        System.out.println("screen: " + activity.getClass().getName());
        return activity;
    }

    // Runs what the call set going until nothing new has happened for half a second (ten at most).
    private void settle() throws Exception {
        // Stops at the earlier of ten seconds from entry and half a second after the last change;
        // a toast at 300 ms moves quiet to 800 ms, where settle ends if nothing follows.
        long end = System.currentTimeMillis() + 10_000, quiet = System.currentTimeMillis() + 500;
        int seen = changes();
        while (System.currentTimeMillis() < Math.min(end, quiet)) {
            // device time passes with real time, so the SDKs' delayed work on their own threads runs
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            // One started intent per pass: an explicit one opens as a new screen, which changes
            // the count; one with no component is kept for pick.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                open(Robolectric.buildActivity(cls, next).setup().get());
            } else if (next != null) {
                picker = next;
                System.out.println("system screen: " + next.getAction());
            }
            // A finishing screen is dropped when the list holds more than one, so top falls back
            // to the one below.
            screens.removeIf(a -> a.isFinishing() && screens.size() > 1);
            showNotifications();
            // Toasts are outside changes, so quiet moves here; only the latest text prints, so two
            // toasts in one pass show just the second.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                quiet = System.currentTimeMillis() + 500;
            }
            if (changes() != seen) {
                seen = changes();
                quiet = System.currentTimeMillis() + 500;
            }
            Thread.sleep(10);
        }
    }

    /**
     * Only the sum of these sizes is compared between passes, covering Lua calls, Unity messages,
     * screens and notification lines.
     */
    private int changes() {
        return Cocos2dxLuaJavaBridge.calls.size() + UnityPlayer.messages.size() + screens.size() + shown.size();
    }

    private void showNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> now = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            now.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " @" + n.when);
        }
        // List equality is order-sensitive, so a reordered or cancelled notification also prints
        // the list again.
        if (!now.equals(shown)) {
            System.out.println("notifications: " + now);
            shown.clear();
            shown.addAll(now);
        }
    }
}
