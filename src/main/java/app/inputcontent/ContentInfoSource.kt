// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.inputcontent

import android.content.ClipDescription
import android.net.Uri

/** androidx.core's InputContentInfoCompat implementation interface (private there). */
interface ContentInfoSource {
    fun getContentUri(): Uri?
    fun getDescription(): ClipDescription?
    fun getLinkUri(): Uri?
    fun getInputContentInfo(): Any?
    fun requestPermission()
    fun releasePermission()
}
