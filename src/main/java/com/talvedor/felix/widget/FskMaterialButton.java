/*
 * MaterialButton with its state list animator cleared, so pressing or enabling it no longer
 * animates properties such as elevation. The two-argument constructor delegates to the
 * three-argument one with materialButtonStyle, so both ways of building it clear the animator.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;

import checks.Checks;

import com.talvedor.felix.R;
import com.google.android.material.button.MaterialButton;

public class FskMaterialButton extends MaterialButton {
    public FskMaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialButtonStyle);
        Checks.checkNotNullParameter("context", context);
    }

    public FskMaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Checks.checkNotNullParameter("context", context);
        setStateListAnimator(null);
    }
}
