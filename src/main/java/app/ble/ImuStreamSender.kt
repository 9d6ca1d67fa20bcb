package app.ble

import com.talvedor.felix.bean.ImuStream

/** Publish a device's IMU stream together with its address. */
internal suspend fun BleViewModel.sendImuStream(address: String, stream: ImuStream) {
    // Paired with the address so collectors can tell devices apart.
    imuStreams.emit(Pair(address, stream))
}
