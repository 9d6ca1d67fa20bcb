/*
 * Builds a KeyboardLayoutListener for the activity's decor view and registers it in the
 * constructor, so watching starts at once. Nothing moves until sheet is assigned, and lastHeight
 * stays 0 until the first layout pass sets it.
 */
package app.crypto;

import android.app.Activity;
import android.view.View;

import app.flow.LoginOffsetAnimator;

import intrinsics.Intrinsics;

public final class KeyboardVisibilityObserver {
    public LoginOffsetAnimator sheet;

    public int lastHeight;

    public final View decorView;

    public final KeyboardLayoutListener layoutListener;

    public KeyboardVisibilityObserver(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue("getDecorView(...)", decorView);
        this.decorView = decorView;
        this.layoutListener = new KeyboardLayoutListener(this);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }
}
