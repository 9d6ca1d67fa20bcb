/*
 * Immutable result of a third-party login attempt, carrying a status, a token, a message and a
 * request id. The four-argument constructor fills in defaults from a bit mask. equals, hashCode
 * and toString all cover the four fields. Because the default id is random, two results built with
 * the same status, token and message are still unequal.
 */
package app.flow;

import app.dispatch.StringResources;

import java.util.UUID;

public final class ThirdPartyLoginResult {
    public final LoginStatus status;
    public final String token;
    public final String message;
    public final UUID requestId;

    /** The initial state: INIT, empty token and message, a fresh id (ThirdPartyLoginResult() in Kotlin). */
    public ThirdPartyLoginResult() {
        this(null, null, null, 15);
    }

    /**
     * Bit mask i picks defaults: 1 sets status INIT, 2 an empty token, 4 an empty message, 8 a
     * random UUID. For example, i = 15 gives all defaults, while i = 6 keeps the passed status but
     * empties token and message and leaves the id null.
     */
    public ThirdPartyLoginResult(LoginStatus resultStatus, String str, String str2, int i) {
        resultStatus = (i & 1) != 0 ? LoginStatus.INIT : resultStatus;
        String str3 = (i & 2) != 0 ? "" : str;
        String str4 = (i & 4) != 0 ? "" : str2;
        UUID uuid;
        if ((i & 8) != 0) {
            uuid = UUID.randomUUID();
            x4.a_2.q("randomUUID(...)", uuid);
        } else {
            // There is no id parameter, so without bit 8 the id stays null; equals and hashCode
            // both accept that null.
            uuid = null;
        }
        x4.a_2.r("status", resultStatus);
        x4.a_2.r("token", str3);
        if (uuid != null) {
            x4.a_2.r("id", uuid);
        }
        this.status = resultStatus;
        this.token = str3;
        this.message = str4;
        this.requestId = uuid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThirdPartyLoginResult)) {
            return false;
        }
        ThirdPartyLoginResult thirdPartyLoginResult = (ThirdPartyLoginResult) obj;
        if (this.status != thirdPartyLoginResult.status) {
            return false;
        }
        if (!x4.a_2.a(this.token, thirdPartyLoginResult.token)) {
            return false;
        }
        if (!x4.a_2.a(this.message, thirdPartyLoginResult.message)) {
            return false;
        }
        if (!x4.a_2.a(this.requestId, thirdPartyLoginResult.requestId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the status hash times 31 combined with the token through
        // StringResources.hashString. It then adds the message and scales by 31 again before
        // adding the id, counting a null message or id as 0.
        int combineHash = StringResources.hashString(this.token, this.status.hashCode() * 31, 31);
        String str = this.message;
        return (this.requestId == null ? 0 : this.requestId.hashCode()) + ((combineHash + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "ThirdPartyLoginResult(status=" + this.status + ", token=" + this.token + ", message=" + this.message + ", id=" + this.requestId + ")";
    }
}
