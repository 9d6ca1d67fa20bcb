/*
 * Holds an immutable login state: a LoginStatus, access and refresh tokens, a message and a UUID,
 * with value-based equals, hashCode and toString. The five-argument constructor fills in defaults
 * from a bit mask, and the two shorter constructors call it with fixed masks. Because the id takes
 * part in equality, two results with the same status and strings are unequal when their ids
 * differ.
 */
package app.flow;

import java.util.UUID;

import app.dispatch.StringResources;
import app.runtime.Intrinsics;

public final class LoginResult {
    public final LoginStatus status;
    public final String accessToken;
    public final String refreshToken;
    public final String message;
    public final UUID id;

    /** The initial state: INIT, empty strings and a fresh id (UiState() in Kotlin). */
    public LoginResult() {
        this(null, null, null, null, 0x1F);
    }

    /** A bare status with empty strings and a fresh id. */
    public LoginResult(LoginStatus loginStatus) {
        // 0x1E sets bits 2, 4, 8 and 0x10 but not 1, so only the given status is kept and
        // everything else gets its default.
        this(loginStatus, null, null, null, 0x1E);
    }

    // Each set bit of defaults replaces the matching argument with its default value
    public LoginResult(LoginStatus loginStatus, String str, String str2, String str3, int defaults) {
        if ((defaults & 1) != 0) {
            loginStatus = LoginStatus.INIT;
        }
        if ((defaults & 2) != 0) {
            str = "";
        }
        if ((defaults & 4) != 0) {
            str2 = "";
        }
        if ((defaults & 8) != 0) {
            str3 = "";
        }
        UUID uuid;
        // Callers must set bit 0x10: with it clear, the id stays null and the id check below
        // throws.
        if ((defaults & 0x10) != 0) {
            uuid = UUID.randomUUID();
            Intrinsics.checkNotNullExpressionValue("randomUUID(...)", uuid);
        } else {
            uuid = null;
        }
        // Passing null for an argument whose bit is clear fails these checks, so null is allowed
        // only where the mask supplies a default.
        Intrinsics.checkNotNullParameter("status", loginStatus);
        Intrinsics.checkNotNullParameter("accessToken", str);
        Intrinsics.checkNotNullParameter("refreshToken", str2);
        Intrinsics.checkNotNullParameter("message", str3);
        Intrinsics.checkNotNullParameter("id", uuid);
        this.status = loginStatus;
        this.accessToken = str;
        this.refreshToken = str2;
        this.message = str3;
        this.id = uuid;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginResult)) {
            return false;
        }
        LoginResult loginResult = (LoginResult) other;
        return this.status == loginResult.status && Intrinsics.areEqual(this.accessToken, loginResult.accessToken) && Intrinsics.areEqual(this.refreshToken, loginResult.refreshToken) && Intrinsics.areEqual(this.message, loginResult.message) && Intrinsics.areEqual(this.id, loginResult.id);
    }

    @Override
    public final int hashCode() {
        // The hash starts from the status hash times 31 and threads the running value through
        // hashString for each string in field order, then adds the id hash, so every field used by
        // equals contributes.
        int hash = this.status.hashCode() * 31;
        hash = StringResources.hashString(this.accessToken, hash, 31);
        hash = StringResources.hashString(this.refreshToken, hash, 31);
        hash = StringResources.hashString(this.message, hash, 31);
        return this.id.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "LoginResult(status=" + this.status + ", accessToken=" + this.accessToken + ", refreshToken="
                + this.refreshToken + ", message=" + this.message + ", id=" + this.id + ")";
    }
}
