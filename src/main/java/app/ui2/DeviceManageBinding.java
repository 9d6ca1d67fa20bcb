/*
 * Binds either the device-manage screen, whose views are found by id after its layout is inflated,
 * or the firmware-update popup, whose views are handed in. On the screen path, inflate runs the
 * private constructor, which looks up eight views through find and stops at the first missing one.
 * The popup path stores its seven views as given, and only root is set on both paths.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import android.widget.ProgressBar;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskToolbar;
import com.talvedor.felix.widget.KeyValueCard;

/**
 * The device-manage views under one name, as the files use it for two layouts: the screen
 * (activity_device_manage: toolbar, the status, firmware, info and defaults cards, the three
 * actions) and the firmware-update progress popup (popup_dfu_progress), whose fields the other
 * constructor fills. The fields of the layout not bound stay null.
 */
public final class DeviceManageBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * These fields are not final, so code holding the binding can replace a view after
     * construction.
     */
    public FskToolbar toolbar;
    public KeyValueCard statusCard;
    public KeyValueCard firmwareCard;
    public KeyValueCard deviceInfoCard;
    public KeyValueCard defaultsCard;
    public AppCompatButton btnPulseParam;
    public AppCompatButton btnSwitchHands;
    public AppCompatButton btnDisconnect;

    public FskAutoTextButton btnConfirm;
    public Group groupFinish;
    public Group groupProgress;
    public ProgressBar progressBar;
    public AppCompatTextView tvContent;
    public AppCompatTextView tvMessage;
    public AppCompatTextView tvTitle;

    /**
     * The cast to ConstraintLayout throws ClassCastException if the layout's root is of another
     * class.
     */
    private DeviceManageBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.toolbar = find(root, R.id.toolbar);
        this.statusCard = find(root, R.id.status_card);
        this.firmwareCard = find(root, R.id.firmware_card);
        this.deviceInfoCard = find(root, R.id.device_info_card);
        this.defaultsCard = find(root, R.id.defaults_card);
        this.btnPulseParam = find(root, R.id.btn_pulse_param);
        this.btnSwitchHands = find(root, R.id.btn_switch_hands);
        this.btnDisconnect = find(root, R.id.btn_disconnect);
    }

    /** The progress popup's views (DfuProgressPopup). */
    public DeviceManageBinding(ConstraintLayout root, FskAutoTextButton btnConfirm, Group groupFinish, Group groupProgress,
            ProgressBar progressBar, AppCompatTextView tvContent, AppCompatTextView tvMessage, AppCompatTextView tvTitle) {
        // Nothing is checked here: a null argument is stored as null.
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.groupFinish = groupFinish;
        this.groupProgress = groupProgress;
        this.progressBar = progressBar;
        this.tvContent = tvContent;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    /**
     * Inflated with no parent and not attached, so the root's XML layout_ attributes are not
     * applied, and adding it to a parent later gives it that parent's default layout params.
     */
    public static DeviceManageBinding inflate(LayoutInflater inflater) {
        return new DeviceManageBinding(inflater.inflate(R.layout.activity_device_manage, null, false));
    }

    /**
     * T is taken from the field being assigned and the cast is unchecked here, so a view of the
     * wrong class throws ClassCastException at that assignment in the constructor.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the id's full name, in the form package:id/toolbar, so the
            // message names the missing view.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
