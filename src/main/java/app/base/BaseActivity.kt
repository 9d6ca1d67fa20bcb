/*
 * Base for activities: it keeps night mode off, pads the content above a tall navigation bar,
 * draws edge-to-edge with transparent bars, and hides the soft keyboard on touches outside
 * registered or focused views. Device errors go through handleDeviceError, which keeps one
 * ErrorPopup per address in devices and replaces it when the mode changes. removeDevice dismisses
 * that popup again. observeDevices starts the BLE collectors that feed both methods, and
 * checkAssPostOnStart runs the afternoon check that may call Navigator.openAssPost. Both start
 * only when called.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ble.BleViewModel
import app.ble.service.FeatureFlags
import app.data.UserRepository
import app.device.PowerSaveMode
import app.evaluation.Navigator
import app.evaluation.StimPhase
import app.evaluation.StimRecords
import app.log.LogHolder
import app.popup.ErrorPopup
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Read from the application object on first access. The cast throws ClassCastException if the
     * application is not an FskApplication.
     */
    val bleViewModel: BleViewModel by lazy { (application as FskApplication).bleViewModel.value }

    // Error popups shown per device address
    val devices = ConcurrentHashMap<String, ErrorPopup>()

    // Views whose touches keep the soft keyboard open
    val activeViews = HashSet<View>()

    /**
     * Night mode is forced off before any content is set. If the real display height exceeds the
     * usable height by at least e_2.l(this), the content root gets that value as bottom padding.
     * For example, real 2400, usable 2274 and a value of 126 gives 126 px of padding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).getDefaultDisplay()
        val realMetrics = DisplayMetrics()
        // getRealMetrics reports the full display, while getMetrics leaves out system decoration,
        // so the difference is the height the system takes.
        display.getRealMetrics(realMetrics)
        val realHeight = realMetrics.heightPixels
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // Keep the content above the navigation bar when it takes screen height
        if (realHeight - metrics.heightPixels >= com.bumptech.glide.e_2.l(this)) {
            val view = this.getWindow().getDecorView().findViewById<View>(android.R.id.content)
            // This replaces any existing padding, setting left, top and right to 0. The !! throws
            // if the content view is missing.
            view!!.setPadding(0, 0, 0, com.bumptech.glide.e_2.l(this))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val country = newConfig.locales.get(0)?.getCountry()
        "CN" == country
    }

    /**
     * Cleared before super so the destroyed activity no longer holds the registered views.
     */
    override fun onDestroy() {
        activeViews.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // On API 29 a task root with empty back stacks is finished directly
        if (Build.VERSION.SDK_INT == 29 && isTaskRoot()) {
            val primaryFragment = supportFragmentManager.primaryNavigationFragment
            // A missing primary navigation fragment counts as an empty child back stack.
            val childCount = primaryFragment?.childFragmentManager?.backStackEntryCount ?: 0
            if (childCount == 0 && supportFragmentManager.backStackEntryCount == 0) {
                finishAfterTransition()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Final, so subclasses cannot intercept permission results. Each result is passed to f_2.w
     * with this activity after the framework's own handling.
     */
    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        com.bumptech.glide.f_2.w(requestCode, permissions, grantResults, this)
    }

    /**
     * Both bar colors become 0, which is transparent, and both bars are shown. Status bar icons
     * draw light because light appearance is off, and navigation bar icons draw dark because it is
     * on.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        com.bumptech.glide.c_2.e0(getWindow(), false)
        getWindow().setStatusBarColor(0)
        getWindow().setNavigationBarColor(0)
        val statusBarController = WindowInsetsControllerCompat(getWindow(), findViewById<View>(android.R.id.content)!!)
        statusBarController.show(WindowInsetsCompat.Type.statusBars())
        statusBarController.isAppearanceLightStatusBars = false
        val navigationBarController = WindowInsetsControllerCompat(getWindow(), findViewById<View>(android.R.id.content)!!)
        navigationBarController.show(WindowInsetsCompat.Type.navigationBars())
        navigationBarController.isAppearanceLightNavigationBars = true
    }

    /**
     * The mode is f_2.l(error). The method returns true only when a popup was launched. NONE
     * clears the address through removeDevice, and GENERIC is ignored. Any other mode shows a
     * popup unless the stored popup already has that mode, or the mode is LOWER_POWER while the
     * address is pending or disconnecting.
     */
    fun handleDeviceError(address: String, error: Byte): Boolean {
        val mode = com.bumptech.glide.f_2.l(error)
        var handled = false
        if (mode == PowerSaveMode.NONE) {
            removeDevice(address)
        } else if (mode != PowerSaveMode.GENERIC) {
            val popup = devices.get(address)
            // An address with no popup is compared as error code 0.
            if (com.bumptech.glide.f_2.l(popup?.errorCode ?: 0.toByte()) != mode) {
                // A low-power error is not shown for devices that are connecting or disconnecting
                val busy = PowerSaveMode.LOWER_POWER == com.bumptech.glide.f_2.l(error) &&
                    (bleViewModel.pendingAddresses.contains(address) || bleViewModel.disconnectingAddresses.contains(address))
                if (!busy) {
                    com.bumptech.glide.d_2.y("BaseActivity", "Device $address with error ${error.toInt()}")
                    // put returns any popup already stored for the address, and that popup is
                    // dismissed so only the newest stays. The launch is cancelled along with
                    // lifecycleScope.
                    lifecycleScope.launch {
                        devices.put(address, ErrorPopup.show(this@BaseActivity, address, error, mode))?.dismiss()
                    }
                    handled = true
                }
            }
        }
        return handled
    }

    /**
     * Returns true only when four things hold: no POST_STIM record counts as today for argument 2,
     * the local hour is 16 or later, the config has assPost set, and the treatment duration
     * exceeds 1.0. At 15:59 it returns false before any request. Each request waits at most 5000
     * ms, and a timeout is replaced by a BaseResponse with code 450 that then goes through the
     * same data checks.
     */
    suspend fun checkAssPost(): Boolean {
        if (StimRecords.isTodayFor(StimPhase.POST_STIM, 2) || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 16) {
            return false
        }
        val configResponse = withTimeoutOrNull(5000L) { UserRepository.getConfig() }
            ?: BaseResponse(450, FskApplication.instance.getString(R.string.network_timeout))
        val config = configResponse.data
        if (config == null || !config.assPost) {
            return false
        }
        val userResponse = withTimeoutOrNull(5000L) { UserRepository.getUserInfo() }
            ?: BaseResponse(450, FskApplication.instance.getString(R.string.network_timeout))
        val info = userResponse.data
        // A missing user, treatment or duration counts as 0.0, so a duration of exactly 1.0 still
        // gives false.
        return (info?.treatment?.duration ?: 0.0f) > 1.0f
    }

    /**
     * Nothing is launched while FeatureFlags.ENABLE_FDA_FEATURE is set. Otherwise the check runs
     * again every time the activity reaches STARTED, including on return from the screen it
     * opened.
     */
    fun checkAssPostOnStart() {
        if (FeatureFlags.ENABLE_FDA_FEATURE) {
            return
        }
        launchOnLifecycle(Lifecycle.State.STARTED) {
            if (checkAssPost()) {
                Navigator.openAssPost(this@BaseActivity)
            }
        }
    }

    /**
     * Called from both dispatchTouchEvent and onTouchEvent, so one ACTION_DOWN can reach it twice.
     * Only ACTION_DOWN with a focused window token is handled. HIDE_NOT_ALWAYS leaves open a
     * keyboard that was shown explicitly.
     */
    fun hideKeyboardIfNeeded(event: MotionEvent?) {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus?.windowToken != null) {
                // Touches on registered views or on the focused view keep the keyboard open
                if (activeViews.none { com.bumptech.glide.f_2.t(it, event) } && !com.bumptech.glide.f_2.t(currentFocus, event)) {
                    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (manager.isActive) {
                        val focused = currentFocus
                        if (focused != null) {
                            manager.hideSoftInputFromWindow(focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for an unknown address. A LOWER_POWER popup stays both on screen and in
     * devices, so a later NONE mode does not clear it.
     */
    fun removeDevice(address: String) {
        val popup = devices.get(address)
        if (popup != null) {
            // Low-power popups are kept
            if (PowerSaveMode.LOWER_POWER != com.bumptech.glide.f_2.l(popup.errorCode)) {
                popup.dismiss()
                devices.remove(address)
            }
        }
    }

    /**
     * repeatOnLifecycle starts block each time the lifecycle reaches state and cancels it when the
     * lifecycle drops below, until the activity is destroyed.
     */
    fun launchOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
        lifecycleScope.launch { repeatOnLifecycle(state, block) }
    }

    /**
     * The first two collectors pause below STARTED. The Bluetooth-enabled collector runs for the
     * whole lifecycleScope. Calling this twice starts every collector twice.
     */
    fun observeDevices() {
        val state = Lifecycle.State.STARTED
        launchOnLifecycle(state) {
            LogHolder.collectFlow(bleViewModel.deviceStatesFlow, DeviceStateProcessor(this@BaseActivity, null))
        }
        launchOnLifecycle(state) {
            bleViewModel.removedDevices.collect { removeDevice(it) }
        }
        // Bluetooth off: the reminder (BluetoothClosedCheck), once per change of the adapter's state.
        lifecycleScope.launch { LogHolder.collectFlow(bleViewModel.bluetoothEnabledFlow, BluetoothClosedCheck(this@BaseActivity, null)) }
    }

    final override fun onTouchEvent(motionevent: MotionEvent?): Boolean {
        hideKeyboardIfNeeded(motionevent)
        val flag = super.onTouchEvent(motionevent)
        return flag
    }

    /**
     * Both touch overrides are final so subclasses cannot skip the keyboard check. The event still
     * goes on to super unchanged.
     */
    final override fun dispatchTouchEvent(motionevent: MotionEvent?): Boolean {
        hideKeyboardIfNeeded(motionevent)
        val flag = super.dispatchTouchEvent(motionevent)
        return flag
    }

    /** The BleViewModel under the name the Java listeners read it by. */
    val lazyInfo: BleViewModel get() = bleViewModel

    companion object {
        /** handleDeviceError as DeviceStateProcessor calls it. */
        @JvmStatic
        fun handleDeviceError(activity: BaseActivity, address: String, error: Byte) = activity.handleDeviceError(address, error)
    }
}
