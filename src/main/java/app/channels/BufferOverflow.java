/*
 * Exposes the coroutine channels' SUSPEND overflow policy as one static constant; never
 * instantiated.
 */
package app.channels;

/** kotlinx.coroutines.channels.BufferOverflow under an invented name. */
public final class BufferOverflow {
    public static final kotlinx.coroutines.channels.BufferOverflow SUSPEND = kotlinx.coroutines.channels.BufferOverflow.SUSPEND;

    private BufferOverflow() {
    }
}
