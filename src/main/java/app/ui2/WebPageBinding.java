/*
 * View holder for a page with a web view and a toolbar, where type decides how root is cast when
 * it is returned. The typed constructor fixes type at 1, and the generic one takes any value.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.FskToolbar;
import com.talvedor.felix.widget.FskWebView;

public final class WebPageBinding implements ViewBinding {

    public final ViewGroup root;
    public final View webView;
    public final View toolbar;
    public final int type;

    public WebPageBinding(ViewGroup root, View webView, View toolbar, int type) {
        this.type = type;
        this.root = root;
        this.webView = webView;
        this.toolbar = toolbar;
    }
	
	/**
	 * Every branch makes the same cast, so the result does not depend on type; a root that is not
	 * a ConstraintLayout throws ClassCastException.
	 */
	public final ConstraintLayout getRootLayout() {
        switch (this.type) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (ConstraintLayout) this.root;
            case 2:
                return (ConstraintLayout) this.root;
            case 3:
                return (ConstraintLayout) this.root;
            case 5:
                return (ConstraintLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        // Only type 4 expects a CardView root; every other value, including the default, needs a
        // ConstraintLayout.
        switch (this.type) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            case 2:
                return getRootLayout();
            case 3:
                return getRootLayout();
            case 4:
                return (CardView) this.root;
            default:
                return getRootLayout();
        }
    }

    /**
     * Arguments are ordered root, toolbar, webView, unlike the generic constructor's root,
     * webView, toolbar.
     */
    public WebPageBinding(ConstraintLayout root, FskToolbar toolbar, FskWebView webView) {
        this.type = 1;
        this.root = root;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
