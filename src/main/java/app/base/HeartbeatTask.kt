/*
 * Takes one snapshot of device and process memory plus battery state and writes it as a single
 * INFO log entry tagged Heartbeat. run() reads ActivityManager for memory, then BatteryManager for
 * charge level and, from Android O, charging status. Each group becomes a map formatted by
 * toLogString, and the groups are joined into one content string. No state is kept between calls.
 */
package app.base

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Process
import app.diag.LogLevel
import app.log.LogHolder.logger
import com.talvedor.felix.FskApplication

/**
 * Executes heartbeat task
 */
internal class HeartbeatTask {
    fun run() {
        val pid = Process.myPid()
        val am = FskApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        val processMemoryInfo = am.getProcessMemoryInfo(intArrayOf(pid)).getOrNull(0)
        // totalMem and availMem are in bytes, so shr 20 gives MiB; the PSS values are in KiB, so
        // shr 10 does; a missing process entry gives -1 shr 10 = -1, logged as -1M.
        val memUsage = listOf(
            "total" to "${memInfo.totalMem shr 20}M",
            "avail" to "${memInfo.availMem shr 20}M",
            "pss" to "${(processMemoryInfo?.totalPss ?: -1) shr 10}M",
            "dalvikPss" to "${(processMemoryInfo?.dalvikPss ?: -1) shr 10}M",
        ).toMap().toLogString()
        val bm = FskApplication.instance.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val battery = listOf(
            "capacity" to "${bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)}%",
        ).let { battery ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                battery.plus(
                    "status" to when (bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)) {
                        BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
                        BatteryManager.BATTERY_STATUS_DISCHARGING -> "discharging"
                        BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "notCharging"
                        BatteryManager.BATTERY_STATUS_FULL -> "full"
                        else -> "unknown"
                    },
                )
            } else {
                battery
            }
        }.toMap().toLogString()
        val content = "pid=$pid, memory={$memUsage}, battery={$battery}"
        // Nothing is logged when logger is null.
        logger?.log(LogLevel.INFO, "Heartbeat", content, true)
    }
}
