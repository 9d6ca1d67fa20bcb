package app.ui2;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;

/**
 * The user info popup's views (popup_user_settings), under the names its confirm handler
 * (DialogClickListener's default case) reads: the patient type group with its ET button, the work
 * mode group with its treatment ("experiment") button, the study id.
 */
public final class UserSettingsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextInputEditText inputStudyId;
    public final RadioGroup groupDiagnosis;
    public final RadioButton radioEt;
    public final RadioGroup groupStudyType;
    public final RadioButton radioExperiment;

    public UserSettingsBinding(ConstraintLayout root, FskMaterialButton btnCancel, FskAutoTextButton btnConfirm,
                               TextInputEditText inputStudyId, RadioButton modeCollect, RadioButton modeTreatment,
                               RadioGroup patientType, RadioButton typeEt, RadioButton typePd, RadioGroup workMode) {
        this.root = root;
        this.inputStudyId = inputStudyId;
        this.groupDiagnosis = patientType;
        this.radioEt = typeEt;
        this.groupStudyType = workMode;
        this.radioExperiment = modeTreatment;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
