/*
 * Progress popup for a running firmware update. The constructor picks the popup_dfu_progress
 * layout and calls n(false). k gathers the required child views into a DeviceManageBinding, fills
 * the title and finish message, and stores the binding that DfuProgressListenerImpl reads to
 * update the bar and text. showError writes the error text, switches to the finish views, logs a
 * warning and launches a DfuFailReporter with the code and message.
 */
package app.firmware.dfu;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.ui2.DeviceManageBinding;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;

import app.diag.LogLevel;
import app.diag.Logger2;

import app.base.ClickActionListener;
import app.base.ManagedPopup;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineScope;

import app.log.LogHolder;

public final class DfuProgressPopup extends ManagedPopup implements DfuProgressView {
    public static final int UNSET = 0;

    /**
     * This stays null until k has bound the content view, and every reader checks it before
     * touching views.
     */
    public DeviceManageBinding binding;
    /**
     * The scope is always GlobalScope, so a failure report started here is not cancelled along
     * with the popup.
     */
    public final CoroutineScope scope;
    public final String address;
    public final boolean compatMode;
    public final String firmwareName;

    public DfuProgressPopup(Context context, String address, String firmwareName, boolean compatMode) {
        super(context);
        CoroutineScope coroutineScope2 = GlobalScope.INSTANCE;
        this.address = address;
        this.firmwareName = firmwareName;
        this.compatMode = compatMode;
        this.scope = coroutineScope2;
        o(R.layout.popup_dfu_progress);
        n(false);
    }

    @Override
    public final void k(View contentView) {
        x4.a_2.r("contentView", contentView);
        // id always holds the view currently being looked up. When a lookup returns null, control
        // falls out of the nested checks and the exception below names exactly that view.
        int id = R.id.btn_confirm;
        FskAutoTextButton btnConfirm = (FskAutoTextButton) m2.f_2.p(contentView, R.id.btn_confirm);
        if (btnConfirm != null) {
            id = R.id.group_finish;
            Group groupFinish = (Group) m2.f_2.p(contentView, R.id.group_finish);
            if (groupFinish != null) {
                id = R.id.group_progress;
                Group groupProgress = (Group) m2.f_2.p(contentView, R.id.group_progress);
                if (groupProgress != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) m2.f_2.p(contentView, R.id.progress_bar);
                    if (progressBar != null) {
                        id = R.id.tv_content;
                        AppCompatTextView tvContent = (AppCompatTextView) m2.f_2.p(contentView, R.id.tv_content);
                        if (tvContent != null) {
                            id = R.id.tv_message;
                            AppCompatTextView tvMessage = (AppCompatTextView) m2.f_2.p(contentView, R.id.tv_message);
                            if (tvMessage != null) {
                                id = R.id.tv_title;
                                AppCompatTextView tvTitle = (AppCompatTextView) m2.f_2.p(contentView, R.id.tv_title);
                                if (tvTitle != null) {
                                    DeviceManageBinding deviceManageBinding = new DeviceManageBinding((ConstraintLayout) contentView, btnConfirm, groupFinish, groupProgress, progressBar, tvContent, tvMessage, tvTitle);
                                    btnConfirm.setOnClickListener(new ClickActionListener(1, this));
                                    tvTitle.setText(d.getString(R.string.firmware_upgrade_title, this.firmwareName));
                                    tvMessage.setText(d.getString(this.compatMode ? R.string.firmware_upgrade_success
                                            : R.string.firmware_upgrade_success_compat));
                                    // The binding is stored only after every required view was
                                    // found. If any view is missing, the method throws and binding
                                    // stays null, so listener updates are then skipped.
                                    this.binding = deviceManageBinding;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its full resource name so the exception
        // message is readable.
        String resourceName = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Called by DfuProgressListenerImpl for service errors and for aborts with code -7. The
     * message is formatted into firmware_upgrade_error. With no binding the view changes are
     * skipped, but the logging and the report still run.
     */
    public final void showError(int errorCode, String message) {
        x4.a_2.r("message", message);
        DeviceManageBinding deviceManageBinding = this.binding;
        TextView tvMessage;
        if (deviceManageBinding != null) {
            tvMessage = (AppCompatTextView) deviceManageBinding.tvMessage;
        } else {
            tvMessage = null;
        }

        if (tvMessage != null) {
            tvMessage.setText(d.getString(R.string.firmware_upgrade_error, message));
        }

        deviceManageBinding = this.binding;
        if (deviceManageBinding != null) {
            ((Group) deviceManageBinding.groupProgress).setVisibility(8);
            ((Group) deviceManageBinding.groupFinish).setVisibility(0);
        }

        String logMessage = "DFU for device " + this.address + " error: " + message;
        x4.a_2.r("message", logMessage);
        LogLevel level = LogLevel.WARN;
        // LogHolder.logger may be null, in which case the warning is dropped but the failure
        // report below is still started.
        Logger2 logger = LogHolder.logger;
        if (logger != null) {
            logger.log(level, "DfuProcess", logMessage, true);
        }

        // The report carries errorCode and the raw message rather than the formatted log line. It
        // runs in the global scope, so it can outlive the popup.
        f4.i_2.y(this.scope, null, 0, new DfuFailReporter(this, errorCode, message, null), 3);
    }
}
