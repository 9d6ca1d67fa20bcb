package com.talvedor.felix.ui

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import app.base.BaseViewBindingFragment
import app.base.DialogClickListener
import app.base.ScanState
import app.ble.BleViewModel
import app.flow.BindingFactory
import app.flow.HandSelectListRefresher
import app.flow.HandSelectLoader
import app.flow.handSelect
import app.flow.handSelectHandCollector
import app.selection.SelectionCallback
import app.state.ListenerRemovalTask
import app.ui2.HandSelectBinding
import app.flow.HandSelectorStimSync
import callback.ListenerLambda
import com.talvedor.felix.bean.DeviceState
import com.talvedor.felix.bean.RvDeviceItem
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.widget.HandSelector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * The pairing screen (fm_hand_selector, DeviceAddActivity's first): the patches in range are
 * listed and a tap connects one; each authenticated patch gets a hand selector (two at most), whose
 * choice is stored as the device row's hand; the next button (HandSelectionCollector) goes on.
 */
class HandSelectFragment : BaseViewBindingFragment<HandSelectBinding>() {

    /** The scan-help dialog waiting to be shown; HandSelectResetAction ends it once a patch is paired. */
    @JvmField
    var removalTask: ListenerRemovalTask? = null

    override fun createBinding(): BindingFactory = BindingFactory.HAND_SELECT

    fun viewModel(): BleViewModel = viewModel

    fun getDeviceViewModel(): BleViewModel = viewModel

    override fun L(view: View) {
        val selectors = arrayOf(binding.leftSelector, binding.rightSelector)
        binding.deviceList.setItemClickListener(SelectionCallback { address -> connect(address) })
        binding.btnNext.setOnClickListener(DialogClickListener(this, 5, selectors))
        removalTask = showTipDialog(SCAN_TIP_DELAY, ScanState.SCAN_FAILED, null)
        val scope = q().lifecycleScope
        scope.launch { handSelect(selectors) }
        scope.launch { handSelectHandCollector(this@HandSelectFragment) }
        @Suppress("UNCHECKED_CAST")
        scope.launch {
            viewModel.scanResultsFlow.collectLatest(HandSelectListRefresher(this@HandSelectFragment, null) as suspend (List<ScanResult>) -> Unit)
        }
        scope.launch { with(HandSelectLoader(this@HandSelectFragment)) { invoke() } }
        @Suppress("UNCHECKED_CAST")
        scope.launch {
            viewModel.deviceStatesFlow.collectLatest(HandSelectorStimSync(selectors, null) as suspend (Map<String, DeviceState>) -> Unit)
        }
    }

    /** A listed patch was tapped: it connects; the connect-help dialog waits in case it does not. */
    private fun connect(address: String) {
        removalTask?.a()
        removalTask = showTipDialog(CONNECT_TIP_DELAY, ScanState.CONNECT_FAILED, null)
        q().lifecycleScope.launch { viewModel.connectDevice(address) }
    }

    /** Shows the patch on a selector: its name, its stored hand, and the listener that stores a new one. */
    suspend fun bindSelector(selector: HandSelector, address: String) {
        val dao = FskDatabase.instance.deviceDao()
        val device = dao.load(address).getOrNull(0) ?: return
        selector.setAddress(address)
        selector.setDeviceName(device.name)
        selector.listener = ListenerLambda(this, dao, device)
        when (device.hand) {
            0 -> selector.updateHandSelection(true)
            1 -> selector.updateHandSelection(false)
        }
        selector.isVisible = true
    }

    /** No patch paired (any more): searching is shown again. */
    fun onSelectionEmpty() {
        binding.tvAdding.isVisible = true
        binding.progressBar.isVisible = true
    }

    companion object {
        private const val SCAN_TIP_DELAY = 10_000L
        private const val CONNECT_TIP_DELAY = 20_000L

        /** The patches in range, each marked connected or not, into the list. */
        @JvmStatic
        fun refreshList(fragment: HandSelectFragment) {
            val binding = fragment.binding ?: return
            val connected = fragment.viewModel.connectedDevices.value
            val items = fragment.viewModel.scanResultsFlow.value.map {
                RvDeviceItem(it.scanRecord?.deviceName ?: it.device.address, it.device.address, it.device.address in connected)
            }
            @Suppress("UNCHECKED_CAST")
            (binding.deviceList.adapter.differ as AsyncListDiffer<RvDeviceItem>).submitList(items)
        }
    }
}
