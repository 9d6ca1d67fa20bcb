// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.factorypool

/** Glide's FactoryPools.Factory, without its type argument. */
interface ObjectFactory {
    fun create(): Any
}

/** Glide's FactoryPools.Poolable: an object that knows whether it is back in its pool. */
interface Poolable {
    fun getVerifier(): Verifier
}

/** Glide's StateVerifier, as the flag it keeps. */
interface Verifier {
    var released: Boolean
}
