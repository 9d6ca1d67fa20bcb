/*
 * Emits the address, payload and response flag as one Triple to the writer's command channel.
 */
package app.ble

suspend fun writeCharacteristicJob(
    manager: GattWriter,
    address: String,
    data: ByteArray,
    withResponse: Boolean
) {
    manager.commandChannel.emit(Triple(address, data, withResponse))
}
