package app.service

import android.app.Service

/** The running BleCommService, as BluetoothStateReceiver finds it (BleScanner.backgroundCallback). */
class ServiceRef(@JvmField val service: Service)
