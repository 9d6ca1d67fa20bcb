/*
 * View holder for a ConstraintLayout with two FskAutoTextButtons and two AppCompatTextViews, all
 * passed in already found by the caller, plus a type code stored alongside them.
 */
package app.ui2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.FskAutoTextButton;

public final class ActionBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final FskAutoTextButton buttonOne;

    public final FskAutoTextButton buttonTwo;

    public final AppCompatTextView textOne;

    public final AppCompatTextView textTwo;
	public final int type;

    public ActionBinding(ConstraintLayout root, 
						 FskAutoTextButton buttonOne,  
                         FskAutoTextButton buttonTwo,  
                         AppCompatTextView textOne,  
                         AppCompatTextView textTwo,int type) {
        this.type=type;
		this.root = root;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    /**
     * The switch has only a default branch, so root is returned whatever type holds.
     */
    @Override
    public final View getRoot() {
        switch (this.type) {
            default:
                return this.root;
        }
    }
}
