// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.http

import okhttp3.MediaType
import okhttp3.MultipartBody

object BodyTypes {
    /** OkHttp's MultipartBody.Builder default type. */
    val defaultType: MediaType = MultipartBody.MIXED
}
