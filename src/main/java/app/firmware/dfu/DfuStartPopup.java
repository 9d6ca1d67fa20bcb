/*
 * Confirmation popup shown before a firmware update. k binds the cancel, continue, title, content
 * and link views, puts the device name in the title, and wires the buttons to
 * PopupButtonClickListener. Pressing continue calls e() and then runs whatever continueListener
 * holds. When hideCancel is set, the cancel button gets no listener, is passed to m2.f_2.I with
 * false, and n(false) is called. An optional video link comes from videoUrl.
 */
package app.firmware.dfu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;

import app.base.AddressPopup;
import app.base.DialogClickListener;

import app.log.LogHolder;

public final class DfuStartPopup extends AddressPopup {
    public static final int UNSET = 0;

    /**
     * The caller sets this after construction. While it is still null, continue only calls e() on
     * the popup.
     */
    public View.OnClickListener continueListener;
    public final boolean compatMode;
    public final String deviceName;
    public final boolean hideCancel;
    public final String videoUrl;

    public DfuStartPopup(Context context, String deviceName2, String address, boolean compatMode2, String videoUrl2, boolean hideCancel2) {
        super(context, address);
        x4.a_2.r("context", context);
        x4.a_2.r("name", deviceName2);
        x4.a_2.r("address", address);
        this.deviceName = deviceName2;
        this.compatMode = compatMode2;
        this.videoUrl = videoUrl2;
        this.hideCancel = hideCancel2;
        o(R.layout.popup_dfu_start);
    }

    @Override
    public final void k(View contentView) {
        x4.a_2.r("contentView", contentView);
        super.k(contentView);
        // i tracks the id being looked up, so a null lookup falls out of the nested checks and the
        // exception names that view.
        int i = R.id.btn_cancel;
        View btnCancel = (FskAutoTextButton) m2.f_2.p(contentView, R.id.btn_cancel);
        if (btnCancel != null) {
            i = R.id.btn_continue;
            View btnContinue = (FskAutoTextButton) m2.f_2.p(contentView, R.id.btn_continue);
            if (btnContinue != null) {
                i = R.id.tv_content;
                TextView tvContent = (AppCompatTextView) m2.f_2.p(contentView, R.id.tv_content);
                if (tvContent != null) {
                    i = R.id.tv_link;
                    AppCompatTextView tvLink = (AppCompatTextView) m2.f_2.p(contentView, R.id.tv_link);
                    if (tvLink != null) {
                        i = R.id.tv_title;
                        TextView tvTitle = (AppCompatTextView) m2.f_2.p(contentView, R.id.tv_title);
                        if (tvTitle != null) {
                            ConstraintLayout root = (ConstraintLayout) contentView;
                            tvTitle.setText(d.getString(R.string.firmware_upgrade_title, deviceName));
                            tvContent.setText(d.getString(compatMode ? R.string.firmware_start_pop_message
                                    : R.string.firmware_start_pop_message_compat));
                            if (hideCancel) {
                                m2.f_2.I(btnCancel, false);
                                n(false);
                            } else {
                                // Action 0 only calls e(), while action 1 on the continue button
                                // also forwards the click to continueListener.
                                btnCancel.setOnClickListener(new PopupButtonClickListener(this, 0));
                            }
                            btnContinue.setOnClickListener(new PopupButtonClickListener(this, 1));
                            // Only links of the app's video scheme are shown
                            String videoLink = null;
                            if (videoUrl != null && s7.h_2.Q0(videoUrl, "felix://video?url=")) {
                                videoLink = s7.h_2.N0(videoUrl, "felix://video?url=");
                            }
                            if (LogHolder.isNotEmpty(videoLink)) {
                                m2.f_2.I(tvLink, true);
                                tvLink.getPaint().setFlags(8);
                                tvLink.setTextColor(-16776961);
                                // The click listener receives the link view, action 2 and the
                                // extracted link text.
                                tvLink.setOnClickListener(new DialogClickListener(tvLink, 2, videoLink));
                            }
                            return;
                        }
                    }
                }
            }
        }
        // getResourceName gives the full name of the missing view's id for the exception message.
        String resourceName = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
