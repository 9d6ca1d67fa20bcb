/*
 * View holder for a ConstraintLayout with five generic views and a container. The constructor
 * stores them and also fills the three alias fields from viewTwo, viewThree and viewFive. getRoot
 * and getRootLayout both return root for every type.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final View viewOne;
    public final View viewTwo;
    public final View viewThree;
    public final View viewFour;
    public final ViewGroup container;
    public final View viewFive;
	public final int type;
    /** HandSelector's radios and device name (widget_hand_selector), under the names it reads them by. */
    public View rbLeft, rbRight, tvWatchName;

    /**
     * container is the fifth argument, placed before viewFour, so callers must follow this
     * parameter order rather than the field order.
     */
    public LayoutBinding(ConstraintLayout root, View viewOne, View viewTwo, View viewThree, ViewGroup container, View viewFour, View viewFive, int type) {
        this.type=type;
	    this.root = root;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.container = container;
        this.viewFour = viewFour;
        this.viewFive = viewFive;
        this.rbLeft = viewTwo;
        this.rbRight = viewThree;
        this.tvWatchName = viewFive;
    }
	public final ConstraintLayout getRootLayout() {
        switch (this.type) {
            default:
                return this.root;
        }
    }

    @Override
    public final View getRoot() {
        switch (this.type) {
            default:
                return root;
        }
    }
}
