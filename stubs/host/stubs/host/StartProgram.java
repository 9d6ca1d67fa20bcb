package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/**
 * The program's start (README): boots the app under Robolectric, which plays the phone, at the
 * manifest's launcher activity, follows the activities it starts, then prints the screen it shows
 * (activity and visible texts) and writes a PNG of it to target/screen.png.
 *
 * -Dfelix.actions="click:btn_login;type:input_one=123;wait:500;back" drives the screen like a
 * user: each action is followed by the screen it leaves. code:ID=PHONE_OR_EMAIL types the last code
 * the server sent there (as the person reads it from the SMS or e-mail). A sign-in the app hands to
 * Google or WeChat is answered by StandInSignIn.
 *
 * The stand-in backend (stubs/server) runs for the whole start on 127.0.0.1, and the setting
 * felix.server points the app at it; -Dfelix.user=name:password adds a user who logs in by password.
 */
@RunWith(StartProgram.Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * Robolectric, with the phone's configuration from the setting felix.qualifiers (e.g. zh-rCN: a phone in China), and
     * the phone's clock (PhoneClock).
     */
    public static final class Phone extends RobolectricTestRunner {
        public Phone(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test, defaultInjector().bind(org.robolectric.pluginapi.config.GlobalConfigProvider.class,
                    () -> new Config.Builder().setQualifiers(System.getProperty("felix.qualifiers", ""))
                            .setInstrumentedPackages(PhoneClock.PACKAGES).build())
                    .bind(org.robolectric.internal.bytecode.ClassInstrumentor.class, PhoneClock.Instrumentor.class).build());
        }
    }

    private static BackendServer server;
    private Activity current;
    /** The screens under the current one, the nearest first. */
    private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
    /** Each screen's lifecycle: one covered pauses and stops, and resumes once it shows again. */
    private final java.util.Map<Activity, ActivityController<? extends Activity>> lifecycles = new java.util.IdentityHashMap<>();
    private android.widget.Toast lastToast;
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;
    /** The stand-in patches in range, by address (the error / fault / range actions). */
    private final java.util.Map<String, StandInPatch> patches = new java.util.HashMap<>();
    /** WorkManager's delayed starts, each with the phone's time it falls due at (runDueWork). */
    private final java.util.Map<Runnable, Long> delayedWork = new java.util.concurrent.ConcurrentHashMap<>();
    /** The notifications printed so far. */
    private final java.util.Set<android.app.Notification> notified = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().offerFromSettings().start();
        server.verbose = true;
        String user = System.getProperty("felix.user", "");
        if (user.contains(":")) {
            server.addUser(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        }
        System.setProperty("felix.server", server.baseUrl());
        System.out.println("== stand-in server at " + server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== booted " + app.getClass().getName());
        // The phone's clock shows the real date, which the app's "done today" marks are stamped with.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The display's frames fall due as the phone's clock passes them. Robolectric's own would move the clock on a
        // frame each time a view asks for one, ahead of real time and of the patches' answers.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        startWorkManager(app);
        // The manifest's androidx.startup provider (Robolectric creates no providers): the process lifecycle.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // BasePopup's provider: it tracks the top activity, over which a popup opened from a service shows.
        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer.class, "com.github.razerdp." + app.getPackageName() + ".BasePopupInitializer");
        // Two stand-in patches in range: the app's scans list them and it can connect them.
        patches.put("C0:FF:EE:00:00:01", StandInPatch.inRange("FELIX_L01", "C0:FF:EE:00:00:01"));
        patches.put("C0:FF:EE:00:00:02", StandInPatch.inRange("FELIX_R02", "C0:FF:EE:00:00:02"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("== the manifest names no launcher activity");
            return;
        }
        show(launch);
        String actions = System.getProperty("felix.actions", "");
        for (String action : actions.split(";")) {
            if (!action.isBlank()) {
                System.out.println("== " + action.trim());
                act(action.trim());
            }
        }
        File png = new File("target/screen.png");
        writePng(png);
        System.out.println("== screen written to " + png.getPath());
    }

    private void show(Intent intent) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== started " + intent.getComponent().getClassName() + ", a screen the app does not hold");
            print();
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // A screen opened over one that stays is not its task's root, and that one shows again once it finishes.
        if (current != null && !current.isFinishing() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0) {
            shadowOf(controller.get()).setIsTaskRoot(false);
            below.push(current);
        }
        Activity left = current;
        if (left != null) {
            lifecycles.get(left).pause();
        }
        current = controller.setup().get();
        lifecycles.put(current, controller);
        if (left != null) {
            lifecycles.get(left).stop();
            if (left.isFinishing()) {
                // It may have finished only while the new screen started, after it was put below: it never shows again.
                below.remove(left);
                lifecycles.remove(left).destroy();
            }
        }
        settle();
    }

    /** Runs what is due on the main thread and follows every activity that was started meanwhile. */
    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            inStep(16);
            while (current.isFinishing() && !below.isEmpty()) {
                ActivityController<? extends Activity> done = lifecycles.remove(current).pause();
                current = below.pop();
                lifecycles.get(current).restart().resume();
                done.stop().destroy();
            }
            runStartedServices();
            answerPermissionRequest();
            StandInDownloads.complete(RuntimeEnvironment.getApplication());
            runDueWork();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    break;
                }
            }
            if (StandInSignIn.isRequest(next)) {
                System.out.println("== sign-in asked of " + next.getComponent().flattenToShortString() + ", answered by its stand-in");
                StandInSignIn.answer(current, next);
                continue;
            }
            // An address the app itself opens (its manifest's VIEW filter, e.g. the help pages) goes to its screen.
            android.content.pm.ResolveInfo own = next.getComponent() == null && next.getData() != null
                    ? RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(new Intent(next).setPackage(current.getPackageName()), 0) : null;
            if (own != null && own.activityInfo != null) {
                next.setClassName(own.activityInfo.packageName, own.activityInfo.name);
            }
            if (next.getComponent() == null) {
                System.out.println("== sent " + next);
                continue;
            }
            show(next);
            return;
        }
        print();
    }

    /** The person grants the permissions the screen asked for (Robolectric only records the request). */
    private void answerPermissionRequest() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        System.out.println("== permissions asked: " + String.join(", ", request.requestedPermissions) + "; granted");
        shadowOf(current.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and starts each service the app started (Robolectric only records them). */
    private static void runStartedServices() throws Exception {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() != null) {
                System.out.println("== service " + service.getComponent().getClassName());
                Class<? extends android.app.Service> cls = Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
        }
    }

    private void act(String action) throws Exception {
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.substring(verb.length()).replaceFirst("^:", "");
        View root = current.getWindow().getDecorView();
        switch (verb) {
            case "click" -> {
                // ID@X,Y taps that point of the view, as fractions of its width and height.
                java.util.regex.Matcher point = java.util.regex.Pattern.compile("(.+)@([0-9.]+),([0-9.]+)").matcher(arg);
                if (point.matches()) {
                    View view = find(root, point.group(1));
                    tap(arg, view, view, 0, Float.parseFloat(point.group(2)), Float.parseFloat(point.group(3)));
                } else {
                    View view = find(root, arg);
                    tap(arg, clickable(view), view, 0);
                }
            }
            case "longclick" -> {
                View view = find(root, arg);
                tap(arg, view, view, android.view.ViewConfiguration.getLongPressTimeout());
            }
            case "type" -> ((TextView) find(root, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            case "code" -> ((TextView) find(root, arg.substring(0, arg.indexOf('=')))).setText(server.lastCode(arg.substring(arg.indexOf('=') + 1)));
            case "wait" -> inStep(Long.parseLong(arg));
            case "back" -> {
                // The back key goes to the popup on top, if one shows (it closes unless it keeps the key), else the screen.
                List<View> windows = windows();
                View top = windows.get(windows.size() - 1);
                if (windows.size() > 1) {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    current.onBackPressed();
                }
            }
            case "expire" -> server.expireTokens(arg.equals("all"));
            case "bluetooth" -> bluetooth(arg.equals("on"));
            case "open" -> show(new Intent().setClassName(current, arg));
            case "photo" -> takePhoto(arg, find(root, arg));
            case "error" -> patches.get(arg.substring(0, arg.indexOf('='))).reportError((byte) Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
            case "fault" -> patches.get(arg.substring(0, arg.indexOf('='))).fault((byte) Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
            case "range" -> {   // range:ADDRESS=out|in: the stand-in patch leaves range, or comes back
                StandInPatch patch = patches.get(arg.substring(0, arg.indexOf('=')));
                if (arg.endsWith("=out")) patch.outOfRange(); else patch.backInRange();
            }
            case "later" -> later(Long.parseLong(arg));
            case "server" -> {   // server:off|on: the stand-in server stops answering (the phone's network drops), or answers again
                if (arg.equals("off")) server.stop(); else server.start();
            }
            default -> throw new IllegalArgumentException("unknown action " + action);
        }
        settle();
    }

    /**
     * WorkManager as the app has it (FskApplication is its Configuration.Provider; the app starts it on first use), on
     * the phone's clock: a work handed to it starts once the clock passes its delay, as the phone's job scheduler starts it.
     */
    private void startWorkManager(Application app) {
        androidx.work.Configuration config = new androidx.work.Configuration.Builder(
                ((androidx.work.Configuration.Provider) app).getWorkManagerConfiguration())
                .setClock(PhoneClock::now)
                .setRunnableScheduler(new androidx.work.RunnableScheduler() {
                    @Override
                    public void scheduleWithDelay(long delayInMillis, Runnable runnable) {
                        delayedWork.put(runnable, PhoneClock.now() + delayInMillis);
                    }

                    @Override
                    public void cancel(Runnable runnable) {
                        delayedWork.remove(runnable);
                    }
                }).build();
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app, config,
                androidx.work.testing.WorkManagerTestInitHelper.ExecutorsMode.USE_TIME_BASED_SCHEDULING);
    }

    /** Each work whose delay the phone's clock has passed starts, and runs to its end. */
    private void runDueWork() throws Exception {
        boolean started = false;
        for (java.util.Map.Entry<Runnable, Long> due : delayedWork.entrySet()) {
            if (due.getValue() <= PhoneClock.now() && delayedWork.remove(due.getKey()) != null) {
                due.getKey().run();
                started = true;
            }
        }
        if (!started) {
            return;
        }
        androidx.work.WorkManager work = androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500 && work.getWorkInfos(androidx.work.WorkQuery.fromStates(androidx.work.WorkInfo.State.ENQUEUED,
                androidx.work.WorkInfo.State.RUNNING)).get().stream().anyMatch(w -> w.getState() == androidx.work.WorkInfo.State.RUNNING
                || w.getNextScheduleTimeMillis() <= PhoneClock.now()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * later:MINUTES: the phone's clock moves on a minute at a time; the main looper's timers and each work that falls due
     * run as it passes.
     */
    private void later(long minutes) throws Exception {
        for (long m = 0; m < minutes; m++) {
            PhoneClock.moveOn(60_000L);
            int before = traffic();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(59_900));
            // Then in step with real time until what the app sent in that minute has gone out (its writes to a patch are
            // spaced 100 ms apart in real time): no request or write for 30 ms, or for 150 ms once there were some.
            for (int quiet = 0, i = 0; quiet < (traffic() == before ? 3 : 15) && i < 1000; i++) {
                int seen = traffic();
                inStep(10);
                quiet = traffic() == seen ? quiet + 1 : 0;
            }
            runDueWork();
        }
        System.out.printf("== the phone's clock shows %tF %<tR%n", PhoneClock.now());
    }

    /** The requests the stand-in server has answered and the writes the stand-in patches have taken. */
    private int traffic() {
        return server.served() + patches.values().stream().mapToInt(p -> p.received.size()).sum();
    }

    /** Each notification the app posted since the last print: its title and text. */
    private void printNotifications() {
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            if (notified.add(n)) {
                CharSequence text = n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
                System.out.println("   notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + (text == null ? "" : ": " + text));
            }
        }
    }

    /**
     * A person's tap: a finger's touch on `at`, held for `hold` ms (the long-press timeout for a long
     * press). A disabled or hidden view takes none, nor one under a popup (the popup takes the finger).
     */
    private boolean tap(String name, View view, View at, long hold) throws ReflectiveOperationException, InterruptedException {
        return tap(name, view, at, hold, 0.5f, 0.5f);
    }

    /** A tap on the point of `at` that lies the fractions x, y across and down it. */
    private boolean tap(String name, View view, View at, long hold, float x, float y) throws ReflectiveOperationException, InterruptedException {
        List<View> windows = windows();
        if (!view.isShown() || !view.isEnabled()) {
            System.out.println("== " + name + " is " + (view.isShown() ? "disabled" : "hidden") + ": the tap does nothing");
        } else if (windows.indexOf(at.getRootView()) < windows.size() - 1) {
            System.out.println("== " + name + " is under a popup: the tap does nothing");
        } else {
            touch(at, hold, x, y);
            return true;
        }
        return false;
    }

    /** Touch down on that point of the view and up again, delivered to its window as Android delivers them (its parents first). */
    private static void touch(View view, long hold, float fx, float fy) throws ReflectiveOperationException, InterruptedException {
        // One off the screen in a scrolling list or page is first scrolled into it, as a person would.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        inStep(16);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fx, y = at[1] + view.getHeight() * fy;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            // Held down until the long-press timeout for a long press; after the lift the click the view posted runs.
            inStep(action == android.view.MotionEvent.ACTION_DOWN ? hold : 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        frames(view.getRootView());
    }

    /**
     * The display, which Robolectric does not play: the window is drawn a frame each 16 ms for as long as a view in it
     * asks for the next (a number wheel snapping to the number tapped), at most a second.
     */
    private static void frames(View root) throws ReflectiveOperationException, InterruptedException {
        if (root.getParent() == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;   // the tap closed its window
        }
        // The window's ViewRootImpl schedules its next frame when a view asks for one while drawn.
        java.lang.reflect.Field next = root.getParent().getClass().getDeclaredField("mTraversalScheduled");
        next.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            root.draw(canvas);
            if (root.getParent() == null || !next.getBoolean(root.getParent())) {
                return;
            }
            inStep(16);
        }
    }

    /** The phone's clock moves on in step with real time: the app's network and Bluetooth threads answer meanwhile. */
    private static void inStep(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(10, millis - spent)));
            Thread.sleep(Math.min(10, millis - spent));
        }
    }

    /** The phone's Bluetooth switch: the adapter's state changes (off drops every link, on sees the patches again) and the app hears of it. */
    private void bluetooth(boolean on) {
        shadowOf(StandInPatch.adapter()).setEnabled(on);
        patches.values().forEach(on ? StandInPatch::backInRange : StandInPatch::outOfRange);
        current.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    /**
     * The camera: a tap on the view asks for a photo; a plain placeholder picture is written where the
     * app asked (through the app's FileProvider) and the camera answers RESULT_OK.
     */
    private void takePhoto(String name, View view) throws Exception {
        if (!tap(name, clickable(view), view, 0)) {
            return;
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(current).getNextStartedActivityForResult();
        android.net.Uri uri = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (android.content.ContentProviderClient provider = current.getContentResolver().acquireContentProviderClient(uri)) {
            if (provider == null) {
                Robolectric.setupContentProvider(androidx.core.content.FileProvider.class, uri.getAuthority());
            }
        }
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF808080);
        try (java.io.OutputStream out = current.getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** The view, or the first of its parents that takes clicks (a list row found by its text). */
    private static View clickable(View v) {
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View p) {
            c = p;
        }
        return c.isClickable() ? c : v;
    }

    /** A view by its id name, else by its text; a popup on top first; "parent/child" looks inside parent. */
    private View find(View root, String key) {
        if (key.contains("/")) {
            return find(find(root, key.substring(0, key.indexOf('/'))), key.substring(key.indexOf('/') + 1));
        }
        List<View> windows = windows();
        for (int i = windows.size() - 1; i > 0 && root == current.getWindow().getDecorView(); i--) {
            View w = windows.get(i);
            if (w != root) {
                int id = current.getResources().getIdentifier(key, "id", current.getPackageName());
                View v = id == 0 ? null : byId(w, id);
                if ((v = v != null ? v : findByText(w, key)) != null) {
                    return v;
                }
            }
        }
        int id = current.getResources().getIdentifier(key, "id", current.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (v == null) {
            v = findByText(root, key);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + key + " on " + current.getClass().getName());
        }
        return v;
    }

    /**
     * The current activity's window, then the popups shown over it, the lowest first. A popup belongs to
     * the window it was shown on (its window token): one of a covered screen stays under that screen.
     */
    private List<View> windows() {
        List<View> windows = new ArrayList<>(List.of(current.getWindow().getDecorView()));
        List<android.os.IBinder> covered = new ArrayList<>();
        for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w.getClass().getName().equals("com.android.internal.policy.DecorView")) {
                if (w != windows.get(0)) {
                    covered.add(w.getApplicationWindowToken());
                }
            } else if (!covered.contains(w.getApplicationWindowToken())) {
                windows.add(w);
            }
        }
        return windows;
    }

    /** findViewById stops at a popup's root namespace; this looks through every child. */
    private static View byId(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byId(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByText(View v, String text) {
        if (v instanceof TextView t && text.contentEquals(t.getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print() {
        List<String> texts = new ArrayList<>();
        for (View w : windows()) {
            collect(w, texts);   // the activity's window, then any popup on it
        }
        System.out.println("== screen: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("   toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        printNotifications();
        for (String t : texts) {
            System.out.println("   " + t);
        }
    }

    private static void collect(View v, List<String> out) {
        // A number wheel hides its field while touched and draws the field's number in its place.
        if (v.getVisibility() != View.VISIBLE && !(v.getParent() instanceof android.widget.NumberPicker)) {
            return;
        }
        if (v instanceof TextView t && t.getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + ": ";
            out.add(id + t.getText() + (v instanceof android.widget.CompoundButton c && c.isChecked() ? " (checked)" : "")
                    + (v.isEnabled() ? "" : " (disabled)"));
        }
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private void writePng(File png) throws Exception {
        View root = current.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
