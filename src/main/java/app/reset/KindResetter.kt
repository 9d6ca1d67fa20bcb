// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.reset

/** Glide's FactoryPools.Resetter, merged: kind 3 leaves a pooled object as it is. */
interface KindResetter {
    val kind: Int
}
