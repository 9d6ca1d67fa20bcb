/*
 * Turns log calls into LoggingRequest objects that are posted in the background, and forwards each
 * log or HTTP call to an optional chained logger. buildRequest stamps each message with the
 * current time and tag and puts it into one of four request slots chosen by the level. log posts
 * the request through an AssPostJob on a scope built from the IO dispatcher, while logHttp saves
 * it through CacheStoreKt instead.
 */
package app.diag;

import com.talvedor.felix.bean.LoggingRequest;

import app.device2.ResultUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.http.CacheStoreKt;

import app.util.CoroutineUtils;

import kotlinx.coroutines.CoroutineDispatcher;

import t8.ChainedLogger;

public final class LogWriter implements Logger2 {
    public final CoroutineDispatcher ioDispatcher;
    public final Logger2 delegate;
    public final SimpleDateFormat dateFormat;

    public LogWriter(CoroutineDispatcher ioDispatcher, ChainedLogger delegate) {
        this.ioDispatcher = ioDispatcher;
        this.delegate = delegate;
        this.dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    }

    @Override
    public final void warn(String tag, String message, boolean uploadImmediately) {
        log(LogLevel.WARN, tag, message, uploadImmediately);
    }

    @Override
    public final void logHttp(String message) {
        CacheStoreKt.saveLog(buildRequest(LogLevel.WARN, "HttpService", message));
        Logger2 delegate2 = delegate;
        if (delegate2 != null) {
            delegate2.logHttp(message);
        }
    }

    public final LoggingRequest buildRequest(LogLevel level, String tag, String message) {
        String format;
        // SimpleDateFormat keeps mutable state, so the shared instance is locked while formatting.
        synchronized (dateFormat) {
            format = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(format);
        sb.append(" [");
        sb.append(tag);
        sb.append("] ");
        sb.append(message);
        // For example, tag Net and message timeout give the timestamp followed by " [Net]
        // timeout".
        String logLine = sb.toString();

        // Each level fills its own slot of the request
        switch (level.ordinal()) {
            case 1:
                return new LoggingRequest(null, logLine, null, null);
            case 2:
                return new LoggingRequest(null, null, logLine, null);
            case 3:
            case 4:
                return new LoggingRequest(null, null, null, logLine);
            // Any other ordinal, including 0, gets the raw message without timestamp or tag.
            default:
                return new LoggingRequest(message, null, null, null);
        }
    }

    @Override
    public final void info(String tag, String message) {
        com.bumptech.glide.d_2.i(this, tag, message);
    }

    @Override
    public final void log(LogLevel level, String tag, String message, boolean uploadImmediately) {
        // Only levels strictly between DEBUG and OFF are posted; all levels still reach the
        // delegate.
        if (!(level.compareTo(LogLevel.OFF) >= 0) && level.compareTo(LogLevel.DEBUG) > 0) {
            LoggingRequest request = buildRequest(level, tag, message);
            ResultUtils.launch(CoroutineUtils.createScope(ioDispatcher), null, 0, new AssPostJob(request, uploadImmediately, this, null), 3);
        }
        Logger2 delegate2 = delegate;
        if (delegate2 != null) {
            // The delegate always gets false, so only this writer acts on uploadImmediately.
            delegate2.log(level, tag, message, false);
        }
    }
}
