package app.constraints;

/** The time a session is to be ended at (stored as MMKV "user_kill_time"); a crash resets it to 0. */
public final class SessionTimer {
    public static long killTime;

    private SessionTimer() {
    }
}
