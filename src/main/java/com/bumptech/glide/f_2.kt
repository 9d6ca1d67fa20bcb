package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.os.CancellationSignal
import android.view.MotionEvent
import android.view.View
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.context.AppContext
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import java.io.File
import java.util.concurrent.Callable
import pub.devrel.easypermissions.EasyPermissions

/**
 * Not Glide: static helpers merged under this name. Room's coroutine execute, EasyPermissions,
 * lazy, ApiExceptionUtil, and the app's scan start, file and touch helpers.
 */
object f_2 {

    /** Room: runs the callable in a transaction off the main thread. */
    @JvmStatic
    suspend fun <R> i(db: RoomDatabase, callable: Callable<R>): R = CoroutinesRoom.execute(db, true, callable)

    /** Room: runs the query callable off the main thread, cancellable through the signal. */
    @JvmStatic
    suspend fun <R> h(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, false, signal, callable)

    /** lazy(initializer). */
    @JvmStatic
    fun <T> v(initializer: () -> T): Lazy<T> = lazy(initializer)

    /** ApiExceptionUtil.fromStatus. */
    @JvmStatic
    fun j(status: Status): ApiException = ApiExceptionUtil.fromStatus(status)

    /** EasyPermissions.hasPermissions. */
    @JvmStatic
    fun s(context: Context, vararg perms: String): Boolean = EasyPermissions.hasPermissions(context, *perms)

    /** EasyPermissions.requestPermissions with a rationale. */
    @JvmStatic
    fun C(host: Activity, rationale: String, requestCode: Int, vararg perms: String) =
        EasyPermissions.requestPermissions(host, rationale, requestCode, *perms)

    /** EasyPermissions.somePermissionPermanentlyDenied. */
    @JvmStatic
    fun F(host: Activity, perms: List<String>): Boolean = EasyPermissions.somePermissionPermanentlyDenied(host, perms)

    /** EasyPermissions.onRequestPermissionsResult: hands the result to the receiver's callbacks. */
    @JvmStatic
    fun w(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, receiver: Any) =
        EasyPermissions.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults, receiver)

    /** The app's BleViewModel scans for patches (DeviceAddActivity, once its permissions are granted). */
    @JvmStatic
    fun b() = AppContext.get().bleViewModel.value.scanDevices(false)

    /** Deletes the files directly in dir whose names end with suffix; a null dir does nothing. */
    @JvmStatic
    fun a(dir: File?, suffix: String) {
        dir?.listFiles()?.filter { it.isFile && it.name.endsWith(suffix) }?.forEach { it.delete() }
    }

    /** The file name of a URL or path: what follows its last '/'. */
    @JvmStatic
    fun m(url: String): String = url.substringAfterLast('/')

    /** Whether the touch lies on the view as shown on screen; false for no view. */
    @JvmStatic
    fun t(view: View?, event: MotionEvent): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return event.rawX >= location[0] && event.rawX < location[0] + view.width &&
            event.rawY >= location[1] && event.rawY < location[1] + view.height
    }

    /** GET api/cyber/ping/ with the time now as t. */
    @JvmStatic
    suspend fun x(api: app.net.CyberApi) = api.ping(System.currentTimeMillis())
}
