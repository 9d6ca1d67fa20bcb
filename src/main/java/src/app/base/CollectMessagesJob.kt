/*
 * Calls block.e() whenever a connected-address emission lacks the popup's address.
 */
package app.base

import app.ble.BleViewModel

internal suspend fun collectMessagesJob(viewModel: BleViewModel, block: AddressPopup?): Nothing = viewModel.connectedAddressesFlow.collect { if (block != null && block.address !in it) block.e() }
