/*
 * Shows a form for a user's study id, patient type and work mode, prefilled from a UserInfo. The
 * constructor stores the user, the callback and showCancel before setting the content view.
 * bindView checks that every required view is present, builds a UserSettingsBinding, copies the
 * user's values into the inputs, and wires the cancel and confirm buttons. The confirm listener
 * receives the binding together with this popup, so it can read the edited values when clicked.
 */
package app.popup;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ClickActionListener;
import app.base.DialogClickListener;
import app.base.ManagedPopup;
import app.flow.SettingsUserInfoHandler;
import app.ui2.UserSettingsBinding;
import app.util.CoroutineUtils;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.UserInfo;
import com.talvedor.felix.ui.SettingsActivity;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Popup for user settings.
 * Displays the study id input and lets the user
 * choose the patient type and the work mode.
 */
public final class UserSettingsPopup extends ManagedPopup {
    /**
     * May be null, in which case bindView leaves the inputs at their layout defaults.
     */
    public final UserInfo user;
    /**
     * Declared as k7.l_2 and filled by the constructor with a SettingsUserInfoHandler.
     */
    public final k7.l_2 callback;
    /**
     * Set to true by the constructor; bindView uses it for the cancel button's visibility.
     */
    public final boolean showCancel;

    public UserSettingsPopup(SettingsActivity parent, UserInfo user, SettingsUserInfoHandler callback) {
        super(parent);
        this.user = user;
        this.callback = callback;
        showCancel = true;
        // user and showCancel are assigned before the content view is set, in case binding runs
        // during that call.
        setContentView(R.layout.popup_user_settings);
        setKeyboardAdaptive(true);
    }


    @Override
    public final void bindView(View contentView) {
        x4.a_2.r("contentView", contentView);
        // id moves to each view just before its lookup, so the exception at the end names the
        // first view missing from popup_user_settings.
        int id = R.id.btn_cancel;
        FskMaterialButton btnCancel = (FskMaterialButton) CoroutineUtils.findChildViewById(contentView, R.id.btn_cancel);
        if (btnCancel != null) {
            id = R.id.btn_confirm;
            FskAutoTextButton btnConfirm = (FskAutoTextButton) CoroutineUtils.findChildViewById(contentView, R.id.btn_confirm);
            if (btnConfirm != null) {
                id = R.id.input_study_id;
                TextInputEditText inputStudyId = (TextInputEditText) CoroutineUtils.findChildViewById(contentView, R.id.input_study_id);
                if (inputStudyId != null) {
                    id = R.id.input_table;
                    // input_table, the three table rows and tv_title are only checked for
                    // presence; they are not kept in the binding.
                    if ((TableLayout) CoroutineUtils.findChildViewById(contentView, R.id.input_table) != null) {
                        id = R.id.mode_collect;
                        RadioButton modeCollect = (RadioButton) CoroutineUtils.findChildViewById(contentView, R.id.mode_collect);
                        if (modeCollect != null) {
                            id = R.id.mode_treatment;
                            RadioButton modeTreatment = (RadioButton) CoroutineUtils.findChildViewById(contentView, R.id.mode_treatment);
                            if (modeTreatment != null) {
                                id = R.id.patient_type;
                                RadioGroup patientType = (RadioGroup) CoroutineUtils.findChildViewById(contentView, R.id.patient_type);
                                if (patientType != null) {
                                    id = R.id.patient_type_row;
                                    if ((TableRow) CoroutineUtils.findChildViewById(contentView, R.id.patient_type_row) != null) {
                                        id = R.id.study_id_row;
                                        if ((TableRow) CoroutineUtils.findChildViewById(contentView, R.id.study_id_row) != null) {
                                            id = R.id.tv_title;
                                            if ((TextView) CoroutineUtils.findChildViewById(contentView, R.id.tv_title) != null) {
                                                id = R.id.type_et;
                                                RadioButton typeEt = (RadioButton) CoroutineUtils.findChildViewById(contentView, R.id.type_et);
                                                if (typeEt != null) {
                                                    id = R.id.type_pd;
                                                    RadioButton typePd = (RadioButton) CoroutineUtils.findChildViewById(contentView, R.id.type_pd);
                                                    if (typePd != null) {
                                                        id = R.id.work_mode;
                                                        RadioGroup workMode = (RadioGroup) CoroutineUtils.findChildViewById(contentView, R.id.work_mode);
                                                        if (workMode != null) {
                                                            id = R.id.work_mode_row;
                                                            if ((TableRow) CoroutineUtils.findChildViewById(contentView, R.id.work_mode_row) != null) {
                                                                // Collects only the inputs and buttons, in the order
                                                                // the UserSettingsBinding constructor takes them.
                                                                UserSettingsBinding binding = new UserSettingsBinding((ConstraintLayout) contentView,
                                                                        btnCancel, btnConfirm, inputStudyId, modeCollect, modeTreatment,
                                                                        patientType, typeEt, typePd, workMode);

                                                                // Read into a local once, so the null check and
                                                                // every use below see the same reference.
                                                                UserInfo user = this.user;
                                                                if (user != null) {
                                                                    // The study id is shown even when editing is
                                                                    // disabled; getStuModify decides whether the field
                                                                    // can be changed.
                                                                    inputStudyId.setText(user.getStudyId());
                                                                    TextInputEditText input = inputStudyId;
                                                                    boolean enabled = user.getStuModify();
                                                                    input.setEnabled(enabled);
                                                                    RadioGroup radioGroup = patientType;
                                                                    // Only the exact value PD selects the PD button; any
                                                                    // other patient type, for example ET, selects
                                                                    // typeEt.
                                                                    int checkId =
                                                                            x4.a_2.a(user.getExtraData().getPatientType(), "PD") ?
                                                                                    typePd.getId() :
                                                                                    typeEt.getId();
                                                                    radioGroup.check(checkId);
                                                                    // Likewise, only collection selects modeCollect, and
                                                                    // every other mode falls back to modeTreatment.
                                                                    checkId =
                                                                            x4.a_2.a(user.getExtraData().getMode(), "collection") ?
                                                                                    modeCollect.getId() :
                                                                                    modeTreatment.getId();
                                                                    workMode.check(checkId);
                                                                }

                                                                // The button's visibility follows showCancel; the
                                                                // listener below is attached either way.
                                                                CoroutineUtils.setVisible(btnCancel, showCancel);
                                                                btnCancel.setOnClickListener(new ClickActionListener(11, this));
                                                                // Confirm gets the binding as well as the popup,
                                                                // unlike cancel, which only gets the popup.
                                                                btnConfirm.setOnClickListener(new DialogClickListener(binding, 11, this));
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        String resourceName = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
