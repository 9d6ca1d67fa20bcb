/*
 * View holder whose constructors each set type: the generic one takes it as an argument, the video
 * layout sets 1 and the EntryCard layout sets 0. getRoot uses type to decide how root is cast: 0
 * to 3 go through getRootLayout as a ConstraintLayout, and any other value casts root to
 * LinearLayout. Only the generic constructor fills the alias fields, so they stay null otherwise.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import bg.devlabs.fullscreenvideoview.FullscreenVideoView;

import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.EntryCard;
import com.talvedor.felix.widget.FskToolbar;

public final class ContentBinding implements ViewBinding {
    public final ViewGroup root;
    public final View contentView;
    public final View contentLayout;
	public final View toolbar;
    public final int type;
    /**
     * The generic constructor's views under the names their widgets read them by: FskToolbar (type 3)
     * reads btn_settings and toolbar_title, SeeMoreTextView (type 4) tv_content and btn_see_more.
     */
    public View settingsButton, titleView, contentText, toggleText;

    // Generic constructor; type selects how the root is returned
public ContentBinding( ViewGroup root, View contentLayout, TextView contentView, TextView toolbar,int type) {
    // A caller passing type 0 to 3 must give a ConstraintLayout root, and any other type a
    // LinearLayout root, or getRoot throws ClassCastException.
    this.type = type;
    this.root = root;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.toolbar = toolbar;
    // One TextView serves under two alias names, so a change made through settingsButton or
    // through contentText reaches the same view.
    this.settingsButton = this.contentText = contentView;
    this.titleView = toolbar;
    // The layout passed in also becomes toggleText.
    this.toggleText = contentLayout;
}

    // Constructor for the FullscreenVideoView layout
public ContentBinding(ConstraintLayout root, FskToolbar toolbar, RelativeLayout container, FullscreenVideoView contentView) {
    this.type = 1;
    this.root = root;
    this.toolbar = toolbar;
    this.contentLayout = container;
    this.contentView = contentView;
}
    // Constructor for the layout with an EntryCard
    public ContentBinding(ConstraintLayout root, EntryCard entryCard, ConstraintLayout contentLayout, FskToolbar toolbar) {
        this.type = 0;
        this.root = root;
        this.contentView = entryCard;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        switch (type) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            case 2:
                return getRootLayout();
            case 3:
                return getRootLayout();
            default:
                return (LinearLayout) root;
        }
    }

    /**
     * Every branch makes the same cast, so the result does not depend on type; a root that is not
     * a ConstraintLayout throws ClassCastException.
     */
    public final ConstraintLayout getRootLayout() {
        switch (type) {
            case 0:
                return (ConstraintLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (ConstraintLayout) root;
            default:
                return (ConstraintLayout) root;
        }
    }
}
