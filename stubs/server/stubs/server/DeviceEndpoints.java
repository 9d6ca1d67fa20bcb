// Stand-in for the app's backend server: patches. The RSA key for device auth (api/token/security/), pairing
// keys per ficr_id, registration, the firmware offer, calibration and its bounds, patch logs.
//
// Device auth as app.ble.DeviceAuth does it: the app gets Base64(PEM of the server's RSA public key); it
// posts pairing_key = Base64(RSA/PKCS1(Base64(key16 + 16 zero bytes))); it reads back pairing_key =
// Base64(AES-CBC, zero IV, PKCS7 (key16)) under the 16 bytes CryptoUtils.secretBytes takes from the PEM
// (line 3, chars 16..32). A patch registered or paired by another user, or denied by the test, is 10004.
package stubs.server;

import static stubs.server.BackendServer.json;

import com.google.gson.JsonObject;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.User;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

final class DeviceEndpoints {

    static final class Device { User owner; String address; byte[] pairingKey; }

    private final BackendServer s;
    private final KeyPair rsa;
    private final String pem;
    final Map<String, Device> devices = new HashMap<>();
    final Set<String> denied = new HashSet<>();
    final Map<String, JsonObject> bounds = new HashMap<>();   // "ficr_id/data_type" -> {lower, upper}
    private JsonObject firmware;
    /** The firmware offer's tutorial video link (video_url), null for none. */
    String video;

    DeviceEndpoints(BackendServer s) {
        this.s = s;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsa = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(rsa.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
        s.route("GET", "/api/token/security/", true,
                r -> json("key", Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8))));
        s.route("GET", "/api/devices/authentication/", true, this::pairingKey);
        s.route("POST", "/api/devices/authentication/", true, this::postPairingKey);
        s.route("POST", "/api/devices/check_register/", true, r -> {
            device(r.str("ficr_id"), r.user).address = r.str("address");
            return null;
        });
        s.route("GET", "/api/devices/firmware/", true, r -> firmware == null ? null
                : json("version", firmware.get("version"), "address", s.fileUrl(firmware.get("file").getAsString()),
                        "sha256", firmware.get("sha256"), "video_url", video, "force", firmware.get("force")));
        s.route("GET", "/api/user/device_calibration/", true, this::calibration);
        s.route("GET", "/api/user/v1/device_calibration/", true, this::calibration);
        s.route("POST", "/api/user/v1/device_calibration/", true, r -> {
            r.user.calibration.put(r.str("data_type"), r.obj().getAsJsonObject("calibration_data"));
            return null;
        });
        s.route("GET", "/api/user/v1/device_calibration_bound/", true, r -> bounds.getOrDefault(
                r.q("ficr_id") + "/" + r.q("data_type"), json("lower", stim(0, 0, 0), "upper", stim(10000, 10000, 10000))));
        s.route("POST", "/api/user/v1/device_calibration_monitor/", true, r -> null); // kept in received()
        s.route("POST", "/api/monitor/patch_log/", true, r -> null);
        s.route("POST", "/api/monitor/patch_bth_log/", true, r -> null);
    }

    void offer(String version, byte[] zip, boolean force) {
        if (version == null) { firmware = null; return; }
        try {
            String sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(zip));
            firmware = json("version", version, "file", "firmware-" + version + ".zip", "sha256", sha256, "force", force);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        s.files.put("firmware-" + version + ".zip", zip);
    }

    static JsonObject stim(int... channels) {
        return json("radial", channels[0], "median", channels[1], "ulnar", channels[2]);
    }

    /** The patch, taken by this user if it is free; 10004 if it is denied or another user's. */
    private Device device(String ficrId, User user) {
        if (ficrId == null || ficrId.isBlank()) throw new ApiError(10001, "ficr_id is required");
        Device device = devices.computeIfAbsent(ficrId, key -> new Device());
        if (denied.contains(ficrId) || (device.owner != null && device.owner != user)) {
            throw new ApiError(10004, "Device not authorized");
        }
        device.owner = user;
        return device;
    }

    private Object pairingKey(Req r) throws GeneralSecurityException {
        Device device = device(r.q("ficr_id"), r.user);
        if (device.pairingKey == null) return json("pairing_key", "");
        byte[] secret = pem.split("\n")[3].substring(16, 32).getBytes(StandardCharsets.UTF_8);
        return json("pairing_key", Base64.getEncoder().encodeToString(s.aes(Cipher.ENCRYPT_MODE, secret, device.pairingKey)));
    }

    private Object postPairingKey(Req r) {
        Device device = device(r.str("ficr_id"), r.user);
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] text = cipher.doFinal(Base64.getMimeDecoder().decode(r.str("pairing_key")));
            device.pairingKey = Arrays.copyOf(Base64.getMimeDecoder().decode(new String(text, StandardCharsets.UTF_8)), 16);
        } catch (Exception e) {
            throw new ApiError(10003, "Pairing key does not open: " + e);
        }
        device.address = r.str("address");
        return null;
    }

    private Object calibration(Req r) {
        String type = r.q("data_type");
        return json("data_type", type, "calibration_data", r.user.calibration.getOrDefault(type, stim(0, 0, 0)));
    }
}
