package app.command

import java.io.ByteArrayOutputStream

/** A BLE command frame, byte by byte (the opcode, then each value's bytes). */
class CommandBuilder(capacity: Int) {
    private val bytes = ByteArrayOutputStream(capacity)

    fun append(value: Byte) = bytes.write(value.toInt())

    fun appendValue(value: ByteArray) = bytes.write(value)

    fun build(): ByteArray = bytes.toByteArray()
}
