/*
 * Logs each uncaught exception as one fatal line, then swallows it if it is an ExpectedException,
 * or else clears the stored user kill time and passes it on. The line is the DeviceInfo
 * tertiaryKey value, a tab, and the stack traces of the cause chain, with newlines turned into
 * tabs. It then goes to the previous default handler or, if there was none, to a HaltAfterDelay
 * job launched in the process lifecycle scope.
 */
package app.diag;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.tencent.mmkv.MMKV;

import app.constraints.SessionTimer;

import e2.MapBuilders;

import app.device2.ResultUtils;

import app.crypto.DeviceInfo;

import i6.ExpectedException;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.log.LogHolder;

import app.text.StringUtils;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler instance = new CrashHandler();
    /**
     * Read once when this class initializes, so it holds whatever default handler existed before
     * then.
     */
    public static final Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceInfo.tertiaryKey.getValue());
        sb.append('\t');

        String trace;
        {
            // Collect the stack trace of the whole cause chain
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable current = e;
            do {
                current.printStackTrace(pw);
                current = current.getCause();
            } while (current != null);
            pw.close();
            String v = sw.toString();
            String replace = StringUtils.replace(v, "\n", "\t");
            trace = replace;
        }
        String string = sb.append(trace).toString();

        LogLevel level = LogLevel.FATAL;
        Logger2 logger = LogHolder.logger;
        if (logger != null) {
            logger.log(level, "CrashHandler", string, true);
        }

        if (e instanceof ExpectedException) {
            return;
        }
        // Both the in-memory kill time and its persisted copy under user_kill_time are zeroed
        // before the crash is passed on.
        SessionTimer.killTime = 0L;

        String str = "user_kill_time";
        MMKV b = MMKV.b();
        b.putLong(str, 0L);

        Thread.UncaughtExceptionHandler defaultHandler2 = defaultHandler;
        if (defaultHandler2 != null) {
            defaultHandler2.uncaughtException(t, e);
            return;
        }

        ResultUtils.launch(MapBuilders.lifecycleScope(ProcessLifecycleOwner.get()), null, 0, new HaltAfterDelay(null), 3);
    }
}
