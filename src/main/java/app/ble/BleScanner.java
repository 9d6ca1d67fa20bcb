/*
 * Manages one process-wide Nordic compat BLE scanner: the scanner and three ScanSettings variants
 * are created lazily on first use, and stopForegroundScan stops the scan for a given callback and
 * clears the foreground start time. A background request code is read from MMKV, incremented and
 * saved back once, when the class loads, so each process run gets a different value. All state is
 * static and shared by every caller.
 */
package app.ble;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;

import app.diag.LogLevel;
import app.diag.Logger2;
import app.dispatch.StringResources;
import app.service.ServiceRef;
import checks.Intrinsics;
import core.LazyValue2;
import app.log.LogHolder;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public final class BleScanner {

    public static final BleScanner INSTANCE = new BleScanner();
    public static final LazyValue2 scannerLazy = new LazyValue2(BluetoothLeScannerCompat::getScanner);

    public static long foregroundStartMillis = 0L;
    public static final AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * getScanSettings(true) gives mode 1 with power-save values of 2000 ms and 3000 ms.
     */
    public static final LazyValue2 balancedScanLazy =
            new LazyValue2(() -> getScanSettings(true));
    /**
     * Built from getScanSettings(false), so it holds the same mode 2 settings as
     * lowLatencyScanLazy.
     */
    public static final LazyValue2 lowPowerScanLazy =
            new LazyValue2(() -> getScanSettings(false));
    public static final LazyValue2 lowLatencyScanLazy =
            new LazyValue2(() -> getScanSettings(false));
    public static ServiceRef backgroundCallback = null;
    public static final int bgRequestCode;

    static {
        // Bump the persisted request code, wrapping to 0 after the int maximum
        MMKV mmkv = MMKV.defaultMMKV();
        int code = mmkv.getInt("BleBgRequestCode", 0);
        // A stored 41 becomes 42; a stored Integer.MAX_VALUE becomes 0 instead of overflowing to a
        // negative code.
        if (code <= 2147483646) {
            code++;
        } else {
            code = 0;
        }
        mmkv.putInt("BleBgRequestCode", code);
        bgRequestCode = code;
    }

    public static BluetoothLeScannerCompat getScanner() {
        return (BluetoothLeScannerCompat) scannerLazy.getValue();
    }

    public static ScanSettings getScanSettings(boolean isForeground) {
        int mode = isForeground ? 1 : 2;
        if (mode < -1 || mode > 2) {
            throw new IllegalArgumentException(StringResources.concat("invalid scan mode ", mode));
        }
        long interval = 500L;
        long timeout = 4500L;
        if (mode != 1) {
            if (mode == 2) {
                interval = 0L;
                timeout = 0L;
            }
        } else {
            interval = 2000L;
            timeout = 3000L;
        }
        // Callback type 1 reports every match, results are batched every 2000 ms, and match mode 1
        // is aggressive; hardware filtering and hardware batching are both off.
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(mode).setCallbackType(1).setReportDelay(2000L).setMatchMode(1)
                .setUseHardwareFilteringIfSupported(false).setUseHardwareBatchingIfSupported(false);
        // Low latency has no power-save pauses (0 and 0), which the builder's setPowerSave refuses.
        return (interval > 0 ? builder.setPowerSave(interval, timeout) : builder).build();
    }

    /**
     * Synchronized on INSTANCE, so two stops never run at the same time.
     */
    public final synchronized void stopForegroundScan(ScanCallback observer) {
        Intrinsics.requireArgument("observer", observer);
        LogLevel level = LogLevel.DEBUG;
        Logger2 tagged = LogHolder.logger;
        if (tagged != null) {
            tagged.log(level, "BleScanner", "Stop foreground scanning", false);
        }
        try {
            getScanner().stopScan(observer);
            // Reached only if stopScan returns normally; when it throws, foregroundStartMillis
            // keeps its old value and the error is logged at WARN instead of propagating.
            foregroundStartMillis = 0L;
        } catch (Exception ex) {
            String msg = "Stop foreground scanning error: " + ex;
            Intrinsics.requireArgument("message", msg);
            LogLevel level2 = LogLevel.WARN;
            Logger2 tagged2 = LogHolder.logger;
            if (tagged2 != null) {
                tagged2.log(level2, "BleScanner", msg, true);
            }
        }
    }
}
