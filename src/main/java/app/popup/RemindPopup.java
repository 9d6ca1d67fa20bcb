/*
 * Shows a reminder dialog with a title, body text, an icon and one confirm button, and it cannot
 * be dismissed by tapping outside. bindView builds the RemindBinding from the content view and
 * wires the confirm button. The constructor then needs that binding to exist when it posts a
 * height-based action to the title view. The setters change the title, content, icon and button
 * text through the same binding and throw if it has not been set.
 */
package app.popup;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ManagedPopup;
import app.net.ClickListener;
import app.task.PostedAction;
import app.ui2.RemindBinding;
import app.util.CoroutineUtils;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskMaterialButton;

/**
 * Popup to remind user of important actions.
 */
public final class RemindPopup extends ManagedPopup {
    /**
     * Assigned only in bindView; every method that reads it throws if it is still null.
     */
    public RemindBinding binding;

    public View.OnClickListener onConfirm;


    /**
     * Minimal constructor.
     */
    public RemindPopup(Context context) {
        super(context);
        x4.a_2.r("context", context);
        setOutsideDismiss(false);
        setContentView(R.layout.popup_remind);

        // 90% of the screen height
        int heightPx = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.9);

        // Posting puts the action on the title view's message queue, so it runs later rather than
        // inline in this constructor.
        PostedAction action = new PostedAction(heightPx, 1, this);

        RemindBinding binding = this.binding;
        // binding is non-null here only if setContentView above has already run bindView;
        // otherwise the else branch throws.
        if (binding != null) {
            ((TextView) binding.titleText).post(action);
        } else {
            x4.a_2.Z("binding");
            throw null;
        }
    }


    @Override
    public final void bindView(View contentView) {
        x4.a_2.r("contentView", contentView);
        // i tracks the view being looked up, so the exception names the first missing one.
        int i = R.id.btn_confirm;
        FskMaterialButton button = (FskMaterialButton) CoroutineUtils.findChildViewById(contentView, R.id.btn_confirm);
        if (button != null) {
            i = R.id.iv_icon;
            ImageView iconView = (ImageView) CoroutineUtils.findChildViewById(contentView, R.id.iv_icon);
            if (iconView != null) {
                i = R.id.tv_content;
                TextView contentText = (TextView) CoroutineUtils.findChildViewById(contentView, R.id.tv_content);
                if (contentText != null) {
                    i = R.id.tv_title;
                    TextView titleText = (TextView) CoroutineUtils.findChildViewById(contentView, R.id.tv_title);
                    if (titleText != null) {
                        ConstraintLayout root = (ConstraintLayout) contentView;
                        binding = new RemindBinding(root, button, iconView, contentText, titleText);
                        // The confirm button's listener is given this popup as its owner, with
                        // mode 1.
                        button.setOnClickListener(new ClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        String resourceName = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Each setter takes a resource id and must be called after bindView.
     */
    public final void setButtonText(int textResId) {
        RemindBinding binding = this.binding;
        if (binding != null) {
            ((FskMaterialButton) binding.confirmButton).setText(textResId);
        } else {
            x4.a_2.Z("binding");
            throw null;
        }
    }


    public final void setContentText(int textResId) {
        RemindBinding binding = this.binding;
        if (binding != null) {
            binding.contentText.setText(textResId);
        } else {
            x4.a_2.Z("binding");
            throw null;
        }
    }


    public final void setIconResource(int drawableResId) {
        RemindBinding binding = this.binding;
        if (binding != null) {
            ((ImageView) binding.icon).setImageResource(drawableResId);
        } else {
            x4.a_2.Z("binding");
            throw null;
        }
    }


    public final void setTitleText(int textResId) {
        RemindBinding binding = this.binding;
        if (binding != null) {
            ((TextView) binding.titleText).setText(textResId);
        } else {
            x4.a_2.Z("binding");
            throw null;
        }
    }
}
