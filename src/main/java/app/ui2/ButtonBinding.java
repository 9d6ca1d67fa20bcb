/*
 * View holder for button layouts, built by one of three constructors: a generic one that takes any
 * type, and two typed ones that fix type at 3 and 2. The fields are declared with wide types, so
 * what contentView, button and iconView actually hold depends on the constructor used. getRoot
 * returns root for every type.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ButtonBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * Holds an ImageView from the type-3 constructor, a TextInputEditText from the type-2
     * constructor, or any View from the generic one.
     */
    public final View contentView;

    public final AppCompatButton button;

    public final TextView titleText;

    /**
     * Holds a TextView from the type-3 constructor, an FskAutoTextButton from the type-2
     * constructor, or any View from the generic one.
     */
    public final View iconView;
		public final int type;

    // Generic constructor; type selects how the root is returned
    public ButtonBinding(ConstraintLayout root,
                         AppCompatButton button,
                         View contentView,
                         View iconView,
                         TextView titleText,int type) {
        this.type=type;
		this.root = root;
        this.button = button;
        this.contentView = contentView;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    // Constructor for the FskMaterialButton layout
    public ButtonBinding(ConstraintLayout root,
                         FskMaterialButton button,
                         ImageView contentView,
                         TextView titleText,
                         TextView iconView) {
		this.type=3;
        this.root = root;
        // The value is stored in an AppCompatButton field, so FskMaterialButton must be an
        // AppCompatButton subtype for this to compile.
        this.button = button;
        this.contentView = contentView;
        this.titleText = titleText;
        this.iconView = iconView;
    }

    // Constructor for the FskAutoTextButton layout
    public ButtonBinding(ConstraintLayout root,
                         FskAutoTextButton iconView,
                         FskAutoTextButton button,
                         TextInputEditText contentView,
                         TextView titleText) {
        this.type=2;
        this.root = root;
        // The first FskAutoTextButton argument goes to iconView and the second to button, so
        // argument order decides which button is which.
        this.iconView = iconView;
        this.button = button;
        this.contentView = contentView;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        switch (this.type) {
            default:
                return this.root;
        }
    }
}
