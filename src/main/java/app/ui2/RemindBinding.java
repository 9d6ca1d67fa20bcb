/*
 * Holds a reminder popup's root and four views, assigned once from views the caller passes in, and
 * getRoot returns the root for display. The constructor takes them in the same order the class
 * comment lists the layout ids: confirm button, icon, content text, title text.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.FskMaterialButton;

/** Views of popup_remind: btn_confirm, iv_icon, tv_content, tv_title. */
public final class RemindBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FskMaterialButton confirmButton;
    public final ImageView icon;
    public final TextView contentText;
    public final TextView titleText;

    public RemindBinding(ConstraintLayout root, FskMaterialButton confirmButton, ImageView icon, TextView contentText, TextView titleText) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.icon = icon;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
