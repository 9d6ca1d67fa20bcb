/*
 * Popup asking the user about battery optimization. k checks that both buttons and the title
 * exist, then wires confirm to action 0 and cancel to action 1 of BatteryOptClickListener.
 */
package app.popup;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ManagedPopup;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.MainActivity;
import com.talvedor.felix.widget.FskAutoTextButton;

public final class BatteryOptPopup extends ManagedPopup {
    public BatteryOptPopup(MainActivity mainActivity) {
        super(mainActivity);
        o(R.layout.popup_battery_opt);
    }

    /**
     * i tracks the id under test, so the NullPointerException names the first missing view among
     * btn_cancel, btn_confirm and tv_title. No content view is checked in this layout.
     */
    @Override
    public final void k(View contentView) {
        x4.a_2.r("contentView", contentView);
        int i = R.id.btn_cancel;
        FskAutoTextButton fskAutoTextButton = (FskAutoTextButton) m2.f_2.p(contentView, R.id.btn_cancel);
        if (fskAutoTextButton != null) {
            i = R.id.btn_confirm;
            FskAutoTextButton fskAutoTextButton2 = (FskAutoTextButton) m2.f_2.p(contentView, R.id.btn_confirm);
            if (fskAutoTextButton2 != null) {
                i = R.id.tv_title;
                if (((TextView) m2.f_2.p(contentView, R.id.tv_title)) != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) contentView;
                    fskAutoTextButton2.setOnClickListener(new BatteryOptClickListener(this, 0));
                    fskAutoTextButton.setOnClickListener(new BatteryOptClickListener(this, 1));
                    return;
                }
            }
        }
        String resourceName = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
