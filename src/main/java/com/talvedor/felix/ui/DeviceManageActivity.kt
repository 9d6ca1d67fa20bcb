package com.talvedor.felix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ble.BleViewModel
import app.device2.ResultUtils
import app.di.AppComponent
import app.flow.DeviceDefaultsBinder
import app.flow.DeviceManageClickListener2
import app.flow.DeviceManageCollector
import app.flow.DeviceManageRefresher
import app.flow.DeviceManageState
import app.flow.calibrationFetchRetry
import app.flow.connectedStatusUpdate
import app.flow.deviceManageCollector
import app.flow.deviceManageTask
import app.ui2.DeviceManageBinding
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.launch

/**
 * A patch's management screen (from its card on the main screen): its status, firmware and info,
 * the hand's default intensities (and calibration from there), the firmware update the server
 * offers, disconnect, switch hands and pulse parameters behind their passwords. It closes when the
 * patch disconnects, unless a firmware update runs.
 */
class DeviceManageActivity : AppCompatActivity() {

    /** The patch's address (the intent's "address"); a public field for the Java files. */
    lateinit var address: String

    /** The address under the other name the Kotlin files read it by. */
    val deviceAddress: String get() = address

    lateinit var binding: DeviceManageBinding

    /** Set while a firmware update runs (the screen stays when the patch leaves). */
    @JvmField
    var firmwareUpdating = false

    /** firmwareUpdating under the name FirmwareManager clears it by. */
    var firmwareUpdateStatus: Boolean
        get() = firmwareUpdating
        set(value) {
            firmwareUpdating = value
        }

    /** The patch's hand (0 left, 1 right), from the saved patch. */
    var hand = 0

    val viewModel: BleViewModel get() = (application as FskApplication).bleViewModel.value

    fun getBleViewModel(): BleViewModel = viewModel

    val lazyInfo: BleViewModel get() = viewModel

    val state: DeviceManageState by viewModels()

    fun state(): DeviceManageState = state

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        address = intent.getStringExtra("address") ?: ""
        binding = DeviceManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.device_manage)
        binding.btnDisconnect.setOnClickListener(DeviceManageClickListener2(this, 0))
        binding.btnSwitchHands.setOnClickListener(DeviceManageClickListener2(this, 1))
        binding.btnPulseParam.setOnClickListener(DeviceManageClickListener2(this, 2))
        lifecycleScope.launch { connectedStatusUpdate(this@DeviceManageActivity) }
        lifecycleScope.launch { deviceManageTask(this@DeviceManageActivity) }
        lifecycleScope.launch { deviceManageCollector(this@DeviceManageActivity) }
        lifecycleScope.launch { viewModel.connectedAddressesFlow.collect(DeviceManageCollector(this@DeviceManageActivity, 0)) }
        lifecycleScope.launch { state.countsFlow.collect(DeviceManageCollector(this@DeviceManageActivity, 3)) }
        ResultUtils.launch(lifecycleScope, null, 0, DeviceDefaultsBinder(this, null), 3)
        ResultUtils.launch(lifecycleScope, null, 0, DeviceManageRefresher(this, null), 3)
        lifecycleScope.launch {
            hand = FskDatabase.instance.deviceDao().findByAddress(deviceAddress).firstOrNull()?.hand ?: 0
            calibrationFetchRetry(deviceAddress, state, hand)
        }
    }

    companion object Helpers {
        /** The companion as the Java files type it. */
        @JvmField
        val Companion = AppComponent

        @JvmStatic
        fun getState(activity: DeviceManageActivity): DeviceManageState = activity.state

        /** The patch's hand index (0 left). */
        @JvmStatic
        fun requestBasePermissions(activity: DeviceManageActivity): Int = activity.hand

        @JvmStatic
        fun start(context: Context, address: String) {
            context.startActivity(Intent(context, DeviceManageActivity::class.java).putExtra("address", address))
        }
    }
}
