/*
 * View holder for menu and popup layouts, built by three constructors that set type to the given
 * value, to 1, or to 3. Each fills a different set of alias fields: the generic one sets infoCard
 * and loadingBar, the type-1 one sets btnCancel, tvContent and tvTitle, and the type-3 one sets
 * none. The aliases a constructor does not fill stay null, and getRoot returns root for every
 * type.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.FskAutoTextButton;
import com.google.android.material.button.MaterialButton;

public final class MenuBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final AppCompatButton buttonOne;

    public final View viewOne;

    public final View viewTwo;

    public final View viewThree;

    public final View labelText;
	public final int type;
    /**
     * Views under the names their popups read them by: ErrorPopup (popup_error) reads btn_cancel,
     * tv_content and tv_title; PhoneInfoPopup (popup_phone_info) reads info_card and loading_bar.
     */
    public View btnCancel, tvContent, tvTitle, infoCard, loadingBar;

    public MenuBinding(ConstraintLayout root,  
                       AppCompatButton buttonOne,
                       View viewOne,
					   View viewTwo,
			           View viewThree,
					   TextView labelText,int type) {
	    this.type=type;
	    this.root = root;
        this.buttonOne = buttonOne;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.labelText = labelText;
        this.infoCard = viewOne;
        this.loadingBar = viewTwo;
    }
	/**
	 * Argument order is buttonOne, viewOne, viewThree, labelText, viewTwo, which differs from the
	 * generic constructor's order.
	 */
	public MenuBinding(ConstraintLayout root,  
						FskAutoTextButton buttonOne,
						FskAutoTextButton viewOne,
						ImageView viewThree,
						TextView labelText,
						AppCompatTextView viewTwo) {
						
		this.type=1;
        this.root = root;
        this.buttonOne = buttonOne;
        this.viewOne = viewOne;
        this.viewThree = viewThree;
        this.labelText = labelText;
        this.viewTwo = viewTwo;
        this.btnCancel = buttonOne;
        this.tvContent = labelText;
        this.tvTitle = viewTwo;
						
    }
	
	public MenuBinding(ConstraintLayout root,  
						MaterialButton buttonOne, 
						ImageButton viewOne,  
						AppCompatImageView labelText, 
						AppCompatTextView viewTwo, 
						AppCompatTextView viewThree) {
		this.type=3;
        this.root = root;
        this.buttonOne = buttonOne;
        this.viewOne = viewOne;
		// labelText holds an AppCompatImageView here, which the View-typed field accepts.
		this.labelText = labelText;
		this.viewTwo = viewTwo;
		this.viewThree = viewThree;
    }

    @Override
    public final View getRoot() {
        switch (this.type) {
            default:
                return this.root;
        }
    }
}
