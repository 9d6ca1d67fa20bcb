/*
 * Popup built on AddressPopup that reports one device's error code. The constructor selects the
 * error layout, and show attaches the confirm and cancel actions and queues the popup. k then
 * binds the inflated view. It looks up five required views and fails with a NullPointerException
 * naming the first one that is missing. It then wires the confirm button and picks the title and
 * body text from the ordinal of the enum that f_2.l returns for the code. Ordinal 0 gives low
 * battery with no body, 1 gives electrode misalignment with a visible cancel button, and 2 gives a
 * device error with a restart hint. Any other ordinal leaves the layout text untouched.
 */
package app.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.AddressPopup;
import app.base.BaseActivity;
import app.base.DialogClickListener;
import app.base.NotificationClickListener;
import app.device.PowerSaveMode;
import checks.Intrinsics;
import app.ui2.MenuBinding;
import app.util.CoroutineUtils;

import com.bumptech.glide.d_2;
import com.bumptech.glide.f_2;
import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;

public final class ErrorPopup extends AddressPopup {

    public final String deviceName;
    /**
     * Raw error byte; it selects the texts and is quoted unchanged in the misalignment tips.
     */
    public final byte errorCode;
    public View.OnClickListener onCancelClick;
    public View.OnClickListener onConfirmClick;
    /**
     * Assigned in k only once all five views are found; null before that.
     */
    public MenuBinding binding;

    public ErrorPopup(BaseActivity context, byte errorCode, String deviceName, String address) {
        super(context, address);
        // Only context and address are null-checked; deviceName is not checked and goes straight
        // into the title and log strings.
        Intrinsics.checkNotNullParameter("context", context);
        Intrinsics.checkNotNullParameter("address", address);
        this.errorCode = errorCode;
        this.deviceName = deviceName;
        o(R.layout.popup_error);
        p(2);
        n(false);
    }

    /**
     * The popup for a patch's error, queued behind the popups before it: titled with the saved
     * patch's name; confirm clears the error (and for electrodes not in place starts stimulation
     * again), cancel clears it and leaves stimulation off.
     */
    public static ErrorPopup show(BaseActivity activity, String address, byte error, PowerSaveMode mode) {
        ErrorPopup popup = new ErrorPopup(activity, error, ErrorPopupKt.savedName(address), address);
        popup.onConfirmClick = new NotificationClickListener(mode, activity, address);
        popup.onCancelClick = new DialogClickListener(activity, 0, address);
        popup.enqueue(false);
        return popup;
    }

    @Override
    public final void j() {
        d_2.y("ErrorPopup", "Popup window showing for " + this.deviceName + " with error " + this.errorCode);
    }

    @Override
    public final void k(View view) {
        Intrinsics.checkNotNullParameter("contentView", view);
        super.k(view);
        // missingId always holds the ID of the view about to be looked up, so a null result falls
        // through to the throw with that ID. For example, if btn_cancel is found but btn_confirm
        // is not, the message names btn_confirm.
        int missingId = R.id.btn_cancel;
        FskAutoTextButton fskAutoTextButton = (FskAutoTextButton) CoroutineUtils.findView(view, R.id.btn_cancel);
        if (fskAutoTextButton != null) {
            missingId = R.id.btn_confirm;
            FskAutoTextButton fskAutoTextButton2 = (FskAutoTextButton) CoroutineUtils.findView(view, R.id.btn_confirm);
            if (fskAutoTextButton2 != null) {
                missingId = R.id.iv_icon;
                ImageView imageView = (ImageView) CoroutineUtils.findView(view, R.id.iv_icon);
                if (imageView != null) {
                    missingId = R.id.tv_content;
                    TextView textView = (TextView) CoroutineUtils.findView(view, R.id.tv_content);
                    if (textView != null) {
                        missingId = R.id.tv_title;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) CoroutineUtils.findView(view, R.id.tv_title);
                        if (appCompatTextView != null) {
                            // The root is cast to ConstraintLayout, so the layout's root view must
                            // be one.
                            MenuBinding menuBinding = new MenuBinding((ConstraintLayout) view, fskAutoTextButton, fskAutoTextButton2, imageView, textView, appCompatTextView);
                            this.binding = menuBinding;
                            // The confirm button always gets a listener (tag 0); the cancel button
                            // gets one (tag 1) only in the ordinal-1 branch below.
                            fskAutoTextButton2.setOnClickListener(new PopupClickListener(this, 0));
                            byte b = this.errorCode;
                            int ordinal = f_2.l(b).ordinal();
                            String str = this.deviceName;
                            // The nesting runs inside out: ordinal 0 skips both ifs and reaches
                            // the low-battery code at the end. Ordinal 1 reaches the misalignment
                            // branch, 2 the device-error branch, and any other value returns with
                            // no text set.
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal == 2) {
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) menuBinding.tvTitle;
                                        String string = d.getString(R.string.device_error, str);
                                        appCompatTextView2.setText(string);
                                        ((TextView) menuBinding.tvContent).setText(R.string.restart_and_try);
                                        return;
                                    }
                                    return;
                                }
                                ((FskAutoTextButton) menuBinding.btnCancel).setOnClickListener(new PopupClickListener(this, 1));
                                FskAutoTextButton fskAutoTextButton3 = (FskAutoTextButton) menuBinding.btnCancel;
                                Intrinsics.checkNotNullExpressionValue("btnCancel", fskAutoTextButton3);
                                CoroutineUtils.setVisible(fskAutoTextButton3, true);
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) menuBinding.tvTitle;
                                String string2 = d.getString(R.string.electrode_misalignment, str);
                                appCompatTextView3.setText(string2);
                                TextView textView2 = (TextView) menuBinding.tvContent;
                                // The raw byte is boxed and fills the tips' format argument; for
                                // example, code 5 puts 5 into the tips text.
                                String string3 = d.getString(R.string.electrode_misalignment_tips, Byte.valueOf(b));
                                textView2.setText(string3);
                                return;
                            }
                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) menuBinding.tvTitle;
                            String string4 = d.getString(R.string.low_battery, str);
                            appCompatTextView4.setText(string4);
                            TextView textView3 = (TextView) menuBinding.tvContent;
                            Intrinsics.checkNotNullExpressionValue("tvContent", textView3);
                            // The body is hidden, so only the low-battery title shows.
                            CoroutineUtils.setVisible(textView3, false);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
