/*
 * Base popup created from a Context that keeps the shared PopupStack in step with its own
 * lifetime. The constructor sets centered gravity on c. Each of the three overrides first calls
 * the superclass and then removes the popup from PopupStack. trackInStack is how the popup gets
 * onto the stack.
 */
package com.talvedor.felix.common;

import android.content.Context;
import android.view.Gravity;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import base.PopupStack;

import razerdp.basepopup.BasePopupWindow;

public class FskBaseContextPopup extends BasePopupWindow {

    public FskBaseContextPopup(Context context) {
        super(context);
        this.c.u = Gravity.CENTER;
        this.c.l(2, false);
        this.c.l(1, false);
    }

    @Override
    public final void i() {
        super.i();
        PopupStack.untrack(this);
    }

    @Override
    public final void m(Exception e) {
        super.m(e);
        PopupStack.untrack(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PopupStack.untrack(this);
    }

    /**
     * Holding PopupStack.lock across both the canTrack check and the push makes them one step for
     * any other code that takes the same lock. The entry is a WeakReference, so the stack does not
     * keep the popup reachable. update runs after unlocking, and it runs even when nothing was
     * pushed.
     */
    public final void trackInStack(boolean checkIfAdded) {
        ReentrantLock lock = PopupStack.lock;
        lock.lock();
        try {
            // With checkIfAdded set, only push when the stack accepts this popup
            if (!checkIfAdded || PopupStack.canTrack(this)) {
                PopupStack.stack.push(new WeakReference<>(this));
            }
        } finally {
            lock.unlock();
        }
        PopupStack.update();
    }
}
