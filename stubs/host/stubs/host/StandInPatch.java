package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the wearable patch (no device can be had here): it plays one patch through
 * Robolectric's Bluetooth shadows. It advertises as FELIX_..., serves GATT service 8ec9fa51
 * (write fa52, notify fa53 and fa54) and answers each command the app writes from its own state:
 * info (0x01), state (0x02), clear error (0x03), auth (empty write: challenge 0x04; reply 0x05;
 * new passcode 0x06), intensities (0x11, read 0x12), pulse parameters (0x13, held), mode (0x15: calibration 2,
 * treatment 1), stochastic-stimulation flags (0x1D, held), motion stream on / off (0x20; samples then stream on fa54),
 * faults (0x30), stimulation on / off (0x14: 1 on, 0 off; a repeat changes nothing). 0x14 is the project's own
 * byte: the first commit lost that command's payload.
 * The auth crypto is the app's: AES-CBC (zero IV, no padding) and HMAC-SHA256 cut to 16 bytes,
 * with the default pairing key the first 16 bytes of SHA-256("111111").
 * It is also its own Secure DFU bootloader (service FE59: control point 8ec90001, packet 8ec90002):
 * select (0x06), create (0x01), receipt notifications (0x02), checksum (0x03, CRC-32) and execute
 * (0x04) on the command and data objects, as the Nordic DFU library drives them. It takes the new
 * version from the init packet (protobuf Packet.command.init.fw_version, read as 0xMMmmpp), and
 * once the image is executed it resets: every link drops and it reports that version from then on.
 */
public final class StandInPatch {

    static final UUID SERVICE = UUID.fromString("8ec9fa51-f315-4f60-9fb8-838830daea50");
    static final UUID WRITE = UUID.fromString("8ec9fa52-f315-4f60-9fb8-838830daea50");
    static final UUID NOTIFY = UUID.fromString("8ec9fa53-f315-4f60-9fb8-838830daea50");
    static final UUID STREAM = UUID.fromString("8ec9fa54-f315-4f60-9fb8-838830daea50");
    static final UUID DFU = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    static final UUID DFU_CONTROL = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    static final UUID DFU_PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String address;
    public final byte[] id = new byte[16];
    public final String serial;
    public byte[] pairingKey = defaultKey();
    public int batteryMillivolts = 4000;
    public byte state = 2;
    public byte error = 0;
    public byte stimulation = 0;
    public byte imu = 0;
    public byte charging = 0;
    public final int[] outputs = new int[3];
    /** The mode the app set with 0x15: 2 calibration, 1 treatment (0 none yet). */
    public byte mode = 0;
    /** The stochastic-stimulation flags the app set with 0x1D (amplitude, count, space, width, sequence). */
    public byte[] stoConfig = new byte[5];
    public byte[] fault = new byte[0];
    /** Pulse parameters (0x13): counts (radial, median, ulnar), spacing and width in us. */
    public byte[] pulseCounts = {15, 15, 15};
    public int pulseSpace = 10000;
    public int pulseWidth = 300;
    public boolean authenticated;
    /** The firmware version the info frame reports: major, minor, patch. */
    public byte[] firmware = {1, 1, 4};
    /** Every command the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic stream;
    private byte[] challenge;
    private final List<BluetoothGatt> links = new ArrayList<>();
    private ScanResult advertised;
    private boolean away;
    // The bootloader's objects: [command, data] bytes received, the current object's end.
    private final ByteArrayOutputStream[] objects = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
    private int selected;
    private int objectEnd;

    private StandInPatch(String name, String address) {
        this.name = name;
        this.address = address;
        random.nextBytes(id);
        this.serial = "SN" + address.replace(":", "");
        this.device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
    }

    /** Turns the phone's Bluetooth on and brings a patch in range: scans see it, connects reach it. */
    public static StandInPatch inRange(String name, String address) {
        shadowOf(adapter()).setEnabled(true);
        StandInPatch patch = new StandInPatch(name, address);
        patch.advertise();
        return patch;
    }

