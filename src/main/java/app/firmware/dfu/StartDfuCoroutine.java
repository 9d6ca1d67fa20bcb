/*
 * Coroutine body that runs once a firmware zip Uri is available. It holds the progress popup,
 * context, device details, Uri, FirmwareData and activity callback. d copies these into a new
 * instance bound to a fresh continuation, and i builds one and runs its k with the unit value. k
 * calls e() on the popup, then passes everything to FirmwareManager.onFirmwareDownloaded along
 * with the data's video URL and force flag.
 */
package app.firmware.dfu;

import android.content.Context;
import android.net.Uri;

import a7.k_2;

import callback.ActivityCallback;

import com.talvedor.felix.bean.FirmwareData;

import kotlin.coroutines.Continuation;

import k7.p_2;

import app.popup.TextProgressPopup;

import kotlinx.coroutines.CoroutineScope;

public final class StartDfuCoroutine extends f7.f_2 implements p_2 {
    public final TextProgressPopup progress;
    public final Context context;
    public final String address;
    public final String deviceName;
    public final boolean compatMode;
    public final Uri zipUri;
    public final FirmwareData firmwareData;
    public final ActivityCallback activity;

    public StartDfuCoroutine(TextProgressPopup progress, Context context, String address, String deviceName, boolean compatMode, Uri zipUri, FirmwareData firmwareData, ActivityCallback activityCallback, Continuation continuation) {
        super(2, continuation);
        this.progress = progress;
        this.context = context;
        this.address = address;
        this.deviceName = deviceName;
        this.compatMode = compatMode;
        this.zipUri = zipUri;
        this.firmwareData = firmwareData;
        this.activity = activityCallback;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        return new StartDfuCoroutine(this.progress, this.context, this.address, this.deviceName, this.compatMode, this.zipUri, this.firmwareData, this.activity, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        StartDfuCoroutine startDfuCoroutine = (StartDfuCoroutine) d((CoroutineScope) obj, (Continuation) obj2);
        k_2 unit = k_2.a;
        startDfuCoroutine.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        // k has no suspension point, so it returns the unit value right after the single hand-off
        // below.
        f4.i_2.E(obj);
        this.progress.e();
        Context context = this.context;
        String address = this.address;
        String name = this.deviceName;
        boolean compatMode = this.compatMode;
        Uri zipUri = this.zipUri;
        // firmwareData must be non-null here, because both its video URL and its force flag are
        // read.
        FirmwareManager.onFirmwareDownloaded(context, zipUri, this.activity, address, name, this.firmwareData.getVideoUrl(), compatMode, this.firmwareData.getForce());
        return k_2.a;
    }
}
