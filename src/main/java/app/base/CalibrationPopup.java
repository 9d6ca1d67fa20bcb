package app.base;

import android.view.Gravity;

import com.talvedor.felix.ui.CalibrationFragment;

import razerdp.basepopup.c_2;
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
        c_2 c = this.c;
        c.n = Gravity.CENTER;
        c.l(2, false);
        this.c.l(1, false);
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
