/*
 * Shows queued popups one after another. pendingPopups holds weak references, and because
 * ManagedPopup.enqueue pushes to the front and showNext polls the front, the newest entry is shown
 * first. currentPopup weakly holds the popup being shown, and queueLock guards changes to the
 * list. showNext wraps the shown popup's dismiss listener in a PopupDismissDispatcher that clears
 * currentPopup and calls showNext again, which moves the queue forward. removeFromQueue drops a
 * popup from both the list and currentPopup.
 */
package app.base;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.j_2;

public abstract class PopupQueue {
    public static final ReentrantLock queueLock = new ReentrantLock();
    public static final LinkedList pendingPopups = new LinkedList<WeakReference<j_2>>();
    public static WeakReference currentPopup = new WeakReference<j_2>(null);

    /**
     * 从队列中获取下一个弹窗并显示。
     * 仅当当前弹窗不在显示时，才从队列中取出下一个弹窗并显示。
     */
    public static void showNext() {
        LinkedList pending = pendingPopups;
        // The emptiness and showing checks run before the lock is taken; the poll may still return
        // null, which is checked below.
        if (!pending.isEmpty()) {
            j_2 current = (j_2) currentPopup.get();
            boolean showing = null != current && current.f();
            if (!showing) {
                WeakReference weakReference;
                ReentrantLock queueLock1 = queueLock;
                queueLock1.lock();
                try {
                    weakReference = (WeakReference) pending.poll();
                } finally {
                    queueLock1.unlock();
                }
                if (null != weakReference) {
                    j_2 obj = (j_2) weakReference.get();
                    BasePopupWindow.OnDismissListener ext;
                    // A reference whose popup is already collected is dropped with nothing shown
                    // and no further poll, so the next entry waits for another showNext call.
                    if (null != obj) {
                        ext = obj.getOnDismissListener();
                        currentPopup = new WeakReference(obj);
                        // The old listener is kept inside the dispatcher so the popup's own
                        // dismiss handling runs before the queue moves on.
                        obj.setOnDismissListener(new PopupDismissDispatcher(1, ext));
                        obj.q();
                    }
                }
            }
        }
    }

    /**
     * 从队列中移除指定的弹窗。
     * 当弹窗被关闭、显示失败或销毁时调用。
     *
     * @param popupWindow 需要移除的弹窗
     */
    public static void removeFromQueue(j_2 popupWindow) {
        x4.a_2.r("popupWindow", popupWindow);
        ReentrantLock queueLock1 = queueLock;
        queueLock1.lock();
        try {
            // Matches by identity, so every reference to this exact popup is removed, duplicates
            // included; references to collected popups stay in the list.
            pendingPopups.removeIf(ref -> ((WeakReference) ref).get() == popupWindow);
            if (x4.a_2.a(currentPopup.get(), popupWindow)) {
                currentPopup.clear();
            }
        } finally {
            queueLock1.unlock();
        }
    }

    // True when no popup of the same class is showing or waiting in the queue.
    public static boolean isNotQueued(j_2 p) {
        j_2 prev = (j_2) currentPopup.get();
        boolean notQueued = false;
        // Compares exact runtime classes, so a subclass of the showing popup's class does not
        // count as the same kind.
        if (!(null != prev && x4.a_2.a(prev.getClass(), p.getClass()))) {
            boolean found = false;
            Iterator iterator = pendingPopups.iterator();
            while (iterator.hasNext()) {
                Object queued = ((WeakReference) iterator.next()).get();
                if (queued != null && x4.a_2.a(queued.getClass(), p.getClass())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                notQueued = true;
            }
        }
        return notQueued;
    }
}