    /** Scans see the patch: now and those started later. */
    private void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        advertised = result;
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The pairing key a new patch has: SHA-256("111111"), first 16 bytes. */
    public static byte[] defaultKey() {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest("111111".getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(hash, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {2, 0x01, 0x06}, 0, 3);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /** A connectGatt reached this patch: serve the GATT service, then connect. */
    private void onNewGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = notifying(service, NOTIFY, shadow);
        stream = notifying(service, STREAM, shadow);
        shadow.addDiscoverableService(service);
        BluetoothGattService dfu = new BluetoothGattService(DFU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(DFU_CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        dfu.addCharacteristic(control);
        shadow.allowCharacteristicNotification(control);
        dfu.addCharacteristic(new BluetoothGattCharacteristic(DFU_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(dfu);
        links.add(newGatt);
        BluetoothGattCallback callback = shadow.getGattCallback();
        if (!(callback.getClass().getName().startsWith("no.nordicsemi"))) {
            // The app's own link; the DFU library's link only talks to the bootloader.
            gatt = newGatt;
            app = callback;
        }
        shadow.setGattCallback(new Link(callback));
        if (!away) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
        }
    }

    private static BluetoothGattCharacteristic notifying(BluetoothGattService service, UUID uuid, ShadowBluetoothGatt shadow) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadow.allowCharacteristicNotification(characteristic);
        return characteristic;
    }

    /** The patch leaves range: the link drops, scans no longer see it and connects wait until it is back. */
    public void outOfRange() {
        away = true;
        java.util.Set<ScanResult> seen = org.robolectric.util.ReflectionHelpers.getField(
                shadowOf(adapter().getBluetoothLeScanner()), "scanResults");
        seen.remove(advertised);
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    /** The patch is back in range: scans see it, and the phone's stack brings back the link the app kept (autoConnect). */
    public void backInRange() {
        away = false;
        advertise();
        BluetoothGatt kept = gatt;
        if (kept != null && !shadowOf(kept).isClosed()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> shadowOf(kept).notifyConnection(address));
        }
    }

    /** The patch reports an error code (or 0 for none) in a state notification. */
    public void reportError(byte code) {
        error = code;
        send(stateFrame());
    }

    /** An electrode or device fault: the patch stops stimulating and reports the code in a state notification. */
    public void fault(byte code) {
        stimulation = 0;
        state = 2;
        reportError(code);
    }

    /** The patch reports its battery in a state notification. */
    public void reportBattery(int millivolts) {
        batteryMillivolts = millivolts;
        send(stateFrame());
    }

    public boolean isStimulating() {
        return state == 3 && stimulation == 1;
    }

    private synchronized void onWrite(byte[] value) {
        received.add(value);
        if (value.length == 0) {
            if (!authenticated) {
                // One challenge per link: requests repeated meanwhile get it again.
                if (challenge == null) {
                    challenge = new byte[16];
                    random.nextBytes(challenge);
                }
                send(concat(new byte[] {0x04}, aes(Cipher.ENCRYPT_MODE, concat(challenge, hmac(pairingKey, challenge)))));
            }
            return;
        }
        switch (value[0]) {
            case 0x01 -> send(concat(concat(new byte[] {0x01}, id), concat(firmware,
                    serial.getBytes(StandardCharsets.US_ASCII))));
            case 0x02 -> send(stateFrame());
            case 0x03 -> {
                error = 0;
                send(stateFrame());
            }
            case 0x05 -> {
                byte[] plain = aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(value, 1, value.length));
                byte[] inverse = new byte[16];
                for (int i = 0; i < 16 && challenge != null; i++) {
                    inverse[i] = (byte) ~challenge[i];
                }
                boolean ok = challenge != null && plain.length >= 32
                        && Arrays.equals(Arrays.copyOf(plain, 16), inverse)
                        && Arrays.equals(Arrays.copyOfRange(plain, 16, 32), hmac(pairingKey, inverse));
                authenticated = ok;
                send(new byte[] {0x05, (byte) (ok ? 0 : 1)});
            }
            case 0x06 -> {
                byte[] plain = aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(value, 1, value.length));
                byte[] key = Arrays.copyOf(plain, 16);
                boolean ok = authenticated && Arrays.equals(Arrays.copyOfRange(plain, 16, 32), hmac(pairingKey, key));
                if (ok) {
                    pairingKey = key;
                }
                send(new byte[] {0x06, (byte) (ok ? 0 : 1)});
            }
            case 0x11, 0x13 -> {
                for (int i = 0; i < 3; i++) {
                    outputs[i] = (short) ((value[1 + 2 * i] << 8) | (value[2 + 2 * i] & 0xff));
                }
                if (value[0] == 0x13 && value.length >= 14) {
                    pulseCounts = Arrays.copyOfRange(value, 7, 10);
                    pulseSpace = ((value[10] & 0xff) << 8) | (value[11] & 0xff);
                    pulseWidth = ((value[12] & 0xff) << 8) | (value[13] & 0xff);
                }
                send(outputFrame());
            }
            case 0x12 -> send(outputFrame());
            case 0x14 -> {
                if (authenticated) {
                    stimulation = (byte) (value.length > 1 && value[1] == 1 ? 1 : 0);
                    state = (byte) (stimulation == 1 ? 3 : 2);
                }
                send(stateFrame());
            }
            case 0x15 -> {
                mode = value.length > 1 ? value[1] : 0;
                send(stateFrame());
            }
            case 0x1D -> {
                stoConfig = Arrays.copyOfRange(value, 1, value.length);
                send(stateFrame());
            }
            case 0x20 -> {
                imu = (byte) (value.length > 1 && value[1] == 2 ? 1 : 0);
                send(stateFrame());
                handler.removeCallbacks(streaming);
                handler.post(streaming);
            }
            case 0x30 -> send(concat(new byte[] {0x30}, fault));
            default -> { }
        }
    }

    /** A Secure DFU control point request; the answer (0x60, op code, result, data) is notified. */
    private void onControl(BluetoothGatt g, BluetoothGattCharacteristic control, BluetoothGattCallback to, byte[] value) {
        java.nio.ByteBuffer answer = java.nio.ByteBuffer.allocate(15).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        answer.put((byte) 0x60).put(value[0]).put((byte) 0x01);
        boolean reset = false;
        switch (value[0]) {
            case 0x06 -> {
                selected = value[1] - 1;
                answer.putInt(selected == 0 ? 256 : 4096).putInt(objects[selected].size()).putInt(crc(objects[selected]));
            }
            case 0x01 -> {
                selected = value[1] - 1;
                if (selected == 0) {
                    objects[0].reset();
                }
                objectEnd = objects[selected].size() + java.nio.ByteBuffer.wrap(value, 2, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
            }
            case 0x02 -> { }
            case 0x03 -> answer.putInt(objects[selected].size()).putInt(crc(objects[selected]));
            case 0x04 -> {
                if (objects[selected].size() != objectEnd) {
                    answer.put(2, (byte) 0x08); // operation not permitted: the object is not complete
                } else if (selected == 1 && objects[1].size() == initCommandLong(7)) {
                    reset = true;
                }
            }
            default -> answer.put(2, (byte) 0x02); // op code not supported
        }
        byte[] frame = Arrays.copyOf(answer.array(), answer.position());
        boolean finish = reset;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            control.setValue(frame);
            to.onCharacteristicChanged(g, control, frame);
            if (finish) {
                // The new image runs: the bootloader resets, every link drops.
                long version = initCommandLong(1);
                firmware = new byte[] {(byte) (version >> 16), (byte) (version >> 8), (byte) version};
                objects[0].reset();
                objects[1].reset();
                for (BluetoothGatt link : new ArrayList<>(links)) {
                    if (shadowOf(link).isConnected()) {
                        shadowOf(link).notifyDisconnection(address);
                    }
                }
                links.clear();
                advertise();
                // The phone's stack brings back the app's link it asked to keep (autoConnect).
                BluetoothGatt kept = gatt;
                if (kept != null && !shadowOf(kept).isClosed()) {
                    links.add(kept);
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> shadowOf(kept).notifyConnection(address), 500);
                }
            }
        });
    }

    private static int crc(ByteArrayOutputStream object) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(object.toByteArray());
        return (int) crc.getValue();
    }

    /** A varint field of the init packet's InitCommand (Packet.command or signed_command.command, then .init), or -1. */
    private long initCommandLong(int field) {
        byte[] packet = objects[0].toByteArray();
        byte[] command = protoField(packet, 1);
        if (command == null) {
            byte[] signed = protoField(packet, 2);
            command = signed == null ? null : protoField(signed, 1);
        }
        byte[] init = command == null ? null : protoField(command, 2);
        if (init == null) {
            return -1;
        }
        for (int i = 0; i < init.length;) {
            long[] key = varint(init, i);
            long[] v = varint(init, (int) key[1]);
            if ((key[0] & 7) != 0) {
                return -1;
            }
            if (key[0] >> 3 == field) {
                return v[0];
            }
            i = (int) v[1];
        }
        return -1;
    }

    /** The bytes of a length-delimited protobuf field, or null. */
    private static byte[] protoField(byte[] message, int field) {
        for (int i = 0; i < message.length;) {
            long[] key = varint(message, i);
            int type = (int) (key[0] & 7);
            long[] v = varint(message, (int) key[1]);
            if (type == 2) {
                int start = (int) v[1];
                if (key[0] >> 3 == field) {
                    return Arrays.copyOfRange(message, start, start + (int) v[0]);
                }
                i = start + (int) v[0];
            } else if (type == 0) {
                i = (int) v[1];
            } else {
                return null;
            }
        }
        return null;
    }

    /** A varint at i: {value, index after it}. */
    private static long[] varint(byte[] data, int i) {
        long value = 0;
        for (int shift = 0; i < data.length; shift += 7) {
            byte b = data[i++];
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                break;
            }
        }
        return new long[] {value, i};
    }

    private byte[] stateFrame() {
        return new byte[] {0x02, (byte) (batteryMillivolts >> 8), (byte) batteryMillivolts, state, error, stimulation, imu,
            charging, 0};
    }

    private byte[] outputFrame() {
        byte[] frame = new byte[7];
        frame[0] = 0x12;
        for (int i = 0; i < 3; i++) {
            frame[1 + 2 * i] = (byte) (outputs[i] >> 8);
            frame[2 + 2 * i] = (byte) outputs[i];
        }
        return frame;
    }

    /**
     * The motion stream (fa54) while the app has it on (0x20 0x02): every 100 ms five samples 20 ms apart,
     * each six big-endian 16-bit values (accel x, y, z, gyro x, y, z), a 5 Hz tremor of size {@link #tremor} on gravity.
     */
    public int tremor = 800;
    private int sample;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final Runnable streaming = this::streamSample;

    private void streamSample() {
        if (imu != 1 || gatt == null || app == null || !shadowOf(gatt).isConnected()) {
            return;
        }
        byte[] frame = new byte[60];
        for (int n = 0; n < 5; n++) {
            double phase = 2 * Math.PI * 5 * 0.02 * sample++;
            int[] axes = {(int) (tremor * Math.sin(phase)), (int) (tremor / 2 * Math.cos(phase)), 1000,
                (int) (tremor / 4 * Math.cos(phase)), (int) (tremor / 4 * Math.sin(phase)), 0};
            for (int i = 0; i < 6; i++) {
                frame[12 * n + 2 * i] = (byte) (axes[i] >> 8);
                frame[12 * n + 2 * i + 1] = (byte) axes[i];
            }
        }
        stream.setValue(frame);
        app.onCharacteristicChanged(gatt, stream, frame);
        handler.postDelayed(streaming, 100);
    }

    /** A notification on fa53. */
    private void send(byte[] frame) {
        if (gatt != null && app != null && shadowOf(gatt).isConnected()) {
            notify.setValue(frame);
            app.onCharacteristicChanged(gatt, notify, frame);
        }
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(pairingKey, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Arrays.copyOf(mac.doFinal(data), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** The app's side of the link, with the patch listening to what is written. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        /** The DFU library's link hears back later, as over the air; the app's link at once. */
        private void answer(Runnable callback) {
            if (app.getClass().getName().startsWith("no.nordicsemi")) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
            } else {
                callback.run();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED && g == gatt) {
                authenticated = false;
                challenge = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            answer(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            answer(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            answer(() -> app.onCharacteristicWrite(g, characteristic, status));
            value = value == null ? new byte[0] : value.clone();
            if (DFU_PACKET.equals(characteristic.getUuid())) {
                objects[selected].write(value, 0, value.length);
            } else if (DFU_CONTROL.equals(characteristic.getUuid())) {
                onControl(g, characteristic, app, value);
            } else {
                onWrite(value);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            answer(() -> app.onMtuChanged(g, mtu, status));
        }
    }
}
