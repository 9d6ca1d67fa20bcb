/*
 * Handles GATT client events for one device address and drives that device's connection setup
 * through the BleViewModel it is given. On a successful connection it reads RSSI, starts service
 * discovery and launches PostConnectJob. Discovery then enables notifications on the two stored
 * characteristic UUIDs one at a time: each successful descriptor write shrinks pendingUuids until
 * it is empty. At that point the handle goes to the dispatcher, and either a duplicate-disconnect
 * job or the connected jobs start. Incoming data goes to onCharacteristicData, consecutive write
 * failures count toward a rate-limited recovery, and RSSI readings fill per-address windows in
 * RssiRecorder.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import app.checks.Intrinsics;
import app.collections.ArrayAsCollection;
import app.collections.CollectionUtils;
import app.device2.ResultUtils;
import app.diag.LogLevel;
import app.diag.Logger2;
import app.dispatch.StringResources;
import app.lang.Unit;
import app.log.LogHolder;
import app.util.CoroutineUtils;
import com.talvedor.felix.bean.BlePatchLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class BleGattCallback extends BluetoothGattCallback {
    public final GattListener listener;
    /**
     * UUID strings still waiting for notification setup, in setup order. onServicesDiscovered
     * replaces the list with a fresh copy of serviceUuids, and onDescriptorWrite removes an entry
     * only after a write with status 0.
     */
    public ArrayList pendingUuids;
    public final String address;
    /**
     * Despite the name, these are looked up as characteristic UUIDs inside the service that
     * enableNotifications fetches, and their order decides which one is enabled first.
     */
    public final ArrayList serviceUuids;
    public final String logTag;
    /**
     * Counts write failures since the last successful write. A status 0 write resets it, so only
     * consecutive failures reach the threshold in onCharacteristicWrite.
     */
    public final AtomicInteger errorCount;

    public BleGattCallback(String address, BleViewModel viewModel) {
        super();
        Intrinsics.checkNotNullParameter("address", address);
        this.address = address;
        this.listener = viewModel;
        String[] ids = new String[] {"8ec9fa53-f315-4f60-9fb8-838830daea50", "8ec9fa54-f315-4f60-9fb8-838830daea50"};
        ArrayAsCollection idCollection = new ArrayAsCollection(ids, true);
        this.serviceUuids = new ArrayList((Collection) idCollection);
        this.pendingUuids = new ArrayList();
        this.logTag = Intrinsics.getTag(this);
        this.errorCount = new AtomicInteger(0);
    }

    /**
     * When the service or the characteristic is absent, or setCharacteristicNotification returns
     * false, this only reports the failure with the characteristic UUID (null if absent) and the
     * device address. No descriptor value is passed on in that case, so this call adds no step to
     * the chain in onDescriptorWrite. Otherwise every descriptor of the characteristic gets the
     * enable value that matches its properties.
     */
    public static void enableNotifications(BluetoothGatt gatt, String uuid) {
        Intrinsics.checkNotNullParameter("<this>", gatt);
        BluetoothGattService service = gatt.getService(UUID.fromString("8ec9fa51-f315-4f60-9fb8-838830daea50"));
        BluetoothGattCharacteristic character = null;
        if (service != null) {
            Intrinsics.checkNotNullParameter("uuid", uuid);
            character = service.getCharacteristic(UUID.fromString(uuid));
        }

        if (character == null || !gatt.setCharacteristicNotification(character, true)) {
            StringBuilder builder = (new StringBuilder()).append("Enable notify for characteristic ");
            UUID characteristicUuid;
            if (character != null) {
                characteristicUuid = character.getUuid();
            } else {
                characteristicUuid = null;
            }

            String deviceAddress = gatt.getDevice().getAddress();
            com.bumptech.glide.d_2.n("BleGattCallback", builder.append(characteristicUuid).append(" in device ").append(deviceAddress).append(" failed").toString());
        } else if (character != null) {
            Iterable descriptors = character.getDescriptors();
            if (descriptors != null) {
                Iterator iterator = descriptors.iterator();
                while (iterator.hasNext()) {
                    BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) iterator.next();
                    // 16 and 32 are the notify and indicate property bits. Notify wins when both
                    // are set, and a characteristic with neither bit gets no descriptor value.
                    if ((character.getProperties() & 16) != 0) {
                        Intrinsics.checkNotNull(descriptor);
                        byte[] notificationValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                        Intrinsics.checkNotNullExpressionValue("ENABLE_NOTIFICATION_VALUE", notificationValue);
                        com.bumptech.glide.d_2.W(gatt, descriptor, notificationValue);
                    } else if ((character.getProperties() & 32) != 0) {
                        Intrinsics.checkNotNull(descriptor);
                        byte[] indicationValue = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                        Intrinsics.checkNotNullExpressionValue("ENABLE_INDICATION_VALUE", indicationValue);
                        com.bumptech.glide.d_2.W(gatt, descriptor, indicationValue);
                    }
                }
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String msg;
        // Status 0 is GATT success and state 2 is connected; both must hold for setup to start.
        if (status == 0 && newState == 2) {
            if (gatt != null) {
                // The RSSI result arrives in onReadRemoteRssi, and discovery completes in
                // onServicesDiscovered, which continues the setup.
                gatt.readRemoteRssi();
                gatt.discoverServices();
                BleViewModel viewModel = (BleViewModel) this.listener;
                String connectedAddress = gatt.getDevice().getAddress();
                Intrinsics.checkNotNullExpressionValue("getAddress(...)", connectedAddress);
                // Any pending reconnect for this address is cancelled before the post-connect job
                // is launched and its handle is stored under the same address.
                viewModel.cancelReconnectJob(connectedAddress);
                viewModel.postConnectJobs.put(connectedAddress, ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new PostConnectJob(viewModel, connectedAddress, null), 3));
            }
            // The bond state shows as null when gatt or its device is null.
            msg = StringResources.finishMessage(
                    StringResources.startMessage(
                            "Device ", this.address, " connected, boundState="
                    ).append(
                            gatt == null || gatt.getDevice() == null
                                    ? null : gatt.getDevice().getBondState()
                    ).append(", try to discover services in "),
                    this.logTag, '}'
            );
        } else if (newState == 0) {
            // State 0 is disconnected and is handled whatever the status, so a failing status with
            // a disconnect still launches DisconnectedJob. The early return skips the general
            // message at the end.
            Intrinsics.checkNotNullParameter("message", "Device " + this.address + " disconnected, status=" + status);
            LogLevel level = LogLevel.INFO;
            Logger2 logger = LogHolder.logger;
            if (logger != null) {
                logger.log(level, "BleGattCallback", "Device " + this.address + " disconnected, status=" + status, true);
            }
            BleViewModel viewModel = (BleViewModel) this.listener;
            ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new DisconnectedJob(viewModel, this.address, null), 3);
            return;
        } else {
            // Any other pair, for example status 8 with state 2, only produces this message and
            // starts no job.
            msg = "onConnectionStateChange status=" + status;
        }
        com.bumptech.glide.d_2.y("BleGattCallback", msg);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Intrinsics.checkNotNullParameter("gatt", gatt);
        String message = "onServiceDiscovered " + this.address;
        Intrinsics.checkNotNullParameter("message", message);
        LogLevel level = LogLevel.DEBUG;
        Logger2 logger = LogHolder.logger;
        if (logger != null) {
            logger.log(level, "BleGattCallback", message, false);
        }
        // pendingUuids is reset to both UUIDs on every discovery, so a rediscovery triggered from
        // onServiceChanged restarts setup from the first characteristic. The status argument is
        // not checked.
        String firstUuid = (String) this.serviceUuids.get(0);
        this.pendingUuids = CollectionUtils.toMutableList((Collection) this.serviceUuids);
        enableNotifications(gatt, firstUuid);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Android calls this value-carrying overload from API 33 on, while the overload below
        // reads the value from the characteristic. Both forward this callback's own address rather
        // than one taken from gatt.
        Intrinsics.checkNotNullParameter("gatt", gatt);
        Intrinsics.checkNotNullParameter("characteristic", characteristic);
        Intrinsics.checkNotNullParameter("value", value);
        String uuid = characteristic.getUuid().toString();
        Intrinsics.checkNotNullExpressionValue("toString(...)", uuid);
        ((BleViewModel) this.listener).onCharacteristicData(this.address, gatt, uuid, value);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Intrinsics.checkNotNullParameter("gatt", gatt);
        Intrinsics.checkNotNullParameter("characteristic", characteristic);
        String uuid = characteristic.getUuid().toString();
        Intrinsics.checkNotNullExpressionValue("toString(...)", uuid);
        byte[] value = characteristic.getValue();
        Intrinsics.checkNotNullExpressionValue("getValue(...)", value);
        ((BleViewModel) this.listener).onCharacteristicData(this.address, gatt, uuid, value);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        AtomicInteger gattErrorCount = this.errorCount;
        if (status == 0 ) {
            gattErrorCount.set(0);
        } else {
            // Below API 33 the characteristic still holds the written bytes, so its first byte is
            // logged as the command. From API 33 on, failures are counted without this message.
            if (Build.VERSION.SDK_INT < 33) {
                StringBuilder msg = new StringBuilder("onCharacteristicWrite cmd=");

                Byte command;
                if (characteristic != null) {
                    byte[] value = characteristic.getValue();
                    if (value != null) {
                        command = value[0];
                    } else {
                        command = null;
                    }
                } else {
                    command = null;
                }
                String message = msg.append(command).append(" status=").append(status).toString();
                Intrinsics.checkNotNullParameter("message", message);
                LogLevel level = LogLevel.WARN;
                Logger2 logger = LogHolder.logger;
                if (logger != null) {
                    logger.log(level, "BleGattCallback", message, true);
                }
            }

            gattErrorCount.incrementAndGet();
            // Example: the 33rd failure in a row makes the count 33, which is above 32. The count
            // then drops to 0, so another 33 failures are needed before the next check.
            if (gattErrorCount.get() > 32) {
                gattErrorCount.set(0);
                Intrinsics.checkNotNull(gatt);
                BleViewModel viewModel = (BleViewModel) this.listener;
                String errorMessage = this.address + " gatt" + Intrinsics.getTag(gatt) + " write with too many errors";
                LogLevel warnLevel = LogLevel.WARN;
                Logger2 warnLogger = LogHolder.logger;
                if (warnLogger != null) {
                    warnLogger.log(warnLevel, "BleViewModel", errorMessage, true);
                }
                BleCmdDispatcher dispatcher = viewModel.bleConnection;
                // Recovery is considered only while the failing handle is still the one the
                // dispatcher holds for this address. Failures on a replaced handle are counted but
                // lead nowhere.
                if (Intrinsics.areEqual(dispatcher.gattByAddress.get(this.address), gatt)) {
                    // With no recorded time the default is 0, so the first check passes. Example:
                    // a last recovery at 1,000,000 ms and now at 4,600,000 ms gives exactly
                    // 3,600,000, which is enough to launch. The job receives this same timestamp.
                    long currentTimeMillis = System.currentTimeMillis();
                    // at most one recovery per device per hour
                    if (currentTimeMillis - ((Number) viewModel.lastRecoveryTimes.getOrDefault(this.address, 0L)).longValue() >= 3600000L) {
                        ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new WriteErrorRecoveryJob(viewModel, this.address, currentTimeMillis, null), 3);
                    }
                }
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        StringBuilder builder = new StringBuilder("onMtuChanged ");
        BluetoothDevice device;
        String deviceAddress;
        // A null gatt or a null device leaves the address as null in the message.
        if (gatt != null && (device = gatt.getDevice()) != null) {
            deviceAddress = device.getAddress();
        } else {
            deviceAddress = null;
        }
        com.bumptech.glide.d_2.i(LogHolder.INSTANCE, "BleGattCallback",
                builder.append(deviceAddress).append(' ').append(mtu).append(' ').append(status).toString());
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Intrinsics.checkNotNullParameter("gatt", gatt);
        // After a failed write the UUID stays first in pendingUuids, so the same characteristic is
        // tried again below. Removal matches on the UUID string; a missing descriptor or
        // characteristic yields "null", which matches no entry.
        if (status == 0) {
            ArrayList pending = this.pendingUuids;
            BluetoothGattCharacteristic characteristic;
            UUID uuid;
            if (descriptor != null && (characteristic = descriptor.getCharacteristic()) != null) {
                uuid = characteristic.getUuid();
            } else { uuid = null; }

            pending.remove(String.valueOf(uuid));
        }
        StringBuilder message = (new StringBuilder()).append("onDescriptorWrite ").append(this.address).append(' ');
        String descriptorUUID = message.append(
                        descriptor != null ? descriptor.getUuid() : null
                ).append(' ').append(status).toString();

        Intrinsics.checkNotNullParameter("message", descriptorUUID);
        LogLevel logv = LogLevel.DEBUG;
        Logger2 loga = LogHolder.logger;
        if (loga != null) {
            loga.log(logv, "BleGattCallback", descriptorUUID, false);
        }
        Unit notified = null;
        // Example: after the first UUID succeeds, the list holds only the second, which is enabled
        // next. After the second succeeds, the list is empty and the connection is finished below.
        String nextUuid = (String) CollectionUtils.firstOrNull((Collection) this.pendingUuids);
        if (nextUuid != null) {
            enableNotifications(gatt, nextUuid);
            notified = Unit.INSTANCE;
        }

        // all notifications are enabled, finish the connection
        if (notified == null) {
            BleViewModel viewModel = (BleViewModel) this.listener;
            String readyAddress = gatt.getDevice().getAddress();
            viewModel.treatmentModes.remove(readyAddress);
            Intrinsics.checkNotNull(readyAddress);
            // asyncCompute is true here because discovery is done, so the dispatcher can cache the
            // write characteristic. The call also closes any different handle stored for this
            // address.
            viewModel.bleConnection.setGatt(readyAddress, gatt, true);
            Iterable connected = (Iterable) viewModel.connectedAddresses.getValue();
            ArrayList others = new ArrayList();
            for (Object item : connected) {
                if (!Intrinsics.areEqual((String) item, readyAddress)) {
                    others.add(item);
                }
            }
            // others leaves out this address. Example: with [A, B] connected and C ready there are
            // two others, so C goes to DisconnectDuplicateJob. With [A, C] connected and C ready
            // there is one other, so C continues normally.
            if (others.size() >= 2) {
                ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new DisconnectDuplicateJob(viewModel, readyAddress, null), 3);
            } else {
                ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new DeviceConnectedJob(viewModel, readyAddress, gatt, null), 3);
                // Earlier reconnect and connect jobs are cancelled before the AuthTimeoutAction
                // job is stored in connectJobs under the same address.
                viewModel.cancelReconnectJob(readyAddress);
                viewModel.cancelConnectJob(readyAddress);
                viewModel.connectJobs.put(readyAddress, ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new AuthTimeoutAction(viewModel, readyAddress, null), 3));
            }
            String finishMessage = "Device " + gatt.getDevice().getAddress() + " finish connecting process in " + this.logTag;
            LogLevel infoLevel = LogLevel.INFO;
            Logger2 infoLogger = LogHolder.logger;
            if (infoLogger != null) {
                infoLogger.log(infoLevel, "BleGattCallback", finishMessage, true);
            }
        }

    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // The status argument is not checked, so every reading is recorded.
        String deviceAddress = this.address;
        Intrinsics.checkNotNullParameter("address", deviceAddress);
        long currentTimeMillis = System.currentTimeMillis();
        ConcurrentHashMap windowStarts = RssiRecorder.windowStarts;
        // The first reading for an address opens its window at the current time.
        if (!windowStarts.containsKey(deviceAddress)) {
            windowStarts.put(deviceAddress, currentTimeMillis);
        }
        Object start = windowStarts.get(deviceAddress);
        Intrinsics.checkNotNull(start);
        long windowStart = ((Number) start).longValue();
        ConcurrentHashMap samples = RssiRecorder.samples;
        List list = (List) samples.get(deviceAddress);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        }
        list.add(Integer.valueOf(rssi));
        samples.put(deviceAddress, list);
        // A window closes once its age exceeds expireMillis minus 5000 ms. With expireMillis at
        // 60,000, that means after more than 55,000 ms.
        if (currentTimeMillis - windowStart > RssiRecorder.expireMillis - 5000L) {
            List current = (List) samples.get(deviceAddress);
            if (current != null) {
                List sorted = CollectionUtils.sorted(current);
                // With fewer than three samples nothing is logged and the window stays open to
                // collect more. The median index is size / 2, so sorted [-80, -70, -65, -62] gives
                // -65.
                if (sorted.size() >= 3) {
                    ConcurrentHashMap logs = RssiRecorder.logs;
                    List existing = (List) logs.get(deviceAddress);
                    List entries = existing == null ? new CopyOnWriteArrayList<>() : existing;
                    // lowest, highest and median RSSI of the window
                    entries.add(new BlePatchLog.Data(windowStart, currentTimeMillis,
                            new BlePatchLog.Extra(((Number) CollectionUtils.first(sorted)).intValue(),
                            ((Number) CollectionUtils.last(sorted)).intValue(), ((Number) sorted.get(sorted.size() / 2)).intValue())));
                    logs.put(deviceAddress, entries);
                    // A logged window starts the next one now and empties the sample list in
                    // place; the same list object stays in the map.
                    windowStarts.put(deviceAddress, currentTimeMillis);
                    List toClear = (List) samples.get(deviceAddress);
                    if (toClear != null) {
                        toClear.clear();
                    }
                }
            }
        }
    }

    @Override
    public void onServiceChanged(BluetoothGatt gatt) {
        Intrinsics.checkNotNullParameter("gatt", gatt);
        com.bumptech.glide.d_2.i(LogHolder.INSTANCE, "BleGattCallback", "onServiceChange " + gatt.getDevice().getAddress());

        // Rediscovery leads back to onServicesDiscovered, which rebuilds pendingUuids and
        // re-enables notifications from the start.
        gatt.discoverServices();
    }

}
