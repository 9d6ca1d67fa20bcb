// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.imageheader

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool

typealias HeaderParser = com.bumptech.glide.load.ImageHeaderParser

/** Glide's orientation reader over a file descriptor. */
class FileDescriptorOrientationReader(val rewinder: ParcelFileDescriptorRewinder, val pool: ArrayPool)
