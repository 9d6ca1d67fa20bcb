package app.device2;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;

import app.context.AppContext;
import app.flow2.Channel;
import app.http.HttpHelpers;
import com.talvedor.felix.R;
import com.talvedor.felix.bean.BaseResponse;

/**
 * R8-merged holder under an invented name. Its kotlin / kotlinx part: launch$default (as f4.i_2.y),
 * throwOnFailure and MutableSharedFlow$default.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    /** BuildersKt.launch$default, as f4.i_2.y. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int mask) {
        return f4.i_2.y(scope, context, start, block, mask);
    }

    /** BuildersKt.launch$default, as f4.i_2.y. */
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int mask) {
        return f4.i_2.y(scope, context, start, block, mask);
    }

    /** ResultKt.throwOnFailure. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The Bluetooth permissions the pairing screen asks for first (DeviceAddActivity). */
    public static String[] basicPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            return new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN};
    }

    /** The location permissions a Bluetooth scan needs, asked for once the basic ones are granted. */
    public static String[] locationPermissions() {
        return new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /** formatHand under the name DeviceAddNavigator calls (the calibration title's hand). */
    public static String handName(int hand, boolean flag) {
        return formatHand(hand, flag);
    }

    /** MutableSharedFlow$default(replay, extraBufferCapacity, onBufferOverflow, mask). */
    public static Channel createChannel(int replay, int extraBufferCapacity, BufferOverflow onBufferOverflow, int mask) {
        return new Channel(SharedFlowKt.MutableSharedFlow((mask & 1) != 0 ? 0 : replay,
                (mask & 2) != 0 ? 0 : extraBufferCapacity,
                (mask & 4) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow));
    }

    // The hand of a patch: 0 the left, any other the right (Device.hand, TreatmentToggleTask's isLeftHand).

    /** The hand's name to the server (a calibration's data_type); the first commit has no trace of the values. */
    public static String channelKey(int hand) {
        return hand == 0 ? "left" : "right";
    }

    public static String indexString(int hand) {
        return channelKey(hand);
    }

    public static String handLabel(int hand, boolean capitalized) {
        return formatHand(hand, capitalized);
    }

    public static String flagString(boolean isLeft) {
        return channelKey(isLeft ? 0 : 1);
    }

    /** The hand's label on a device card (the card passes true; what false changed has no trace). */
    public static String formatHand(int hand, boolean capitalized) {
        return AppContext.get().getString(hand == 0 ? R.string.left_hand : R.string.right_hand);
    }

    // The shared HTTP helpers (app.http). refreshToken is a suspend function, which a Java class
    // cannot declare: its callers call app.http.refreshToken().

    public static boolean isUnauthorized(Throwable e) {
        return HttpHelpers.isUnauthorized(e);
    }

    public static boolean isUnauth401(Throwable e) {
        return HttpHelpers.isUnauthorized(e);
    }

    public static boolean isNetworkError(Throwable e) {
        return HttpHelpers.isNetworkError(e);
    }

    public static <T> BaseResponse<T> checkResponse(BaseResponse<T> response) {
        return HttpHelpers.checkResponse(response);
    }

    public static void forceRelogin() {
        HttpHelpers.forceRelogin();
    }

    public static void relogin() {
        HttpHelpers.forceRelogin();
    }

    public static void logWarning(String message) {
        HttpHelpers.logWarning(message);
    }

    public static void logMessage(String message) {
        HttpHelpers.logWarning(message);
    }

    public static void logHttp(String message) {
        HttpHelpers.logWarning(message);
    }
}
