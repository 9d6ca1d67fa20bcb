// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.bytes

import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

/** okio's ByteString.encodeUtf8 (a multipart boundary). */
object ByteText {
    fun of(text: String): ByteString = text.encodeUtf8()
}
