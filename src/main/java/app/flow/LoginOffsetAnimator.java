/*
 * Slides the login form's root view vertically to a given offset with a short property animation.
 */
package app.flow;

import android.animation.ObjectAnimator;

import app.ui2.FormBinding;

import com.talvedor.felix.ui.LoginActivity;

import x4.a_2;

public final class LoginOffsetAnimator {

    public final LoginActivity activity;

    public LoginOffsetAnimator(LoginActivity loginActivity) {
        super();
        this.activity = loginActivity;
    }

    public final void animateTranslationY(float offset) {
        FormBinding binding = this.activity.binding;
        // Without a binding there is nothing to animate; the method ends in a throw, so calling it
        // before the activity sets binding fails.
        if(binding == null) {
            a_2.Z("binding");
            throw null;
        }

        // With a single value, ofFloat animates from the view's current translationY to offset, so
        // each call starts where the last one left the view; an offset of 0 returns the form to
        // its laid-out position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.root, "translationY", new float[]{offset});
        animator.setDuration(200L);
        animator.start();
    }
}
