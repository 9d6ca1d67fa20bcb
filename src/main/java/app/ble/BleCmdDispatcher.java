/*
 * Holds the open BluetoothGatt handle and its write characteristic for each device address, and
 * turns outgoing commands into coroutines on the given scope. setGatt stores the handle for an
 * address, closing any different handle stored before it, and caches the characteristic when asked
 * to. sendCommand, and its aliases write and save, launch one WriteCharacteristicJob per command.
 * The constructor also starts DeviceStateCollector on the IO dispatcher, so the collector runs
 * from construction for as long as the scope does.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import app.channels.BufferOverflow;
import app.checks.Intrinsics;
import app.device2.ResultUtils;
import app.diag.LogLevel;
import app.diag.Logger2;
import app.flow2.Channel;
import app.log.LogHolder;
import kotlinx.coroutines.CoroutineScope;
import app.scope.Dispatchers;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class BleCmdDispatcher {
    public final CoroutineScope scope;
    public final long timeoutMs;
    public final Channel commandChannel;
    public final ConcurrentHashMap<String, BluetoothGatt> gattByAddress;
    /**
     * Only setGatt fills this map, only when asyncCompute is true, and only when both the service
     * and the characteristic exist; otherwise any earlier entry for the address stays as it is.
     */
    public final ConcurrentHashMap<String, BluetoothGattCharacteristic> characteristicByAddress;
    public final AtomicLong requestId;

    public BleCmdDispatcher(CoroutineScope scope) {
        this.scope = scope;
        this.timeoutMs = 100L;
        this.commandChannel = ResultUtils.createChannel(0, 20, BufferOverflow.SUSPEND, 1);
        this.gattByAddress = new ConcurrentHashMap();
        this.characteristicByAddress = new ConcurrentHashMap();
        this.requestId = new AtomicLong(0L);
        ResultUtils.launch(scope, Dispatchers.IO, 0, new DeviceStateCollector(this, null), 2);
    }

    public final void setGatt(String address, BluetoothGatt gatt, boolean asyncCompute) {
        Intrinsics.checkNotNullParameter("gatt", gatt);
        BluetoothGatt prev = (BluetoothGatt) this.gattByAddress.get(address);
        // Only a different handle is closed, so passing the same handle again just stores it
        // again.
        if (prev != null && !Intrinsics.areEqual(prev, gatt)) {
            String message = "Close " + prev + ", remain " + gatt;
            Intrinsics.checkNotNullParameter("message", message);
            LogLevel level = LogLevel.DEBUG;
            Logger2 logger = LogHolder.logger;
            if (logger != null) {
                logger.log(level, "BleCmdDispatcher", message, false);
            }
            prev.close();
        }
        this.gattByAddress.put(address, gatt);
        // getService finds services only after discovery, which is why the GATT callback passes
        // true once notification setup has finished.
        if (asyncCompute) {
            BluetoothGattService service = gatt.getService(UUID.fromString("8ec9fa51-f315-4f60-9fb8-838830daea50"));
            if (service != null) {
                BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("8ec9fa52-f315-4f60-9fb8-838830daea50"));
                if (character != null) {
                    this.characteristicByAddress.put(address, character);
                }
            }
        }
    }

    public final void sendCommand(String address, byte[] data, boolean flag) {
        Intrinsics.checkNotNullParameter("address", address);
        // An empty address drops the command without launching a job.
        if (address.length() == 0) {
            return;
        }
        WriteCharacteristicJob job = new WriteCharacteristicJob(this, address, data, flag, null);
        ResultUtils.launch(this.scope, null, 0, job, 3);
    }

    /** sendCommand under the names VerifyDeviceAuth, PasscodeUpdater and the popups call. */
    public final void write(String address, byte[] data, boolean flag) {
        sendCommand(address, data, flag);
    }

    /**
     * Same as write: the command goes straight to sendCommand.
     */
    public final void save(String address, byte[] data, boolean flag) {
        sendCommand(address, data, flag);
    }
}
