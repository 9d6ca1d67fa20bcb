/*
 * Holds the calibration screen's views, already found by the caller, and gives several of them a
 * second or third name. Each alias is a final field assigned from the same argument, so every name
 * of a view points at one object and a change made through any name shows through the others.
 */
package app.ui2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.CalibrationInput;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;

/**
 * Views of fragment_calibration (BindingFactory.CALIBRATION). The files read it under three
 * spellings: the fragment (input1..3, btnSetDefaults, btnSave, rootView) and CalibrationStateHandler
 * (inputOne..Three, firstButton, secondButton); each spelling names the same view.
 */
public final class CalibrationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FskAutoTextButton btnSetDefaults;
    /**
     * Also stored as btnSave and secondButton.
     */
    public final FskMaterialButton btnStart;
    /**
     * input1, input2 and input3 are also inputOne, inputTwo and inputThree, in that order.
     */
    public final CalibrationInput input1;
    public final CalibrationInput input2;
    public final CalibrationInput input3;
    public final NestedScrollView inputLayout;

    public final FskMaterialButton btnSave;
    public final CalibrationInput inputOne;
    public final CalibrationInput inputTwo;
    public final CalibrationInput inputThree;
    public final FskAutoTextButton firstButton;
    public final FskMaterialButton secondButton;

    /**
     * Seven views come in, and the six alias fields are copied from them, so callers pass each
     * view once and the names cannot point apart.
     */
    public CalibrationBinding(ConstraintLayout rootView, FskAutoTextButton btnSetDefaults, FskMaterialButton btnStart,
                              CalibrationInput input1, CalibrationInput input2, CalibrationInput input3,
                              NestedScrollView inputLayout) {
        this.rootView = rootView;
        this.btnSetDefaults = btnSetDefaults;
        this.btnStart = btnStart;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
        this.inputLayout = inputLayout;
        this.btnSave = btnStart;
        this.inputOne = input1;
        this.inputTwo = input2;
        this.inputThree = input3;
        this.firstButton = btnSetDefaults;
        this.secondButton = btnStart;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
