// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.outline

import com.google.gson.JsonIOException

object Outlines {
    /** The outlined throw of Gson's ConstructorConstructor. */
    fun fail(message: Any?) {
        throw JsonIOException(message.toString())
    }
}
