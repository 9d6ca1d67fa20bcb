// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.device2

import app.imageheader.FileDescriptorOrientationReader
import app.support.BufferOrientationReader
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils

/** Glide's ImageHeaderParserUtils.getOrientation over the reader's source. */
object HeaderUtils {
    @Suppress("UNCHECKED_CAST")
    fun getOrientation(parsers: List<*>, reader: Any): Int = when (reader) {
        is FileDescriptorOrientationReader ->
            ImageHeaderParserUtils.getOrientation(parsers as List<ImageHeaderParser>, reader.rewinder, reader.pool)
        else -> (reader as BufferOrientationReader).let {
            ImageHeaderParserUtils.getOrientation(parsers as List<ImageHeaderParser>, it.buffer, it.pool)
        }
    }
}
