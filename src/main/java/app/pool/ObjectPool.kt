// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.pool

/** androidx.core's Pools.Pool, without its type argument. */
interface ObjectPool {
    fun acquire(): Any?
    fun release(obj: Any): Boolean
}
