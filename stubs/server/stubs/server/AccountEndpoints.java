// Stand-in for the app's backend server: accounts. Logins by SMS / e-mail code (users made on their first
// login), by password (users given by BackendServer.addUser) and by a sign-in provider's token; token
// refresh and logout; user info, user config, notifications, the phone spec (MPR) and the app update offer.
package stubs.server;

import static stubs.server.BackendServer.json;
import static stubs.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Token;
import stubs.server.BackendServer.User;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

final class AccountEndpoints {

    private final BackendServer s;
    final Map<String, String> codes = new HashMap<>();   // phone number or e-mail -> last code sent
    final JsonArray notifications = new JsonArray();
    /** Minimum phone: Android major version, CPU cores, CPU GHz, RAM GB, storage GB (PhoneInfoPopup's units). */
    final JsonObject mpr = json("os", 8, "cpu_cores", 4, "cpu_main_frequency", 1.5, "memory", 3, "storage", 32);
    private JsonObject appOffer;

    AccountEndpoints(BackendServer s) {
        this.s = s;
        s.route("POST", "/api/sms/send/", false, r -> sendCode(r.str("phone"), "SMS"));
        s.route("POST", "/api/email/send/", false, r -> sendCode(r.str("email"), "e-mail"));
        s.route("POST", "/api/sms/login/", false, r -> codeLogin("phone:", r.str("phone"), r.str("code")));
        s.route("POST", "/api/email/login/", false, r -> codeLogin("email:", r.str("email"), r.str("code")));
        s.route("POST", "/api/token/", false, this::passwordLogin);
        s.route("POST", "/api/token/oauth/", false, this::oauthLogin);
        s.route("POST", "/api/token/refresh/", false, this::refresh);
        s.route("POST", "/api/token/logout/", true, this::logout);
        s.route("GET", "/api/user/info/", true, r -> userInfo(r.user));
        s.route("POST", "/api/user/info/", true, this::updateUserInfo);
        s.route("GET", "/api/user/config/", true, r -> r.user.config);
        s.route("POST", "/api/user/config/", true, this::postConfig);
        s.route("GET", "/api/user/v1/notification/", true, this::notifications);
        s.route("POST", "/api/user/v1/notification/", true, r -> {
            r.user.readNotifications.add(r.str("id"));
            return null;
        });
        s.route("GET", "/api/app/mpr/", true, r -> mpr);
        s.route("GET", "/api/app/version/", true, r -> appOffer == null ? null
                : json("version", str(appOffer, "version"), "address", s.fileUrl(str(appOffer, "file")),
                        "force", appOffer.get("force").getAsBoolean()));
    }

    void offer(String version, byte[] apk, boolean force) {
        appOffer = version == null ? null : json("version", version, "file", "app-" + version + ".apk", "force", force);
        if (appOffer != null) s.files.put(str(appOffer, "file"), apk);
    }

    private Object sendCode(String to, String way) {
        if (to == null || to.isBlank()) throw new ApiError(10001, "Phone number or e-mail is required");
        String code = String.format("%06d", BackendServer.RANDOM.nextInt(1_000_000));
        codes.put(to, code);
        if (s.verbose) System.out.println(way + " code for " + to + ": " + code);
        return null;
    }

    private Object codeLogin(String kind, String to, String code) {
        if (to == null || to.isBlank()) throw new ApiError(10001, "Phone number or e-mail is required");
        if (code == null || !code.equals(codes.get(to))) throw new ApiError(10002, "Wrong verification code");
        codes.remove(to);
        User user = s.users.computeIfAbsent(kind + to, key -> new User(to));
        if (kind.equals("email:")) user.email = to;
        return s.issueTokens(user);
    }

    private Object passwordLogin(Req r) {
        User user = s.users.get("user:" + r.str("username"));
        if (user == null || user.password == null || !user.password.equals(r.str("password"))) {
            throw new ApiError(10005, "Wrong user name or password");
        }
        return s.issueTokens(user);
    }

    /** The sign-in stand-ins hand the app a token; the same provider and token is the same user. */
    private Object oauthLogin(Req r) {
        String token = r.str("token"), provider = r.str("provider");
        if (token == null || token.isBlank() || provider == null) throw new ApiError(10001, "Token and provider are required");
        return s.issueTokens(s.users.computeIfAbsent("oauth:" + provider + ":" + token, key -> new User(provider + " user")));
    }

    private Object refresh(Req r) {
        String refresh = r.str("refresh");
        Token token = refresh == null ? null : s.tokens.get(refresh);
        if (token == null || !token.refresh() || token.expires()[0] < System.currentTimeMillis()) {
            throw new ApiError(401, "Refresh token expired");
        }
        s.tokens.remove(refresh);
        return s.issueTokens(token.user());
    }

    private Object logout(Req r) {
        String refresh = r.str("refresh");
        if (refresh != null) s.tokens.remove(refresh);
        s.tokens.remove(r.header("Authorization").replaceFirst("^Bearer ", ""));
        return null;
    }

    /** is_stu_modify: the study id may be set while it is empty. Treatment: the days and today's hours that
     *  stimulation-parameter uploads span. */
    private Object userInfo(User u) {
        LocalDate today = LocalDate.now();
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        for (long t : u.treatmentTimes) {
            if (day(t).equals(today)) { first = Math.min(first, t); last = Math.max(last, t); }
        }
        long days = u.treatmentTimes.stream().map(AccountEndpoints::day).distinct().count();
        float hours = first == Long.MAX_VALUE ? 0f : (last - first) / 3_600_000f;
        return json("identity_id", u.id, "username", u.username, "email", u.email, "study_id", u.studyId,
                "is_stu_modify", u.studyId.isEmpty(), "treatment", json("days", days, "duration", hours),
                "extra_data", json("patient_type", u.patientType, "mode", u.mode));
    }

    private static LocalDate day(long millis) { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate(); }

    private Object updateUserInfo(Req r) {
        String studyId = r.str("study_id");
        if (studyId != null && !studyId.equals(r.user.studyId)) {
            if (!r.user.studyId.isEmpty()) throw new ApiError(10006, "The study id is set already");
            r.user.studyId = studyId;
        }
        if (r.str("patient_type") != null) r.user.patientType = r.str("patient_type");
        if (r.str("mode") != null) r.user.mode = r.str("mode");
        return null;
    }

    private Object postConfig(Req r) {
        JsonElement sto = r.obj().get("stochastic_stimulation");
        if (sto == null || !sto.isJsonObject()) throw new ApiError(10001, "stochastic_stimulation is required");
        r.user.config.add("stochastic_stimulation", sto);
        return r.user.config;
    }

    private Object notifications(Req r) {
        JsonArray unread = new JsonArray();
        for (JsonElement n : notifications) {
            if (!r.user.readNotifications.contains(str(n.getAsJsonObject(), "id"))) unread.add(n);
        }
        return json("notification", unread);
    }
}
