package app.base

import app.ble.BleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal suspend fun collectMessagesJob(viewModel: BleViewModel, block: AddressPopup?): Nothing =
    viewModel.connectedAddressesFlow.collect { AddressSetCollector(block, null).i(it, null) }

/** The shape AddressPopup launches it in (new CollectMessagesJob(viewModel, popup, null)). */
class CollectMessagesJob(private val viewModel: BleViewModel, private val popup: AddressPopup?, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        collectMessagesJob(viewModel, popup)
    }
}
