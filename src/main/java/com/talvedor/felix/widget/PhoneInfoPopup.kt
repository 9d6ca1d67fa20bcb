/*
 * Shows a popup listing the phone's manufacturer and model, followed by hardware figures that are
 * each flagged against the thresholds in requirements. onViewCreated finds five required views and
 * builds a PopupPhoneInfoBinding from them. It then fills the model card with Build values and
 * calls loadDeviceInfo. loadDeviceInfo reads the core count, peak CPU frequency, total RAM,
 * storage capacity and OS release, and writes them to the info card as (label, value,
 * meets-threshold) triples. Afterwards a DeviceInfoLoader is launched on d's lifecycleScope, but
 * only when d is a LifecycleOwner. A missing view ends setup with a NullPointerException naming
 * it.
 */
package com.talvedor.felix.widget

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.context.AppContext

import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.MprData
import com.talvedor.felix.ui.LoginActivity

import databinding.PopupPhoneInfoBinding

import kotlinx.coroutines.launch

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Locale

import kotlin.math.ceil

import loader.DeviceInfoLoader

import razerdp.basepopup.BasePopupWindow
import a7.e_2 as Pair
import a7.i_2 as Triple

class PhoneInfoPopup(context: LoginActivity?) : BasePopupWindow(context) {

    private var binding: PopupPhoneInfoBinding? = null

    /**
     * Thresholds read by loadDeviceInfo through os, cores, mainFreq, memory and storage; a figure
     * passes when it is greater than or equal to its threshold.
     */
    private var requirements: MprData = MprData(
        10, 8, 2.0f, 8, 128
    )

    init {
        setContentView(R.layout.popup_phone_info)
        c.u = Gravity.BOTTOM
    }

    override fun onViewCreated(contentView: View) {
        // id tracks the view being searched, so the exception at the end reports the first missing
        // one; the lookup order is close, info_card, loading_bar, model_card, tv_title.
        var id = R.id.close
        val btnClose = v7.a_2.o(contentView, id) as AppCompatButton?
        if (btnClose != null) {
            id = R.id.info_card
            val deviceSpec = v7.a_2.o(contentView, id) as KeyValueCard?
            if (deviceSpec != null) {
                id = R.id.loading_bar
                val loadingBar = v7.a_2.o(contentView, id) as ProgressBar?
                if (loadingBar != null) {
                    id = R.id.model_card
                    val modelSpec = v7.a_2.o(contentView, id) as KeyValueCard?
                    if (modelSpec != null) {
                        id = R.id.tv_title
                        val tvTitle = v7.a_2.o(contentView, id) as TextView?
                        if (tvTitle != null) {
                            // The last argument selects this popup's layout in the shared binding class
                            val popupBinding = PopupPhoneInfoBinding(
                                contentView as ConstraintLayout,
                                btnClose,
                                deviceSpec,
                                loadingBar,
                                modelSpec,
                                tvTitle,
                                2
                            )

                            btnClose.setOnClickListener {
                                dismiss()
                            }

                            modelSpec.hideShadow = true
                            modelSpec.setData(
                                listOf(
                                    Pair("Manufacturer", Build.MANUFACTURER),
                                    Pair("Model", Build.MODEL)
                                )
                            )

                            deviceSpec.hideShadow = true
                            loadDeviceInfo(deviceSpec)
                            binding = popupBinding

                            (d as? LifecycleOwner)?.lifecycleScope?.launch(block = DeviceInfoLoader(this@PhoneInfoPopup))
                            return
                        }
                    }
                }
            }
        }
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun loadDeviceInfo(deviceSpec: KeyValueCard) {
        val cpuCores = Runtime.getRuntime().availableProcessors()

        // Returns the core's cpuinfo_max_freq, which the kernel reports in kHz, or 0 when the file
        // cannot be opened or read, so such a core cannot raise the maximum.
        fun readCpuMaxFreq(cpu: Int): Long {
            val path = "/sys/devices/system/cpu/cpu$cpu/cpufreq/cpuinfo_max_freq"
            return try {
                BufferedReader(FileReader(path)).use { reader ->
                    reader.readLine().trim().toLong()
                }
            } catch (e: IOException) {
                0L // Not readable
            }
        }

        // Get maximum frequency across all cores
        val globalMaxFreq = (0 until cpuCores)
            .maxOfOrNull { readCpuMaxFreq(it) } ?: 0L

        // Dividing kHz by a million gives GHz: a peak of 2_841_600 kHz becomes about 2.84, shown
        // as "2.84G" in a locale using a dot; if no core is readable, the value is 0.
        val mainFreq = globalMaxFreq / 1_000_000f

        val context = FskApplication.instance
        val activityManager = AppContext.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        // Total memory is converted to GiB, rounded up, then bumped to the next even number: 5.6
        // GiB gives 6, which stays, while 2.8 GiB gives 3, which becomes 4.
        var ramSize = ceil(memoryInfo.totalMem / 1024f / 1024 / 1024).toInt()
        if (ramSize % 2 != 0) {
            ramSize++
        }

        // StorageStatsManager needs API 26 (O); older devices are assumed to have 64 GB, which the
        // tiers below turn into 128 because the comparisons are strict.
        val cap: Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val storageManager = AppContext.get().getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            val totalBytes = storageManager.getTotalBytes(StorageManager.UUID_DEFAULT)
            totalBytes / 1024f / 1024 / 1024
        } else {
            64f
        }

        // Capacity is rounded up to a size tier: a reported 119.2 becomes 128, but an exact 128
        // becomes 256, and anything from 512 up is shown as 1024.
        val storageSize = when {
            cap < 16 -> 16
            cap < 32 -> 32
            cap < 64 -> 64
            cap < 128 -> 128
            cap < 256 -> 256
            cap < 512 -> 512
            else -> 1024
        }

        val androidOsVersion = Build.VERSION.RELEASE

        deviceSpec.setTripleData(
            listOf(
                Triple(
                    "Android Version",
                    androidOsVersion,
                    // Releases such as "8.1.0" are compared by their major version
                    (androidOsVersion.substringBefore('.').toIntOrNull() ?: 0) >= requirements.os
                ),
                Triple(
                    "CPU Cores",
                    "$cpuCores",
                    cpuCores >= requirements.cores
                ),
                Triple(
                    "CPU Max Freq",
                    "${(String.format(Locale.getDefault(), "%.2f", mainFreq))}G",
                    mainFreq >= requirements.mainFreq
                ),
                Triple(
                    "RAM",
                    "${ramSize}G",
                    ramSize >= requirements.memory
                ),
                Triple(
                    "Storage",
                    "${storageSize}G",
                    storageSize >= requirements.storage
                )
            )
        )
    }

}
