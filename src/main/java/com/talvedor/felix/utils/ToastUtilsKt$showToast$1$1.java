package com.talvedor.felix.utils;

import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Ties one toast to one lifecycle. Both are fixed at construction and used together in onDestroy.
 */
public final class ToastUtilsKt$showToast$1$1 implements DefaultLifecycleObserver {
    public final Lifecycle $lifecycle;
    public final Toast $toast;

    public ToastUtilsKt$showToast$1$1(Toast toast, Lifecycle lifecycle) {
        this.$toast = toast;
        this.$lifecycle = lifecycle;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // The toast is cancelled before this observer is removed. The owner argument is never
        // read.
        this.$toast.cancel();
        this.$lifecycle.removeObserver(this);
    }
}
