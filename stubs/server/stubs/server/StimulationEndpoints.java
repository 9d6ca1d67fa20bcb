// Stand-in for the app's backend server: stimulation and telemetry. The closed-loop optimisation endpoints
// (/api/hydroponics/v1 and v2), log messages, inertial blobs and stimulation parameters (kept decrypted and
// gunzipped), ping / pong and the BLE / closed-loop statistics.
//
// The optimisation rule (V1 and V2 alike), plain and deterministic:
//   motion m = sqrt(var(x) + var(y) + var(z)) over the accelerometer samples (raw counts); score s = min(1, m / 1000).
//   Per channel i: with no upper bound (upper[i] <= 0) the candidate is current[i]; else with lo = min(lower[i],
//   upper[i]) the candidate is lo + round((upper[i] - lo) * s): a still hand gets the lower bound, a strong
//   tremor the upper one.
//   V1 answers {on_improvement: s, off_improvement: 1 - s, best_candidate} in plain JSON. Its current / lower /
//   upper come encrypted (Base64 of AES(JSON array)) under the "salt" header's session key.
//   V2 opens "parameters" the same way and answers, encrypted (data is a Base64 string, salt in the envelope),
//   {best_candidate {amplitude, pulse_count, pulse_spacing, pulse_width: the request's}, FSK_BLE_CMD: the user's
//   config flags (stochastic_stimulation) as 1 / 0, mode: the user's mode}.
package stubs.server;

import static stubs.server.BackendServer.ints;
import static stubs.server.BackendServer.json;
import static stubs.server.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class StimulationEndpoints {

    StimulationEndpoints(BackendServer s) {
        s.route("POST", "/api/hydroponics/v1/run_stimulation_optimization_v2_lite/", true, this::runV1);
        s.route("POST", "/api/hydroponics/v2/run_stimulation_optimization_v2_lite/", true, this::runV2);
        s.route("POST", "/api/hydroponics/log_message_from_app/", true, r -> null);   // all kept in received()
        s.route("POST", "/api/data/generics/insert_json_inertial_blob/", true, r -> null);
        s.route("POST", "/api/data/generics/v2/insert_json_orion_g1_stimulation_parameter/", true, r -> {
            JsonElement time = r.obj().get("application_time");
            if (time != null) r.user.treatmentTimes.add(time.getAsLong());
            return null;
        });
        s.route("GET", "/api/cyber/ping/", true, r -> json("t", r.q("t") == null ? 0 : Long.parseLong(r.q("t")),
                "t2", System.currentTimeMillis()));
        s.route("POST", "/api/cyber/pong/", true, r -> null);
        s.route("POST", "/api/cyber/v1/report/", true, r -> null);
        s.route("POST", "/api/ble/report/", true, r -> null);
    }

    private Object runV1(Req r) {
        JsonObject body = r.obj();
        int[] current = ints(open(r, body, "current")), lower = ints(open(r, body, "lower")), upper = ints(open(r, body, "upper"));
        double score = score(body.getAsJsonObject("inertial"));
        return json("on_improvement", score, "off_improvement", 1 - score, "best_candidate", candidate(current, lower, upper, score));
    }

    private Object runV2(Req r) {
        JsonObject body = r.obj(), params = open(r, body, "parameters").getAsJsonObject(), amplitude = params.getAsJsonObject("amplitude");
        double score = score(body.getAsJsonObject("inertial"));
        int[] best = candidate(ints(amplitude.get("current")), ints(amplitude.get("lower")), ints(amplitude.get("upper")), score);
        JsonObject sto = r.user.config.getAsJsonObject("stochastic_stimulation");
        int amp = flag(sto, "amplitude"), channel = flag(sto, "channel_switching_sequence"), count = flag(sto, "pulse_count"),
                spacing = flag(sto, "pulse_spacing"), width = flag(sto, "pulse_width");
        r.encrypt = true;
        return json("best_candidate", json("amplitude", best, "pulse_count", ints(params.get("pulse_count")),
                        "pulse_spacing", params.get("pulse_spacing"), "pulse_width", params.get("pulse_width")),
                "FSK_BLE_CMD", json("FSK_BLE_CMD_EN_STO", amp | channel | count | spacing | width, "FSK_STO_AMP_DEFAULT", amp,
                        "FSK_STO_CH_DEFAULT", channel, "FSK_STO_PULSECOUNT_DEFAULT", count,
                        "FSK_STO_PULSESPACING_DEFAULT", spacing, "FSK_STO_PULSEWIDTH_DEFAULT", width),
                "mode", r.user.mode);
    }

    /** Opens an encrypted field in place (so received() shows it opened); 10014 if it doesn't open. */
    private static JsonElement open(Req r, JsonObject body, String field) {
        String sealed = str(body, field);
        if (sealed == null) throw new ApiError(10001, field + " is required");
        try {
            JsonElement opened = JsonParser.parseString(new String(r.open(Base64.getMimeDecoder().decode(sealed)), StandardCharsets.UTF_8));
            body.add(field, opened);
            return opened;
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(10014, field + " does not open with the session key");
        }
    }

    static double score(JsonObject inertial) {
        JsonObject accel = inertial == null ? null : inertial.getAsJsonObject("accelerometer_blob");
        if (accel == null) return 0;
        double variance = 0;
        for (String axis : new String[]{"x_xl", "y_xl", "z_xl"}) {
            int[] samples = ints(accel.get(axis));
            if (samples.length == 0) continue;
            double mean = 0, sum = 0;
            for (int v : samples) mean += v / (double) samples.length;
            for (int v : samples) sum += (v - mean) * (v - mean);
            variance += sum / samples.length;
        }
        return Math.min(1, Math.sqrt(variance) / 1000);
    }

    static int[] candidate(int[] current, int[] lower, int[] upper, double score) {
        int[] best = new int[current.length];
        for (int i = 0; i < best.length; i++) {
            int up = i < upper.length ? upper[i] : 0, lo = Math.min(i < lower.length ? lower[i] : 0, up);
            best[i] = up <= 0 ? current[i] : lo + (int) Math.round((up - lo) * score);
        }
        return best;
    }

    private static int flag(JsonObject sto, String name) {
        return sto != null && sto.has(name) && sto.get(name).getAsBoolean() ? 1 : 0;
    }
}
