package com.bumptech.glide

import android.content.Context

/** Not Glide: static helpers merged under this name. */
object e_2 {

    /** Height of the system navigation bar in pixels, 0 when the system has none. */
    @JvmStatic
    fun l(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The values for a log line, as [a, b, c]. */
    @JvmStatic
    fun p(values: IntArray): String = values.contentToString()

    /** Whether every value is 0 (no calibration yet). */
    @JvmStatic
    fun s(values: IntArray): Boolean = values.all { it == 0 }

    /** The app version the server offers (api/app/version/), asked with this app's version. */
    @JvmStatic
    suspend fun k(api: app.net.AppVersionApi): com.talvedor.felix.bean.BaseResponse<com.talvedor.felix.bean.AppData> {
        val context = com.talvedor.felix.FskApplication.context
        @Suppress("UNCHECKED_CAST")
        return api.getLatestVersion(context.packageManager.getPackageInfo(context.packageName, 0).versionName, "android") as com.talvedor.felix.bean.BaseResponse<com.talvedor.felix.bean.AppData>
    }
}
