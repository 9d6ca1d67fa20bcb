/*
 * Ties a Toast to a p_2 registry: g cancels the toast, then calls the registry's b with this
 * observer, and ignores its owner argument.
 */
package app.crypto;

import android.widget.Toast;

import androidx.lifecycle.e_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

public final class ToastLifecycleObserver implements e_2 {

    public final Toast toast;

    public final p_2 registry;

    public ToastLifecycleObserver(Toast toast, p_2 registry) {
        this.toast = toast;
        this.registry = registry;
    }

    @Override
    public final void g(w_2 owner) {
        this.toast.cancel();
        this.registry.b(this);
    }
}
