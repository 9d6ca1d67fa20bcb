/*
 * Holds the hand-selection screen's views as final fields, set once by the constructor from views
 * the caller has already found. Nothing here looks views up or checks them for null. getRoot hands
 * back the root ConstraintLayout, which ViewBinding users attach or return as the screen's view.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.DeviceList;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.HandSelector;

/**
 * The views of fragment_hand_select (HandSelectFragment), bound by BindingFactory.HAND_SELECT:
 * hand_selector_1 is the left selector, hand_selector_2 the right.
 */
public final class HandSelectBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FskAutoTextButton btnNext;
    public final DeviceList deviceList;
    public final HandSelector leftSelector;
    public final HandSelector rightSelector;
    public final ProgressBar progressBar;
    public final AppCompatTextView tvAdding;

    /**
     * Stores each argument exactly as given, so a null passed in stays null in its field.
     */
    public HandSelectBinding(ConstraintLayout root, FskAutoTextButton btnNext, DeviceList deviceList, HandSelector leftSelector,
                             HandSelector rightSelector, ProgressBar progressBar, AppCompatTextView tvAdding) {
        this.root = root;
        this.btnNext = btnNext;
        this.deviceList = deviceList;
        this.leftSelector = leftSelector;
        this.rightSelector = rightSelector;
        this.progressBar = progressBar;
        this.tvAdding = tvAdding;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
