// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.imagereader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.load.ImageHeaderParser

typealias RecyclableInputStream = com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream

/** Glide's ImageReader (package-private there). */
interface BitmapReader {
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap?
    fun stopGrowingBuffers()
    fun getImageType(): ImageHeaderParser.ImageType
    fun getImageOrientation(): Int
}
