/*
 * Lets the user edit a study id. The constructor stores the current id and a StudyIdAction as the
 * ValueCallback, passes the layout to s and sets c.B to 16. o checks for the cancel and confirm
 * buttons, the id input and the title, and keeps them in an InputPopupBinding. It then fills the
 * input with the current id, hands the input to c.z and attaches StudyIdClickListener to both
 * buttons. A missing view raises a NullPointerException with its resource name.
 */
package com.talvedor.felix.widget;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.ui.SettingsActivity;
import com.google.android.material.textfield.TextInputEditText;

import binding.InputPopupBinding;

import bindings.ViewFinder;

import functions.ValueCallback;

import popups.StudyIdClickListener;

import screens.StudyIdAction;

public final class StudyIdPopup extends FskBaseContextPopup {
    public InputPopupBinding binding;
    public final String initialStudyId;
    public final ValueCallback listener;

    public StudyIdPopup(SettingsActivity settingsActivity, String str, StudyIdAction studyIdAction) {
        super(settingsActivity);
        this.initialStudyId = str;
        this.listener = studyIdAction;
        s(R.layout.popup_study_id);
        c.B = 16;
    }

    @Override
    public final void o(View view) {
        int missingId = R.id.btn_cancel;
        FskAutoTextButton btnCancel = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.btn_confirm;
            FskAutoTextButton btnConfirm = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_confirm);
            if (btnConfirm != null) {
                missingId = R.id.input_study_id;
                TextInputEditText studyId = (TextInputEditText) ViewFinder.findChild(view, R.id.input_study_id);
                if (studyId != null) {
                    missingId = R.id.tv_title;
                    if ((TextView) ViewFinder.findChild(view, R.id.tv_title) != null) {
                        this.binding = new InputPopupBinding((ConstraintLayout) view, btnCancel, btnConfirm, studyId, 1);
                        // TextView treats null text as empty, and the selection then falls to 0.
                        // For an id of AB12, the cursor is placed at index 4, after the last
                        // character, so typing appends to the id.
                        studyId.setText(initialStudyId);
                        studyId.setSelection(initialStudyId != null ? initialStudyId.length() : 0);
                        this.c.z = studyId;
                        this.c.l(1024, true);
                        InputPopupBinding binding = this.binding;
                        // Cancel is index 0 and confirm is index 1. Both buttons are read back
                        // from the binding just stored, so they are the same views found above.
                        binding.btnCancel.setOnClickListener(new StudyIdClickListener(this, 0));
                        InputPopupBinding binding2 = this.binding;
                        binding2.btnConfirm.setOnClickListener(new StudyIdClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
