// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.buffer

typealias BufferUtils = com.bumptech.glide.util.ByteBufferUtil

/** Glide's ByteBufferUtil.toStream. */
fun ByteBufferInputStream(buffer: java.nio.ByteBuffer): java.io.InputStream =
    com.bumptech.glide.util.ByteBufferUtil.toStream(buffer)
