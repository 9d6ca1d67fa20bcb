/*
 * Popup that asks whether to start a firmware update for a named device. o requires five child
 * views and puts the device name into the title. It always wires the continue button, and it wires
 * the cancel button only when the update is not mandatory. It also shows a link built from
 * version, but only when AppUtils.isValidLink accepts it. Button choices reach
 * DfuStartClickListener, which gets code 1 for continue and code 0 for cancel.
 */
package com.talvedor.felix.dfu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.widget.FskAutoTextButton;

import base.ViewActionListener;

import uikit.ViewUtils;

import upgrade.DfuStartClickListener;

import util.AppUtils;
import util.KtHelpers;

import views.ViewFinder;

public final class DfuStartPopup extends FskBaseContextPopup {
    public static final int STATUS_IDLE = 0;

    public View.OnClickListener clickListener;
    public final String deviceName;
    /**
     * When true, the user cannot decline: the cancel button is hidden and has no listener.
     */
    public final boolean mandatory;
    /**
     * Turned into the link URL by AppUtils.toLink; it is not shown in the title.
     */
    public final String version;

    @Override
    public final void o(View view) {
        // The lookup chain works as in DfuProcessPopup: id is updated before each lookup, so a
        // missing tv_link, for example, leaves id at R.id.tv_link for the exception.
        KtHelpers.checkParameterNotNull("contentView", view);
        int id = R.id.btn_cancel;
        FskAutoTextButton btnCancelView = (FskAutoTextButton) ViewFinder.findChildViewById(view, R.id.btn_cancel);
        if (btnCancelView != null) {
            id = R.id.btn_continue;
            FskAutoTextButton btnContinueView = (FskAutoTextButton) ViewFinder.findChildViewById(view, R.id.btn_continue);
            if (btnContinueView != null) {
                id = R.id.tv_content;
                AppCompatTextView tvContentView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_content);
                if (tvContentView != null) {
                    id = R.id.tv_link;
                    AppCompatTextView tvLinkView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_link);
                    if (tvLinkView != null) {
                        id = R.id.tv_title;
                        TextView tvTitleView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_title);
                        if (tvTitleView != null) {
                            ConstraintLayout layout = (ConstraintLayout) view;

                            tvTitleView.setText(d.getString(R.string.firmware_upgrade_title, deviceName));
                            // For a mandatory update, r(false) is also called; an optional update
                            // keeps the cancel button and sends code 0.
                            if (mandatory) {
                                ViewUtils.setVisible(btnCancelView, false);
                                r(false);
                            } else {
                                btnCancelView.setOnClickListener(new DfuStartClickListener(this, 0));
                            }
                            btnContinueView.setOnClickListener(new DfuStartClickListener(this, 1));
                            // When the link is rejected, tvLinkView keeps whatever visibility the
                            // layout gives it, and it gets no click listener.
                            final String url = AppUtils.toLink(version);
                            if (AppUtils.isValidLink(url)) {
                                ViewUtils.setVisible(tvLinkView, true);
                                tvLinkView.getPaint().setFlags(8);
                                tvLinkView.setTextColor(Color.BLUE);
                                // The link view is passed along with code 2 and the URL to
                                // ViewActionListener.
                                tvLinkView.setOnClickListener(new ViewActionListener(tvLinkView, 2, url));
                            }
                            return;
                        }
                    }
                }
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        throw (new NullPointerException("Missing required view with ID: ".concat(missingId)));

    }

    /**
     * The fields are set before s is called, so they are in place whenever o reads them.
     */
    public DfuStartPopup(Context context, String deviceName, String version, boolean mandatory) {
        super(context);
        this.deviceName = deviceName;
        this.version = version;
        this.mandatory = mandatory;
        s(R.layout.popup_dfu_start);
    }
}
