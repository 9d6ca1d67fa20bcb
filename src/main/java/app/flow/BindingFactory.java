package app.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

/* Until the calibration screen is in the build (case 0):
import app.ui2.CalibrationBinding;
*/
import app.ui2.HandSelectBinding;
import app.util.CoroutineUtils;

import com.talvedor.felix.R;
/*
import com.talvedor.felix.widget.CalibrationInput;
*/
import com.talvedor.felix.widget.DeviceList;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;
import com.talvedor.felix.widget.HandSelector;

import k7.q_2;

import l7.h_2;

import x4.a_2;

/**
 * kind 0 inflates and binds the calibration layout, and any other kind the hand-select layout. The
 * saved-state argument is read but never used.
 */
public final class BindingFactory extends h_2 implements q_2 {

    public final int kind;

    /**
     * Shared instances. Constructing with any kind other than 0 also produces the hand-select
     * binding.
     */
    public static final BindingFactory CALIBRATION = new BindingFactory(0);
    public static final BindingFactory HAND_SELECT = new BindingFactory(1);

    public BindingFactory(int kind) {
        super(3);
        this.kind = kind;
    }

    @Override
    public final Object g(Object arg0, Object arg1, Object arg2) {
        switch(this.kind) {
            /* Case 0 waits for the calibration screen (CalibrationBinding, CalibrationInput, fragment_calibration): once built, drop this line and its closing one.
            case 0: {
                LayoutInflater inflater = (LayoutInflater)arg0;
                ViewGroup parent = (ViewGroup)arg1;
                Bundle savedInstanceState = (Bundle)arg2;
                a_2.r("layoutInflater", inflater);
                // attachToRoot is false, so the view comes back detached. parent only supplies the
                // layout params.
                View view = inflater.inflate(R.layout.fragment_calibration, parent, false);
                // id is updated before each lookup, so the exception below names the first
                // required view that is missing. Lookups stop at that first miss.
                int id = R.id.btn_set_defaults;
                FskAutoTextButton setDefaultsButton = (FskAutoTextButton)CoroutineUtils.findChildViewById(view, R.id.btn_set_defaults);
                if(setDefaultsButton != null) {
                    id = R.id.btn_start;
                    FskMaterialButton startButton = (FskMaterialButton)CoroutineUtils.findChildViewById(view, R.id.btn_start);
                    if(startButton != null) {
                        id = R.id.input_1;
                        CalibrationInput input1 = (CalibrationInput)CoroutineUtils.findChildViewById(view, R.id.input_1);
                        if(input1 != null) {
                            id = R.id.input_2;
                            CalibrationInput input2 = (CalibrationInput)CoroutineUtils.findChildViewById(view, R.id.input_2);
                            if(input2 != null) {
                                id = R.id.input_3;
                                CalibrationInput input3 = (CalibrationInput)CoroutineUtils.findChildViewById(view, R.id.input_3);
                                if(input3 != null) {
                                    id = R.id.input_layout;
                                    NestedScrollView inputLayout = (NestedScrollView)CoroutineUtils.findChildViewById(view, R.id.input_layout);
                                    if(inputLayout != null) {
                                        id = R.id.shadow_layout_1;
                                        // The three shadow layouts must exist, but they are not
                                        // kept in the binding.
                                        if(CoroutineUtils.findChildViewById(view, R.id.shadow_layout_1) != null) {
                                            id = R.id.shadow_layout_2;
                                            if(CoroutineUtils.findChildViewById(view, R.id.shadow_layout_2) != null) {
                                                id = R.id.shadow_layout_3;
                                                if(CoroutineUtils.findChildViewById(view, R.id.shadow_layout_3) != null) {
                                                    // The root must be a ConstraintLayout. Any other
                                                    // root type throws ClassCastException, not the
                                                    // NullPointerException below.
                                                    return new CalibrationBinding(((ConstraintLayout)view), setDefaultsButton, startButton, input1, input2, input3, inputLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The message carries the full resource name, e.g. "com.talvedor.felix:id/input_2"
                // when the second input is absent.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
            */
            default: {
                LayoutInflater inflater = (LayoutInflater)arg0;
                ViewGroup parent = (ViewGroup)arg1;
                Bundle savedInstanceState = (Bundle)arg2;
                a_2.r("layoutInflater", inflater);
                View view = inflater.inflate(R.layout.fragment_hand_select, parent, false);
                // Same pattern as the calibration branch. Every view that is checked here is also
                // kept in the binding.
                int id = R.id.btn_next;
                FskAutoTextButton nextButton = (FskAutoTextButton)CoroutineUtils.findChildViewById(view, R.id.btn_next);
                if(nextButton != null) {
                    id = R.id.device_list;
                    DeviceList deviceList = (DeviceList)CoroutineUtils.findChildViewById(view, R.id.device_list);
                    if(deviceList != null) {
                        id = R.id.hand_selector_1;
                        HandSelector handSelector1 = (HandSelector)CoroutineUtils.findChildViewById(view, R.id.hand_selector_1);
                        if(handSelector1 != null) {
                            id = R.id.hand_selector_2;
                            HandSelector handSelector2 = (HandSelector)CoroutineUtils.findChildViewById(view, R.id.hand_selector_2);
                            if(handSelector2 != null) {
                                id = R.id.progress_bar;
                                ProgressBar progressBar = (ProgressBar)CoroutineUtils.findChildViewById(view, R.id.progress_bar);
                                if(progressBar != null) {
                                    id = R.id.tv_adding;
                                    AppCompatTextView addingText = (AppCompatTextView)CoroutineUtils.findChildViewById(view, R.id.tv_adding);
                                    if(addingText != null) {
                                        // The root is cast to ConstraintLayout here as well.
                                        return new HandSelectBinding(((ConstraintLayout)view), nextButton, deviceList, handSelector1, handSelector2, progressBar, addingText);
                                    }
                                }
                            }
                        }
                    }
                }

                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
    }
}
