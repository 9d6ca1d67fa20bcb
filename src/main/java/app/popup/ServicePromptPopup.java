/*
 * Prompt popup for one of two system services, chosen by type: 1 selects the notification layout
 * and any other value selects the location layout. bindContentView follows the same split to
 * require the matching views and wire the enable button, plus a cancel button for notifications.
 * onPopupShown acts only for type 0, dismissing the popup at once when
 * com.bumptech.glide.d_2.B(true) returns true.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;

import app.base.ClickActionListener;
import app.base.ManagedPopup;

public final class ServicePromptPopup extends ManagedPopup {
    public static final int DEFAULT_TYPE = 0; // 0 is location, 1 is notification

    /**
     * Any value other than 1, negative ones included, gets the location layout and binding; only
     * value 0 also gets the check in onPopupShown.
     */
    public final int type;

    public ServicePromptPopup(Context context, int type) {
        super(context);
        this.type = type;
        if (type != 1) {
            x4.a_2.r("context", context);
            setLayout(R.layout.popup_location_service);
        } else {
            x4.a_2.r("context", context);
            setLayout(R.layout.popup_notification_enable);
        }
    }

    @Override
    public final void bindContentView(View view) {
        int resId;
        // Only type 1 takes the notification binding, which also needs btn_cancel. Every other type
        // takes the location binding, matching the layout chosen in the constructor.
        switch (type != 1 ? 0 : 1) {
            case 0: {
                x4.a_2.r("contentView", view);
                // resId tracks the id being looked up, so the thrown exception names the view that
                // was missing.
                resId = R.id.btn_enable;
                FskAutoTextButton enableBtn = (FskAutoTextButton) m2.f_2.p(view, R.id.btn_enable);
                if (enableBtn != null) {
                    resId = R.id.tv_title;
                    TextView title = (TextView) m2.f_2.p(view, R.id.tv_title);
                    if (title != null) {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        // ClickActionListener with code 6 handles the enable button of the
                        // location prompt.
                        enableBtn.setOnClickListener(new ClickActionListener(6, this));
                        return;
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resId)));
            }
            default: {
                x4.a_2.r("contentView", view);
                resId = R.id.btn_cancel;
                FskAutoTextButton cancelBtn = (FskAutoTextButton) m2.f_2.p(view, R.id.btn_cancel);
                if (cancelBtn != null) {
                    resId = R.id.btn_enable;
                    FskAutoTextButton enableBtn = (FskAutoTextButton) m2.f_2.p(view, R.id.btn_enable);
                    if (enableBtn != null) {
                        resId = R.id.tv_title;
                        TextView title = (TextView) m2.f_2.p(view, R.id.tv_title);
                        if (title != null) {
                            ConstraintLayout layout = (ConstraintLayout) view;
                            // Enable and cancel both use NotificationSettingsClickListener, told
                            // apart by codes 0 and 1.
                            enableBtn.setOnClickListener(new NotificationSettingsClickListener(this, 0));
                            cancelBtn.setOnClickListener(new NotificationSettingsClickListener(this, 1));
                            return;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resId)));
            }
        }
    }

    @Override
    public final void onPopupShown() {
        // This switches on the raw type, unlike bindContentView: type 2, for example, gets the
        // location layout but skips this check, since only case 0 acts.
        switch (type) {
            case 0:
                if (com.bumptech.glide.d_2.B(true)) {
                    onDismissed();
                }
                return;
            default:
                return;
        }
    }
}
