/*
 * Sets defaultValue to 0 on load; the static block also reads AnimationDefaults.interpolator,
 * which initializes that class, and builds a main-looper Handler with MessageCallback(1).
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import i5.AnimationDefaults;

import z2.MessageCallback;

public abstract class UiConstants {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        LinearInterpolator linearInterpolator = AnimationDefaults.interpolator;

        new Handler(Looper.getMainLooper(), new MessageCallback(1));
    }
}
