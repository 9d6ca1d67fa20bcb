package t8;

import android.util.Log;

import app.diag.LogLevel;
import app.diag.Logger2;

/** The logger LogWriter hands every line on to: the phone's log (Logcat), at the line's level. */
public final class ChainedLogger implements Logger2 {

    @Override
    public void warn(String tag, String message, boolean uploadImmediately) {
        log(LogLevel.WARN, tag, message, uploadImmediately);
    }

    /** As LogWriter keeps HTTP lines: WARN under the "HttpService" tag. */
    @Override
    public void logHttp(String message) {
        log(LogLevel.WARN, "HttpService", message, false);
    }

    @Override
    public void info(String tag, String message) {
        com.bumptech.glide.d_2.i(this, tag, message);
    }

    @Override
    public void log(LogLevel level, String tag, String message, boolean uploadImmediately) {
        if (level != LogLevel.OFF) {
            // DEBUG to FATAL map onto Log.DEBUG (3) to Log.ASSERT (7).
            Log.println(Log.DEBUG + level.ordinal(), tag, message);
        }
    }
}
