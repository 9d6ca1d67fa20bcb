/*
 * Popup that asks the user to confirm switching between hands. k finds the cancel, confirm and
 * title views and fills the title from switch_hands_desc, with the current hand first and the
 * other hand second. It then attaches SwitchHandsClickListener instances to both buttons.
 * confirmListener is not set here, and confirm only runs it when it is non-null.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ManagedPopup;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.DeviceManageActivity;
import com.talvedor.felix.widget.FskAutoTextButton;

import app.util.CoroutineUtils;

public final class SwitchHandsPopup extends ManagedPopup {
    public View.OnClickListener confirmListener;
    public final boolean leftHand;

    public SwitchHandsPopup(DeviceManageActivity deviceManageActivity, boolean leftHand) {
        super(deviceManageActivity);
        this.leftHand = leftHand;
        o(R.layout.popup_switch_hands);
    }

    @Override
    public final void k(View view) {
        // i tracks the id being searched, so the exception names the first view that could not be
        // found.
        int i = R.id.btn_cancel;
        FskAutoTextButton fskAutoTextButton = (FskAutoTextButton) CoroutineUtils.findChildViewById(view, R.id.btn_cancel);
        if (fskAutoTextButton != null) {
            i = R.id.btn_confirm;
            FskAutoTextButton fskAutoTextButton2 = (FskAutoTextButton) CoroutineUtils.findChildViewById(view, R.id.btn_confirm);
            if (fskAutoTextButton2 != null) {
                i = R.id.tv_title;
                TextView textView = (TextView) CoroutineUtils.findChildViewById(view, R.id.tv_title);
                if (textView != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    Context context = this.d;
                    Object[] objArr = new Object[2];
                    // leftHand true gives (left_hand, right_hand) as the format arguments; false
                    // gives (right_hand, left_hand).
                    boolean z = this.leftHand;
                    objArr[0] = context.getString(z ? R.string.left_hand : R.string.right_hand);
                    objArr[1] = this.d.getString(z ? R.string.right_hand : R.string.left_hand);
                    textView.setText(context.getString(R.string.switch_hands_desc, objArr));
                    // Confirm gets index 0, which runs confirmListener before e(); cancel gets
                    // index 1, which only calls e().
                    fskAutoTextButton2.setOnClickListener(new SwitchHandsClickListener(this, 0));
                    fskAutoTextButton.setOnClickListener(new SwitchHandsClickListener(this, 1));
                    com.bumptech.glide.c_2.j0(fskAutoTextButton, fskAutoTextButton2);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
