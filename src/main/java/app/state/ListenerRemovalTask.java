package app.state;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import l7.h_2;
import l7.m_2;

import kotlinx.coroutines.Job;
import kotlin.Lazy;

/**
 * The type picks the job: 0 and 1 release a registration, and any other value resolves extras.
 */
public final class ListenerRemovalTask extends h_2 implements k7.a_2 {
    public final int type;
    public final Object source;
    public final Object delegate;

    public ListenerRemovalTask(Object source, int type, Object delegate) {
        super(0);
        this.type = type;
        this.source = source;
        this.delegate = delegate;
    }

    @Override
    public final Object a() {
        a7.k_2 unit = a7.k_2.a;
        switch (this.type) {
            case 0:
                trackerRemoval();
                return unit;
            case 1:
                trackerRemoval();
                return unit;
            default:
                {
                    k7.a_2 extrasProducer = (k7.a_2) this.source;
                    CreationExtras extras;
                    // A non-null result from the producer wins. Otherwise the owner's defaults are
                    // used, and then CreationExtras.Empty.
                    if (extrasProducer != null) {
                        extras = (CreationExtras) extrasProducer.a();
                        if (extras != null) {
                            return extras;
                        }
                    }
                    // The delegate is read only when the producer is absent or returned null.
                    ViewModelStoreOwner owner = (ViewModelStoreOwner) ((Lazy) this.delegate).getValue();
                    HasDefaultViewModelProviderFactory defaultsOwner;
                    if (owner instanceof HasDefaultViewModelProviderFactory) {
                        defaultsOwner = (HasDefaultViewModelProviderFactory) owner;
                    } else {
                        defaultsOwner = null;
                    }
                    if (defaultsOwner != null) {
                        extras = defaultsOwner.getDefaultViewModelCreationExtras();
                    } else {
                        extras = CreationExtras.Empty.INSTANCE;
                    }
                    return extras;
                }
        }
    }

    // Releases what this task was registered with: a tracker listener, or a job and its popup.
    public final void trackerRemoval() {
        // Type 0 treats source as a ConstraintController and delegate as its listener; any other
        // type treats them as s0_2 and m_2.
        switch (this.type) {
            /* Type 0 is WorkManager's constraint tracker (library internals merged in by R8): the served WorkManager
               removes its own listeners, and nothing here constructs this type.
            case 0:
                {
                    k2.f_2 tracker = ((ConstraintController) this.source).tracker;
                    ConstraintEmitter listener = (ConstraintEmitter) this.delegate;
                    tracker.getClass();
                    x4.a_2.r("listener", listener);
                    // Removal and the emptiness check share tracker.c's lock, so no add can slip
                    // between them. tracker.d() runs only when this call removed the last
                    // listener, so a repeated removal does not trigger it again.
                    synchronized (tracker.c) {
                        if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                            tracker.d();
                        }
                    }
                    return;
                }
            */
            default:
                {
                    ((Job) this.source).cancel(null);
                    razerdp.basepopup.j_2 popup = (razerdp.basepopup.j_2) ((m_2) this.delegate).a;
                    // The popup reference may be null, and then only c(null) takes effect.
                    if (popup != null) {
                        popup.e();
                    }
                    return;
                }
        }
    }
}
