package com.bumptech.glide

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.util.TypedValue
import android.widget.TextView
import app.diag.LogLevel
import app.diag.Logger2
import app.log.LogHolder
import androidx.core.location.LocationManagerCompat
import androidx.core.widget.TextViewCompat
import com.talvedor.felix.FskApplication
import java.io.Closeable
import kotlinx.coroutines.delay

/**
 * Not Glide: static helpers merged under this name (delay, descriptor write, closeFinally,
 * TextView auto-size, the location-service check, the log lines).
 */
object d_2 {

    /** kotlinx.coroutines.delay. */
    @JvmStatic
    suspend fun k(timeMillis: Long) = delay(timeMillis)

    /** Whether the phone's location service is on. Every caller passes true. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun B(flag: Boolean): Boolean {
        val manager = FskApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /** Writes the descriptor's value: the API 33 call, or setValue then write before it. */
    @JvmStatic
    @Suppress("DEPRECATION", "MissingPermission")
    fun W(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, value: ByteArray) {
        if (Build.VERSION.SDK_INT >= 33) {
            gatt.writeDescriptor(descriptor, value)
        } else {
            descriptor.value = value
            gatt.writeDescriptor(descriptor)
        }
    }

    /** Closes after a use block: a failure while closing is added to cause when there is one. */
    @JvmStatic
    fun h(closeable: Closeable?, cause: Throwable?) {
        when {
            closeable == null -> {}
            cause == null -> closeable.close()
            else -> try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }

    /** TextViewCompat.setAutoSizeTextTypeWithDefaults(view, uniform). */
    @JvmStatic
    fun N(view: TextView) =
        TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

    /** Uniform auto-size between the two sizes in pixels, in 1 px steps. */
    @JvmStatic
    fun M(view: TextView, minSizePx: Int, maxSizePx: Int) =
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minSizePx, maxSizePx, 1, TypedValue.COMPLEX_UNIT_PX)

    /**
     * Logger2's info: a DEBUG line that is not uploaded, as the same messages are logged explicitly
     * elsewhere ("Refresh token success, retry call http api").
     */
    @JvmStatic
    fun i(logger: Logger2, tag: String, message: String) = logger.log(LogLevel.DEBUG, tag, message, false)

    /** A debug line to the app's logger, not uploaded. */
    @JvmStatic
    fun y(tag: String, message: String) = LogHolder.info(tag, message)

    /** A warning to the app's logger, uploaded, as the app's other warnings are. */
    @JvmStatic
    fun n(tag: String, message: String) = LogHolder.warn(tag, message, true)
}
