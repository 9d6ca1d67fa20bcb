package app.base;

import android.view.Gravity;

import com.talvedor.felix.ui.CalibrationFragment;

import razerdp.basepopup.j_2;

// Centered popup shown from a CalibrationFragment that leaves PopupQueue when it goes away.
public abstract class CalibrationPopup extends j_2 {
    /**
     * Same centering and queue cleanup as ManagedPopup, but bound to a fragment, and it has no
     * enqueue of its own.
     */
    public CalibrationPopup(CalibrationFragment fragment) {
        super(fragment);
        x4.a_2.r("fragment", fragment);
        setPopupGravity(Gravity.CENTER);
        setOutSideTouchable(false);
        setOutSideDismiss(false);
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
