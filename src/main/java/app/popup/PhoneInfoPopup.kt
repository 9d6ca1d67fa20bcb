/*
 * Builds a bottom-anchored popup that shows the device's manufacturer, model and hardware specs,
 * and flags each spec against the minimums in thresholds. onViewCreated looks up five child views
 * and wraps them in a MenuBinding. It fills the model card directly and the info card through
 * populateInfo, then starts mprDataLoadCoroutine in the lifecycle scope of d. populateInfo reads
 * the CPU frequency of each core through readCpuMaxFreq, memory from ActivityManager and storage
 * from StorageStatsManager, and rounds each to a display figure.
 */
package app.popup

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
import app.ui2.MenuBinding
import app.util.CoroutineUtils.findChildViewById
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.MprData
import com.talvedor.felix.ui.LoginActivity
import com.talvedor.felix.widget.KeyValueCard
import kotlinx.coroutines.launch
import razerdp.basepopup.j_2 as BasePopupWindow
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Locale
import kotlin.math.ceil
import a7.e_2 as Pair
import a7.i_2 as Triple

class PhoneInfoPopup(activity: LoginActivity) : BasePopupWindow(activity) {

    var binding: MenuBinding? = null
    /**
     * Default minimums that populateInfo compares against the Android major version, core count,
     * CPU frequency in GHz, RAM in GB and storage in GB.
     */
    var thresholds: MprData = MprData(10, 8, 2.0f, 8, 128)

    init {
        setContentView(R.layout.popup_phone_info)
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(contentView: View) {
        // Holds the ID being looked up at each step, so the exception at the end names the first
        // view that was not found.
        var missingId = R.id.close
        val close = findChildViewById(contentView, R.id.close) as AppCompatButton?
        if (close != null) {
            missingId = R.id.info_card
            val infoCard = findChildViewById(contentView, R.id.info_card) as KeyValueCard?
            if (infoCard != null) {
                missingId = R.id.loading_bar
                val loadingBar = findChildViewById(contentView, R.id.loading_bar) as ProgressBar?
                if (loadingBar != null) {
                    missingId = R.id.model_card
                    val modelCard = findChildViewById(contentView, R.id.model_card) as KeyValueCard?
                    if (modelCard != null) {
                        missingId = R.id.tv_title
                        val title = findChildViewById(contentView, R.id.tv_title) as TextView?
                        if (title != null) {
                            val dialogBinding = MenuBinding(contentView as ConstraintLayout, close, infoCard, loadingBar, modelCard, title, 2)

                            // 1. Initialize Close Button to dismiss the popup
                            close.setOnClickListener {
                                dismiss()
                            }

                            // 2. Setup Model Card (Line 1) - Manufacturer and Model
                            modelCard.apply {
                                hideShadow = true
                                data = listOf(
                                    Pair("Manufacturer", Build.MANUFACTURER),
                                    Pair("Model", Build.MODEL)
                                )
                            }

                            // 3. Setup Info Card (Line 2) - 3-column layout for Comparative Hardware Specs
                            infoCard.apply {
                                hideShadow = true
                                // Runs when the view is created, so the flags use whatever
                                // thresholds holds at that moment.
                                populateInfo(this)
                            }

                            binding = dialogBinding

                            // 4. Launch the loading job in the owner's lifecycle scope
                            (d as? LifecycleOwner)?.let {
                                it.lifecycleScope.launch {
                                    mprDataLoadCoroutine(this@PhoneInfoPopup)
                                }
                            }
                            // Returning here skips the exception, which is reached only when one
                            // of the lookups above gives null.
                            return
                        }
                    }
                }
            }
        }
        val resourceName = contentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun populateInfo(card: KeyValueCard) {
        // CPU Main Frequency (Max of all cores)
        val cores = Runtime.getRuntime().availableProcessors()
        // Null means no core has been read yet; cores that fail to read give 0 and so never raise
        // the maximum.
        var maxFreq: Long? = null
        for (i in 0 until cores) {
            val f = readCpuMaxFreq(i)
            if (maxFreq == null || maxFreq < f) maxFreq = f
        }
        // cpuinfo_max_freq is in kHz, so 2841600 becomes 2.84 GHz; if no frequency was read, this
        // shows 0.00.
        val mainFreqGhz = (maxFreq ?: 0L) / 1_000_000f

        // Memory, rounded up to an even number of GB
        val activityManager = FskApplication.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Total memory in GiB is rounded up and then made even: 5.6 becomes 6 and stays 6, while
        // 2.8 becomes 3 and then 4.
        var memoryGb = ceil(memoryInfo.totalMem / 1024f / 1024f / 1024f).toInt()
        if (memoryGb % 2 != 0) {
            memoryGb++
        }

        // Storage, rounded up to the next common capacity
        val storageGb = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val storageStatsManager = FskApplication.context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            // On API 26 and later this reads the total bytes of the primary storage volume; older
            // releases assume 64 GB.
            storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT) / 1024f / 1024f / 1024f
        } else {
            64f
        }
        // Picks the first bucket strictly above the measured size: 110.5 gives 128, but exactly
        // 128 gives 256.
        val totalStorageGb = when {
            storageGb < 16f -> 16
            storageGb < 32f -> 32
            storageGb < 64f -> 64
            storageGb < 128f -> 128
            storageGb < 256f -> 256
            storageGb < 512f -> 512
            else -> 1024
        }

        // Android Version; RELEASE may carry minor parts such as "8.1.0"
        val androidVersion = Build.VERSION.RELEASE
        // "8.1.0" gives 8 and "14" gives 14, because the whole string is kept when there is no
        // dot; a non-numeric release gives 0.
        val majorVersion = androidVersion.substringBefore('.').toIntOrNull() ?: 0

        // The third field of each entry is true when the value meets its threshold; the frequency
        // uses the default locale, so its decimal separator can be a comma.
        card.setTripleData(listOf(
            Triple("Android Version", androidVersion, majorVersion >= thresholds.os),
            Triple("CPU Cores", cores.toString(), cores >= thresholds.cores),
            Triple("CPU Max Freq", String.format(Locale.getDefault(), "%.2f", mainFreqGhz).plus("G"), mainFreqGhz >= thresholds.mainFreq),
            Triple("RAM", "${memoryGb}G", memoryGb >= thresholds.memory),
            Triple("Storage", "${totalStorageGb}G", totalStorageGb >= thresholds.storage)
        ))
    }

    companion object {
        /**
         * Reads the maximum frequency in kHz for one core from sysfs and returns 0 when the file
         * cannot be read.
         */
        fun readCpuMaxFreq(core: Int): Long {
            return try {
                BufferedReader(FileReader("/sys/devices/system/cpu/cpu$core/cpufreq/cpuinfo_max_freq")).use { br ->
                    br.readLine().trim().toLong()
                }
            } catch (e: IOException) {
                0L
            }
        }
    }
}
