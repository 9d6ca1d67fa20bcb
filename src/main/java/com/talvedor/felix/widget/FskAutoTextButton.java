/*
 * Material button built through FskMaterialButton's three-argument constructor with the default
 * materialButtonStyle, which clears its state list animator. It then applies d_2.N and d_2.M to
 * itself, passing 8 and 20 converted through MapBuilders.toPx as the two sizes.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;

import checks.Checks;

import com.bumptech.glide.d_2;
import com.talvedor.felix.R;

import e2.MapBuilders;

public final class FskAutoTextButton extends FskMaterialButton {
    public FskAutoTextButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.materialButtonStyle);
        Checks.checkNotNullParameter("context", context);
        d_2.N(this);
        d_2.M(this,
                PADDING_SMALL,
                PADDING_MEDIUM
        );
    }

    public static final int PADDING_SMALL = (int) MapBuilders.toPx(8.0f);
    public static final int PADDING_MEDIUM = (int) MapBuilders.toPx(20.0f);
}
