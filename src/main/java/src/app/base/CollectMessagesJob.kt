package app.base

import app.ble.BleViewModel

internal suspend fun collectMessagesJob(viewModel: BleViewModel, block: AddressPopup?) = viewModel.connectedAddressesFlow.collect(AddressSetCollector(block))
