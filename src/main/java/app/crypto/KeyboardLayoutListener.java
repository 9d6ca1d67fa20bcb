/*
 * Runs on every global layout pass of the owner's decor view and compares the visible window
 * height with the owner's lastHeight. On a change of 200 pixels or more it moves the owner's
 * LoginOffsetAnimator: up when the area shrinks by more than translationLimit, back to 0 when it
 * grows. lastHeight is updated only on the first pass and on changes past that threshold.
 */
package app.crypto;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.flow.LoginOffsetAnimator;

import intrinsics.Intrinsics;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardVisibilityObserver owner;

    public KeyboardLayoutListener(KeyboardVisibilityObserver keyboardVisibilityObserver) {
        this.owner = keyboardVisibilityObserver;
    }

    @Override
    public final void onGlobalLayout() {
        KeyboardVisibilityObserver owner = this.owner;
        Intrinsics.checkNotNullParameter("this$0", owner);
        Rect rect = new Rect();
        View view = owner.decorView;
        view.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();

        int lastHeight = owner.lastHeight;
        // The first pass only records the height, because there is no baseline to compare with
        // yet.
        if (lastHeight == 0) {
            owner.lastHeight = height;
        }
        else if (lastHeight != height) {

            // positive when the visible area shrank, e.g. the keyboard opened
            int delta = lastHeight - height;
            // Smaller changes leave lastHeight alone, so the next pass measures against the old
            // baseline again.
            if (Math.abs(delta) >= 200) {
                owner.lastHeight = height;

                LoginOffsetAnimator animator = owner.sheet;

                if (animator != null) {
                    if (delta > 0) {
                        // Moves only when delta exceeds translationLimit. A limit of 300 with an
                        // 800-pixel shrink gives -500, and the sheet animates there; a limit of
                        // 900 gives 100, and nothing moves.
                        int intValue = ((Number) animator.activity.translationLimit.getValue()).intValue() - delta;
                        if (intValue < 0) {
                            animator.animateTranslationY(intValue);
                        }
                    }
                    else {
                        // Any growth past the threshold returns the sheet to translation 0.
                        animator.animateTranslationY(0.0f);
                    }
                }
            }
        }
    }
}
