/*
 * Runs when a GATT connection to an address succeeds. It loads any saved Device row for the
 * address and picks a display name. It passes a DaoTask wrapping a rebuilt Device to
 * com.bumptech.glide.f_2.i, then emits updated connected and ready address sets. Finally it starts
 * restoring stimulation parameters in the view model scope and reports a connect event.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import app.base.KeyManager
import app.database.DatabaseProvider
import app.device2.DaoTask
import app.device2.Device
import app.event.DeviceEventReporter
import app.util.CoroutineUtils
import com.talvedor.felix.bean.DeviceEvent
import kotlinx.coroutines.launch

suspend fun deviceConnectedJob(viewModel: BleViewModel, address: String, gatt: BluetoothGatt) {
    // These defaults go into the new record when no saved row exists: empty ficrId, zero
    // manufacturer and channel currents, null hand values and zero timestamp.
    var ficrId = ""
    var manufacturerId = 0
    var hand: Int? = null
    var handBind: Boolean? = null
    var currentCh1 = 0
    var currentCh2 = 0
    var currentCh3 = 0
    var timeStamp = 0L

    val databaseDao = DatabaseProvider.getDatabase().deviceDao()
    val list = databaseDao.queryRows(address)
    val savedDevice: Device? = b7.n_2.G0(0, list)
    if (savedDevice != null) {
        ficrId = savedDevice.ficrId ?: ""
        manufacturerId = savedDevice.manufacturer
        hand = savedDevice.hand
        handBind = savedDevice.handBind
        currentCh1 = savedDevice.currentCh1
        currentCh2 = savedDevice.currentCh2
        currentCh3 = savedDevice.currentCh3
        timeStamp = savedDevice.stimulationStart
    }
    // Prefer the name reported by the device, then the scanned name, then the stored one
    val cachedName = gatt.device?.name
    val name = when {
        !TextUtils.isEmpty(cachedName) -> cachedName!!
        else -> {
            val addr = gatt.device.address
            val scannedName = viewModel.findScanResult(addr)?.scanRecord?.deviceName
            // An address that was never scanned or stored ends up with the empty string as its
            // name.
            if (!TextUtils.isEmpty(scannedName)) scannedName!! else savedDevice?.name ?: ""
        }
    }

    // The stored hand, which may be null, is the input that resolveHand works from.
    val resolvedHand = BleViewModel.resolveHand(viewModel, address, hand)
    val currentUser = KeyManager.currentUser()
    // The Device keeps the stored channel currents, stimulation start and handBind, so a reconnect
    // does not reset them, while name, hand and user are refreshed.
    com.bumptech.glide.f_2.i(
        databaseDao.db,
        DaoTask(
            databaseDao,
            0,
            Device(
                address,
                name,
                ficrId,
                manufacturerId,
                resolvedHand,
                currentUser,
                currentCh1,
                currentCh2,
                currentCh3,
                timeStamp,
                true,
                handBind
            )
        )
    )

    // The connected set is emitted before the ready set, so collectors can see the new connected
    // set while the ready set still holds its previous value.
    val connectedAddresses = b7.x_2.V(viewModel.connectedAddresses.value, address)
    viewModel.connectedAddresses.emit(connectedAddresses)

    val readyAddresses = b7.x_2.U(viewModel.readyAddresses.value, address)
    viewModel.readyAddresses.emit(readyAddresses)

    // This is launched as a separate coroutine, so the connect event below is reported without
    // waiting for the restore to finish.
    CoroutineUtils.viewModelScope(viewModel).launch {
        viewModel.restoreStimParameters(address)
    }

    DeviceEventReporter.report(address, DeviceEvent.DEV_CONNECT)
}
