/*
 * Reports a device error by its byte code, choosing title, content and buttons from the error
 * type. The constructor stores the code and device name and sets the layout, key event mode and
 * stack tracking. bindView builds a PopupPhoneInfoBinding from five required views, wires confirm
 * as code 0, and switches on the ordinal of ErrorCodes.typeOf(errorCode). onPopupShown only logs
 * the device and the code.
 */
package com.talvedor.felix.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;

import core.Strings;

import databinding.PopupPhoneInfoBinding;

import errors.ErrorCodes;

import popupclicks.ErrorClickListener;

import shared.BaseContext;

import views.ViewLookup;

import viewutil.ViewUtils;

public final class ErrorPopup extends FskBaseContextPopup {

    /**
     * Raw code from the device; it is mapped to a type for the switch and also shown as a number
     * in one message.
     */
    public final byte errorCode;
    public final String deviceName;
    public PopupPhoneInfoBinding binding;
    public View.OnClickListener retryListener;
    public View.OnClickListener cancelListener;

    public ErrorPopup(BaseContext context, byte errorCode, String deviceName) {
        super(context);
        this.errorCode = errorCode;
        this.deviceName = deviceName;
        setLayout(R.layout.popup_error);
        setKeyEventMode(2);
        trackInStack(false);
    }

    @Override
    public final void onPopupShown() {
        Strings.log("ErrorPopup", "Popup window showing for " + deviceName + " with error " + errorCode);
    }

    @Override
    public final void bindView(View contentView) {
        int i = R.id.btn_cancel;

        FskAutoTextButton cancelBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
        if (cancelBtn != null) {
            i = R.id.btn_confirm;
            FskAutoTextButton confirmBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
            if (confirmBtn != null) {
                i = R.id.iv_icon;
                ImageView iconIv = (ImageView) ViewLookup.findChildViewById(contentView, i);
                if (iconIv != null) {
                    i = R.id.tv_content;
                    TextView contentTxt = (TextView) ViewLookup.findChildViewById(contentView, i);
                    if (contentTxt != null) {
                        i = R.id.tv_title;
                        AppCompatTextView titleTxt = (AppCompatTextView) ViewLookup.findChildViewById(contentView, i);
                        if (titleTxt != null) {
                            this.binding = new PopupPhoneInfoBinding((ConstraintLayout) contentView,
                                    cancelBtn, confirmBtn, iconIv, contentTxt, titleTxt);

                            // Confirm is wired for every type; cancel gets a listener, code 1,
                            // only in the second case.
                            confirmBtn.setOnClickListener(new ErrorClickListener(this, 0));

                            // Ordinal 0 names the device in low_battery and hides the content
                            // text. Ordinal 1 shows cancel, names the device in
                            // electrode_misalignment and puts the raw code into the tips. Ordinal
                            // 2 names the device in device_error and asks for restart_and_try. Any
                            // other ordinal leaves the texts as the layout gives them.
                            switch (ErrorCodes.typeOf(this.errorCode).ordinal()) {
                                case 0:
                                    ((AppCompatTextView) binding.tvTitle)
                                            .setText(activity.getString(R.string.low_battery, deviceName));
                                    TextView tvContent = (TextView) binding.tvContent;
                                    ViewUtils.setVisible(tvContent, false);
                                    break;
                                case 1:
                                    AppCompatButton btnCancel = binding.btnCancel;

                                    btnCancel.setOnClickListener(new ErrorClickListener(this, 1));
                                    AppCompatButton btnCancel2 = binding.btnCancel;
                                    // Cancel's visibility is changed only here, so in the other
                                    // cases it stays as the layout sets it.
                                    ViewUtils.setVisible(btnCancel2, true);

                                    ((AppCompatTextView) binding.tvTitle).setText(
                                            activity.getString(R.string.electrode_misalignment, deviceName));
                                    TextView textView = (TextView) binding.tvContent;
                                    // Passed as a byte and boxed as a Byte, so if the string
                                    // formats it with %d, a code above 127 prints as negative,
                                    // e.g. 0xF0 as -16.
                                    byte mci = errorCode;
                                    textView.setText(
                                            activity.getString(R.string.electrode_misalignment_tips, mci));
                                    break;
                                case 2:
                                    ((AppCompatTextView) binding.tvTitle).setText(activity.getString(R.string.device_error, deviceName));
                                    TextView textView2 = (TextView) binding.tvContent;
                                    textView2.setText(R.string.restart_and_try);
                                    break;
                            }

                            return;
                        }
                    }
                }
            }
        }

        // i is the id of the first missing view, so the message names it.
        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
