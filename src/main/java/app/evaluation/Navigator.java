/*
 * Groups unrelated helpers in one class. Static shortcuts open the device-add screen and the
 * post-stimulation evaluation, and isTodayFor checks whether a stored timestamp falls on today.
 * The instances act as a Logger2 that forwards to another logger read from a static field at each
 * call, as a Retrofit converter that buffers response bodies, and as a Glide transcoder that
 * passes resources through unchanged. The four static instances are plain objects with no state,
 * so they behave the same and differ only by name.
 */
package app.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;

import app.diag.LogLevel;
import app.diag.Logger2;

import com.talvedor.felix.ui.DeviceAddActivity;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class Navigator implements Logger2, d7.g_2, retrofit2.Converter<ResponseBody, ResponseBody>, ResourceTranscoder<Object, Object>
{
    public static final Navigator consoleLogger;
    public static final Navigator errorHandler;
    public static final Navigator fileLogger;
    public static final Navigator serializer;
    
    static {
        consoleLogger = new Navigator();
        fileLogger = new Navigator();
        serializer = new Navigator();
        errorHandler = new Navigator();
    }
    
    /**
     * Whether the timestamp stored for the category and area falls on today.
     * Bit 1 of {@code n} selects the default category, bit 2 the default area; the area is HOME
     * either way, the only one there is.
     */
    public static boolean isTodayFor(final Category category, final int n) {
        Category pre_STIM;
        if ((n & 0x1) != 0x0) {
            pre_STIM = Category.PRE_STIM;
        }
        else {
            pre_STIM = category;
        }
        Area home;
        if ((n & 0x2) != 0x0) {
            home = Area.HOME;
        }
        else {
            home = Area.HOME;
        }
        // The key is the category key, an underscore, then the area key. A missing entry reads as
        // 0, the epoch, which isToday reports as not today.
        return DateUtils.isToday(MMKV.b().getLong(pre_STIM.key + "_" + home.key, 0L));
    }
    
    /**
     * Each argument becomes an intent extra: b as supportBack, n as destination, b2 as
     * finishWhenBack and extras as fragmentArgs, which may be null.
     */
    public static void startDeviceAdd(final Context context, final boolean b, final int n, final Bundle extras, final boolean b2) {
        final Intent intent = new Intent(context, DeviceAddActivity.class);
        intent.putExtra("supportBack", b);
        intent.putExtra("destination", n);
        intent.putExtra("finishWhenBack", b2);
        intent.putExtra("fragmentArgs", extras);
        context.startActivity(intent);
    }
    
    /** The post-stimulation evaluation (BaseActivity's afternoon check). */
    public static void openAssPost(final Context context) {
        com.talvedor.felix.evaluation.EvaluationActivity.Companion.navigate(context, Category.POST_STIM, Area.HOME);
    }

    public static void startDeviceAddFrom(final androidx.appcompat.app.AppCompatActivity activity, final boolean b) {
        // This shortcut fills in destination -1, no fragment arguments and finishWhenBack false.
        startDeviceAdd(activity, b, -1, null, false);
    }
    
    @Override
    public void warn(final String s, final String s2, final boolean b) {
        // warn goes through log below, so it shares log's null check.
        this.log(LogLevel.WARN, s, s2, b);
    }
    
    @Override
    public void info(final String s, final String s2) {
        com.bumptech.glide.d_2.i(this, s, s2);
    }
    
    @Override
    public void log(final LogLevel logLevel, final String s, final String s2, final boolean b) {
        // The target logger is read on every call, so messages logged while it is null are dropped
        // rather than throwing.
        final Logger2 logger = n8.u_2.g;
        if (logger != null) {
            logger.log(logLevel, s, s2, b);
        }
    }
    
    @Override
    public void logHttp(final String s) {
        final LogLevel debug = LogLevel.DEBUG;
        final Logger2 logger = n8.u_2.g;
        if (logger != null) {
            logger.logHttp(s);
        }
    }
    
    /**
     * Reads the whole body into memory and returns a buffered copy.
     */
    @Override
    public ResponseBody convert(final ResponseBody responseBody) throws java.io.IOException {
        // The finally block closes the original body even when reading fails. The returned body
        // reads from the in-memory buffer, so it stays readable after that close.
        try {
            final Buffer buffer = new Buffer();
            responseBody.source().readAll(buffer);
            final MediaType contentType = responseBody.contentType();
            // If the length is unknown this is -1, and it is passed on as it is.
            final long contentLength = responseBody.contentLength();
            return ResponseBody.create(contentType, contentLength, buffer);
        }
        finally {
            responseBody.close();
        }
    }
    
    @Override
    public Resource<Object> transcode(final Resource<Object> resource, final Options options) {
        // Returns the same resource, so the source and target types must be the same.
        return resource;
    }
}
