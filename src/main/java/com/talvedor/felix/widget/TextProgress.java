/*
 * Shows a progress popup with a line of text. The main constructor keeps targetId, calls t(2),
 * calls r with the flag, passes the layout to s and writes the message into the bound text view;
 * the shorter constructor passes an empty targetId and false.
 */
package com.talvedor.felix.widget;

import android.content.Context;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;

import binding.TextProgressBinding;

import shared.BaseActivity;

public final class TextProgress extends FskBaseContextPopup {
    public final String targetId;

    public TextProgress(Context context, String str, String str2, boolean z10) {
        super(context);
        this.targetId = str2;
        t(2);
        r(z10);
        s(R.layout.widget_text_progress);
        TextProgressBinding.bind(h).tvText.setText(str);
    }

    public TextProgress(BaseActivity activity, String str) {
        this(activity, str, "", false);
    }
}
