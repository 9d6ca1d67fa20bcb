/*
 * Sends the fixed two-byte payload to the device unless force is set or command is empty. It then
 * emits command on messageFlow in every case.
 */
package app.flow

public suspend fun sendCommand(service: StimViewModel, command: String, force: Boolean) {
    val deviceAddress = service.deviceAddress
    if (!force && command.length > 0) {
        val payload = byteArrayOf(16, 1)
        service.cmdDispatcher.sendCommand(deviceAddress, payload, false)
    }
    service.messageFlow.emit(command)
}
