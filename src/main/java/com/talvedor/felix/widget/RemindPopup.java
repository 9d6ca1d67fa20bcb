/*
 * Shows a reminder with an icon, a title, content text and one confirm button. o looks up those
 * four views, stores them in a RemindPopupBinding and attaches a PopupClickListener to the button.
 * The public setters then change the icon, content, title and button text through that binding.
 * The constructor also posts a PopupPostTask to the content view, carrying a height limit.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;

import binding.RemindPopupBinding;

import bindings.ViewFinder;

import shared.PopupClickListener;

import tasks.PopupPostTask;

public final class RemindPopup extends FskBaseContextPopup {
    public RemindPopupBinding binding;
    public View.OnClickListener clickListener;

    public RemindPopup(Context context) {
        super(context);
        s(R.layout.popup_remind);

        // 90% of the screen height
        int maxHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.9);
        // Resources.getSystem gives metrics for the whole display, not for this context. For a
        // display 2400 px tall, the limit passed on is 2160 px. Posting the task makes it run
        // later, from the content view's queue, instead of inside the constructor.
        RemindPopupBinding binding = this.binding;
        ((TextView) binding.tvContent).post(new PopupPostTask(maxHeight, 1, this));
    }

    /**
     * setIcon, setContent, setConfirmText and setTitle all take resource ids and go through
     * binding, which o assigns. While binding is still null, each of them throws
     * NullPointerException.
     */
    public final void setIcon(int i10) {
        RemindPopupBinding binding = this.binding;
        ((ImageView) binding.ivIcon).setImageResource(i10);
    }

    public final void setContent(int i10) {
        RemindPopupBinding binding = this.binding;
        ((TextView) binding.tvContent).setText(i10);
    }

    @Override
    public final void o(View view) {
        int missingId = R.id.btn_confirm;
        FskMaterialButton btnConfirm = (FskMaterialButton) ViewFinder.findChild(view, R.id.btn_confirm);
        if (btnConfirm != null) {
            missingId = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewFinder.findChild(view, R.id.iv_icon);
            if (ivIcon != null) {
                missingId = R.id.tv_content;
                TextView tvContent = (TextView) ViewFinder.findChild(view, R.id.tv_content);
                if (tvContent != null) {
                    missingId = R.id.tv_title;
                    TextView tvTitle = (TextView) ViewFinder.findChild(view, R.id.tv_title);
                    if (tvTitle != null) {
                        this.binding = new RemindPopupBinding((ConstraintLayout) view, btnConfirm, ivIcon, tvContent, tvTitle);
                        btnConfirm.setOnClickListener(new PopupClickListener(10, this));
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setConfirmText(int i10) {
        RemindPopupBinding binding = this.binding;
        ((FskMaterialButton) binding.btnConfirm).setText(i10);
    }

    public final void setTitle(int textRes) {
        RemindPopupBinding binding = this.binding;
        binding.tvTitle.setText(textRes);
    }

    public static final int DEFAULT_VALUE = 0;
}
