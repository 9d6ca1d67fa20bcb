package app.base;

import android.view.Gravity;

import androidx.fragment.app.Fragment;

import razerdp.basepopup.j_2;

// Centered popup shown from a fragment (the calibration screen's) that leaves PopupQueue when it goes away.
public abstract class FragmentPopup extends j_2 {
    /**
     * Same centering and queue cleanup as ManagedPopup, but bound to a fragment, and it has no
     * enqueue of its own.
     */
    public FragmentPopup(Fragment fragment) {
        super(fragment);
        x4.a_2.r("fragment", fragment);
        setPopupGravity(Gravity.CENTER);
        setOutSideTouchable(false);
        setOutSideDismiss(false);
    }

    /** Shows it at once (BasePopupWindow.showPopupWindow); it queues behind no other popup. */
    public final void show() {
        q();
    }

    @Override
    public final void e() {
        super.e();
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
}
