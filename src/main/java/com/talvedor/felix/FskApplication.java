package com.talvedor.felix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.work.Configuration;

import com.talvedor.felix.ui.LoginActivity;
import com.tencent.mmkv.MMKV;

import app.base.ActivityTracker;
import app.base.AppLifecycleObserver;
import app.ble.BleViewModel;
import app.ble.BluetoothStateReceiver;

import app.diag.CrashHandler;
import app.diag.LogWriter;
import app.log.LogHolder;
import app.network.ConnectivityHolder;
import kotlinx.coroutines.Dispatchers;
import t8.ChainedLogger;

/**
 * The application: the class the host creates first. Its callers reach it as {@code instance},
 * {@code instance()}, {@code getInstance()}, and its context as {@code context} / {@code appContext}.
 */
public class FskApplication extends Application implements Configuration.Provider {

    public static FskApplication instance;

    public static Context context;

    public static Context appContext;

    private final ViewModelProvider viewModelProvider =
            new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory());

    /** The app-scoped view models: one BleViewModel for every screen and the service, one
     * LoginViewModel for the login screen and WXEntryActivity. */
    public ViewModelProvider getViewModelProvider() {
        return viewModelProvider;
    }

    /** The one BleViewModel (LoginExpiredDialogCoroutine reads it as bleViewModel.value). */
    public final kotlin.Lazy<BleViewModel> bleViewModel = kotlin.LazyKt.lazy(() -> viewModelProvider.get(BleViewModel.class));

    public static FskApplication instance() {
        return instance;
    }

    public static FskApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
        MMKV.initialize(this);
        // The app's one logger: LogWriter uploads or keeps each line and hands it on to the phone's log.
        LogHolder.logger = new LogWriter(Dispatchers.getIO(), new ChainedLogger());
        // A crash of any thread is logged (FATAL, uploaded) before the earlier handler takes it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
        // Network changes are reported to the server (NetworkStateReporter).
        new ConnectivityHolder(this);
        // BLE core: activity tracking (top activity for the login-expired dialog, started count),
        // the adapter's on / off, and the BLE service started whenever the app comes to the foreground.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        registerReceiver(new BluetoothStateReceiver(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleObserver.INSTANCE);
        // The survey reminder: the first start's time, which its scheduler reads.
        MMKV store = MMKV.defaultMMKV();
        if (store.getLong("firstAppStartTime", 0L) == 0L) {
            store.putLong("firstAppStartTime", System.currentTimeMillis());
        }
        // The periodic jobs on the shared timer, once a process: PeriodicTimerTask 0 (statistics
        // reports, ping / pong) and 1 (the heartbeat) tick each minute from now; each keeps its own
        // spacing (5 and 7.5 minutes).
        if (!app.base.SharedTimer.scope.isInitialized()) {
            app.base.SharedTimer.INSTANCE.schedule((java.util.TimerTask) app.dispatch.SingletonProvider.firstTimerTask.invoke(), 0L, 60_000L);
            app.base.SharedTimer.INSTANCE.schedule((java.util.TimerTask) app.base.SharedTimer.scope.getValue(), 0L, 60_000L);
        }
    }

    /** WorkManager starts on its first use with this configuration (the AARs' manifests, with its
     * startup entry, are not merged). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    // ---- The first screens: login, the main screen, device-add.

    /** Opens the login screen on a task of its own (forceRelogin, logout). The flag is not read. */
    public void loginIfNeeded(boolean ignored) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** MainActivity.start(from). */
    public static void startMain(Context from) {
        com.talvedor.felix.ui.MainActivity.start(from);
    }

    /** Navigator.startDeviceAddFrom(from, supportBack): destination -1, no fragment arguments. */
    public static void startDeviceAdd(Context from, boolean supportBack) {
        app.evaluation.Navigator.startDeviceAddFrom((androidx.appcompat.app.AppCompatActivity) from, supportBack);
    }
}
