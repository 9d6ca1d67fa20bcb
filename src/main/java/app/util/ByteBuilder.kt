package app.util

import java.io.ByteArrayOutputStream

/** A ByteArrayOutputStream under the name DeviceAuth uses; append writes the bytes. */
class ByteBuilder(size: Int) : ByteArrayOutputStream(size) {
    fun append(bytes: ByteArray) = write(bytes)
}
