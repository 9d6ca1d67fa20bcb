/*
 * Popup that reports a device firmware update's progress and switches to an error view on failure.
 * The constructor stores the device name and version and passes the layout to s. o then binds the
 * inflated views, wires the confirm button and writes the version into the title. showError hides
 * the progress group and shows the finish group, writes the message, logs a warning and launches
 * DfuErrorJob on the global task scope.
 */
package com.talvedor.felix.dfu;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.widget.FskAutoTextButton;

import async.GlobalTaskScope;
import async.TaskScope;

import base.PopupClickListener;

import databinding.DfuProcessBinding;

import app.diag.LogLevel;
import logging.LogSink;

import upgrade.DfuErrorJob;
import upgrade.DfuProgressListener;

import util.AppUtils;
import util.KtHelpers;

import views.ViewFinder;

public final class DfuProcessPopup extends FskBaseContextPopup implements DfuProgressListener {
    public static final int STATUS_IDLE = 0;

    /**
     * Used only in the warning log line; the title shows version instead.
     */
    public final String deviceName;
    /**
     * The application-wide GlobalTaskScope rather than a scope owned by this popup.
     */
    public final TaskScope scope;
    public final String version;

    /**
     * Null until o has found every required view; showError checks it before touching any view.
     */
    public DfuProcessBinding binding;

    /**
     * The fields are assigned before s is called, so any use of them from that call onward sees
     * them set.
     */
    public DfuProcessPopup(Context context, String deviceName, String version) {
        super(context);
        this.deviceName = deviceName;
        this.version = version;
        this.scope = GlobalTaskScope.INSTANCE;
        s(R.layout.popup_dfu_progress);
        r(false);
    }

    @Override
    public final void o(View view) {
        // Each required child is looked up in turn, and id is set to the ID being looked for
        // before each lookup. When a lookup returns null, id names that view. For example, if
        // btn_confirm and group_finish exist but group_progress does not, id is
        // R.id.group_progress when control falls through to the throw.
        KtHelpers.checkParameterNotNull("contentView", view);
        int id = R.id.btn_confirm;
        FskAutoTextButton confirmBtn = (FskAutoTextButton) ViewFinder.findChildViewById(view, R.id.btn_confirm);
        if (confirmBtn != null) {
            id = R.id.group_finish;
            Group finishGroup = (Group) ViewFinder.findChildViewById(view, R.id.group_finish);
            if (finishGroup != null) {
                id = R.id.group_progress;
                Group groupProgressView = (Group) ViewFinder.findChildViewById(view, R.id.group_progress);
                if (groupProgressView != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBarView = (ProgressBar) ViewFinder.findChildViewById(view, R.id.progress_bar);
                    if (progressBarView != null) {
                        id = R.id.tv_content;
                        AppCompatTextView tvContentView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_content);
                        if (tvContentView != null) {
                            id = R.id.tv_message;
                            AppCompatTextView tvMessageView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_message);
                            if (tvMessageView != null) {
                                id = R.id.tv_title;
                                AppCompatTextView tvTitleView = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_title);
                                if (tvTitleView != null) {
                                    DfuProcessBinding binding = new DfuProcessBinding((ConstraintLayout) view, confirmBtn, finishGroup, groupProgressView, progressBarView, tvContentView, tvMessageView, tvTitleView);

                                    // The confirm button's clicks go to PopupClickListener with
                                    // code 1 and this popup.
                                    confirmBtn.setOnClickListener(new PopupClickListener(1, this));
                                    // The title is formatted with the firmware version string, not
                                    // the device name.
                                    tvTitleView.setText(d.getString(R.string.firmware_upgrade_title, version));
                                    // The binding is stored only after every view was found and
                                    // wired, so a partial binding is never visible to showError.
                                    this.binding = binding;

                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns id into a readable name of the
        // form package:id/name for the exception message.
        final String missingId = view.getResources().getResourceName(id);
        throw (new NullPointerException("Missing required view with ID: ".concat(missingId)));
    }

    /**
     * Both reads of binding are null-checked, so a call before o has run still logs the warning
     * and launches DfuErrorJob, but it changes no view.
     */
    public final void showError(int status, String errMessage) {
        KtHelpers.checkParameterNotNull("message", errMessage);

        DfuProcessBinding dfuProcessBinding = this.binding;
        // The progress group is hidden and the finish group is shown, so the error text appears in
        // place of the progress bar.
        if (dfuProcessBinding != null) {
            ((Group) dfuProcessBinding.progressGroup).setVisibility(Group.GONE);
            ((Group) dfuProcessBinding.finishGroup).setVisibility(Group.VISIBLE);
        }

        AppCompatTextView appCompatTextView = null;
        DfuProcessBinding dfuProcessBinding2 = this.binding;
        if (dfuProcessBinding2 != null) {
            appCompatTextView = (AppCompatTextView) dfuProcessBinding2.statusText;
        }
        if (appCompatTextView != null) {
            // The error message is inserted into the firmware_upgrade_error string, not shown raw.
            appCompatTextView.setText(d.getString(R.string.firmware_upgrade_error, errMessage));
        }

        String logMessage = "DFU for device " + deviceName + " error: " + errMessage;
        LogLevel level = LogLevel.WARN;
        LogSink sink = AppUtils.logSink;
        // The warning is written only when AppUtils.logSink is set; otherwise nothing is logged
        // here.
        if (sink != null) {
            sink.write(level, "DfuProcess", logMessage, true);
        }

        // The job receives this popup together with the same status and message, and it runs on
        // the global scope held in scope.
        KtHelpers.launch(this.scope, null, 0, new DfuErrorJob(this, status, errMessage, null), 3);
    }
}
