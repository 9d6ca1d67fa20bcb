package app.base;

import android.content.Context;
import android.view.Gravity;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import razerdp.basepopup.j_2;

// Centered popup that leaves PopupQueue when it is dismissed, fails to show or is destroyed.
public abstract class ManagedPopup extends j_2 {
    public ManagedPopup(Context context) {
        super(context);
        x4.a_2.r("context", context);
        setPopupGravity(Gravity.CENTER);
        setOutSideTouchable(false);
        setOutSideDismiss(false);
    }

    @Override
    public final void e() {
        super.e();
        // Leaving the queue here keeps a dismissed popup from being shown again or from blocking
        // isNotQueued.
        PopupQueue.removeFromQueue(this);
    }

    @Override
    public final void i(Exception exc) {
        super.i(exc);
        PopupQueue.removeFromQueue(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PopupQueue.removeFromQueue(this);
    }

    // With unique set, the popup is only queued when no popup of its class is showing or queued.
    public final void enqueue(boolean unique) {
        ReentrantLock queueLock = PopupQueue.queueLock;
        queueLock.lock();
        try {
            if (!unique || PopupQueue.isNotQueued(this)) {
                // push adds at the head and showNext polls the head, so the latest enqueued popup
                // is shown first. Only a weak reference is kept, so a collected popup is skipped.
                PopupQueue.pendingPopups.push(new WeakReference<>(this));
            }
        } finally {
            queueLock.unlock();
        }
        // showNext does nothing while another popup is showing, so enqueueing never interrupts the
        // current one.
        PopupQueue.showNext();
    }

    // show() and show(unique) are enqueue under the names the callers use.
    public final void show() {
        enqueue(false);
    }

    public final void show(boolean unique) {
        enqueue(unique);
    }
}
