package app.timer

import app.ble.BleViewModel
import java.util.Timer

/** A patch's RSSI reads, every 10 s (BleCommEventHandler). */
class RssiReaderTimer(val viewModel: BleViewModel, val deviceId: String) : Timer()
