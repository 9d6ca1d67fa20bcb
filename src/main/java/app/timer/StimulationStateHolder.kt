package app.timer

import app.ble.BleViewModel
import java.util.Timer

/** A patch's state queries, every 180 s (BleCommEventHandler). */
class StimulationStateHolder(val viewModel: BleViewModel, val deviceId: String) : Timer()
