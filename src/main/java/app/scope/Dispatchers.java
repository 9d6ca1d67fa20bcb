/*
 * Exposes the IO coroutine dispatcher as a static constant for Java code.
 */
package app.scope;

import kotlinx.coroutines.CoroutineDispatcher;

/** kotlinx.coroutines.Dispatchers under an invented name. */
public final class Dispatchers {
    public static final CoroutineDispatcher IO = kotlinx.coroutines.Dispatchers.getIO();

    /**
     * No instances.
     */
    private Dispatchers() {
    }
}
