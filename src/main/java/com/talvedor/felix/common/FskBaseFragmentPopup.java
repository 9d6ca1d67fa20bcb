/*
 * Fragment-bound counterpart of FskBaseContextPopup: it is built from a CalibrationFragment
 * instead of a Context and applies the same centered gravity and c.l settings. It removes itself
 * from PopupStack after each of the three superclass calls, but it has no method of its own for
 * pushing onto the stack.
 */
package com.talvedor.felix.common;

import android.view.Gravity;

import com.talvedor.felix.ui.CalibrationFragment;

import base.PopupStack;

import razerdp.basepopup.BasePopupWindow;

public class FskBaseFragmentPopup extends BasePopupWindow {

    public FskBaseFragmentPopup(CalibrationFragment fragment) {
        super(fragment);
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
}
