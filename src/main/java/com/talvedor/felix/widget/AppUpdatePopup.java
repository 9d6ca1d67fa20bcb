/*
 * Shows an app update prompt whose install button is always wired and whose cancel button depends
 * on the mandatory flag. The constructor stores the target uri and the flag, then picks the
 * layout. bindView finds the four required views, failing with a NullPointerException that names
 * the first one absent. It then attaches AppUpdateClickListener instances, told apart by an int
 * code.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;

import popupclicks.AppUpdateClickListener;

import views.ViewLookup;

import viewutil.ViewUtils;

public final class AppUpdatePopup extends FskBaseContextPopup {

    public final boolean mandatory;
    public final Uri uri;

    public AppUpdatePopup(Context context, Uri uri, boolean mandatory) {
        super(context);
        this.uri = uri;
        this.mandatory = mandatory;
        setLayout(R.layout.popup_app_update);
    }

    @Override
    public final void bindView(View contentView) {
        // i always holds the id being looked up, so when a lookup fails the error below names
        // exactly that view.
        int i = R.id.btn_cancel;

        FskAutoTextButton cancelBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
        if (cancelBtn != null) {
            i = R.id.btn_install;
            FskAutoTextButton installBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
            if (installBtn != null) {
                i = R.id.tv_content;
                AppCompatTextView contentTxt = (AppCompatTextView) ViewLookup.findChildViewById(contentView, i);
                if (contentTxt != null) {
                    i = R.id.tv_title;
                    AppCompatTextView titleTxt = (AppCompatTextView) ViewLookup.findChildViewById(contentView, i);
                    if (titleTxt != null) {
                        // layout root is expected to be a ConstraintLayout
                        ConstraintLayout root = (ConstraintLayout) contentView;
                        // A mandatory update hides cancel and gives it no listener, leaving
                        // install as the only button; trackInStack(false) is applied in this case
                        // only.
                        if (mandatory) {
                            ViewUtils.setVisible(cancelBtn, false);
                            trackInStack(false);
                        } else {
                            cancelBtn.setOnClickListener(new AppUpdateClickListener(this, 0));
                        }
                        installBtn.setOnClickListener(new AppUpdateClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
