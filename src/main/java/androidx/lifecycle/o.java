package androidx.lifecycle;

/** Lifecycle.State under the name the survey screen reads it by. */
public final class o {
    public static final Lifecycle.State STARTED = Lifecycle.State.STARTED;

    private o() {
    }
}
