// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.typereader

import com.bumptech.glide.load.ImageHeaderParser
import java.nio.ByteBuffer

/** Glide's type reader over a buffer. */
class BufferTypeReader(private val buffer: ByteBuffer) {
    fun readType(parser: ImageHeaderParser): ImageHeaderParser.ImageType = parser.getType(buffer)
}
