/*
 * Mixed helper that holds static index and range checks, a growth-size calculation for
 * array-backed storage, a popup layout adjuster, and a factory driven by mode. The no-argument
 * constructor sets mode 27. The two-argument constructor keeps the listed variants and turns any
 * other value into 0. construct returns a sorted set, a deque, a concurrent sorted map or a sorted
 * map for modes 12 to 15, and a LinkedMap for anything else. The two-argument constructor never
 * yields 12 to 15, so instances built that way always get a LinkedMap. a adjusts WindowManager
 * params for a popup on newer API levels, depending on its helper's flags and gravity.
 */
package app.popup;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import compat.DisplayCutoutCompat;
import factory.LinkedMap;
import factory.ObjectFactory;
import logging.Logger;
import supply.InstanceProvider;

import java.util.ArrayDeque;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

public final class WindowManagerProxy implements ObjectFactory, InstanceProvider, razerdp.basepopup.s_2 {

    public static WindowManagerProxy instance;
    /**
     * Read only by construct to choose what it builds.
     */
    public int mode;

    public WindowManagerProxy() {
        this(27);
    }

    public WindowManagerProxy(int mode) {
        this.mode = mode;
    }

    public WindowManagerProxy(int variant, int ignored) {
        switch (variant) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                this.mode = variant;
                break;
            default:
                this.mode = 0;
                break;
        }
    }

    /**
     * Bounds are checked before order. For example, (2, 5, 4) throws IndexOutOfBoundsException,
     * while (3, 1, 4) throws IllegalArgumentException.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Valid element indexes run from 0 to size-1. checkPositionIndex below also accepts size
     * itself, as an insertion point at the end.
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Growth is by half: old 10 and min 11 give 15, while old 0 and min 10 give 10 because min
     * wins. Comparing by subtraction makes a wrapped sum count as past the limit. For example, old
     * 1,500,000,000 and min one more wrap the sum negative, and the result is clamped to
     * 2147483639. If min itself exceeds that limit, the result is Integer.MAX_VALUE.
     */
    public static int newCapacity(int oldCapacity, int minCapacity) {
        int capacity = oldCapacity + (oldCapacity >> 1);
        if (capacity - minCapacity < 0) {
            capacity = minCapacity;
        }
        if (capacity - 2147483639 > 0) {
            capacity = minCapacity > 2147483639 ? Integer.MAX_VALUE : 2147483639;
        }
        return capacity;
    }

    @Override
    public final void a(ViewGroup.LayoutParams layoutParams, razerdp.basepopup.c_2 helper) {
        // Leaves the params unchanged unless they are WindowManager params and a helper is given.
        if (!(layoutParams instanceof WindowManager.LayoutParams) || helper == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams2 = (WindowManager.LayoutParams) layoutParams;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 28 and later, the cutout mode of the window of the activity reached through a_5.d
        // is copied onto the popup; with no activity, nothing is copied.
        if (sdkInt >= 28) {
            Activity activity = helper.a_5.d;
            if (activity != null) {
                DisplayCutoutCompat.setLayoutInDisplayCutoutMode(layoutParams2, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
            }
        }
        // The fit-insets types are captured before any change on API 30 and later; below that they
        // are unused and held as 0.
        int fitInsetsTypes = sdkInt >= 30 ? layoutParams2.getFitInsetsTypes() : 0;
        // flag 8: the popup covers the status bar
        if (((helper.g & 8) != 0 ? 1 : 0) != 0) {
            Logger.log(1, "WindowManagerProxy", "applyHelper  >>>  覆盖状态栏");
            if (sdkInt >= 28) {
                int gravity = helper.d();
                // 48 and 80 are Gravity.TOP and Gravity.BOTTOM; other gravities skip this change.
                if (gravity == 48 || gravity == 80) {
                    com.mobile.auth.gatewayauth.activity.a_2.v(layoutParams2);
                }
            }
        }
        // From API 30, removes status and navigation bars from the fit-insets types, whether or not
        // flag 8 is set.
        if (sdkInt >= 30) {
            layoutParams2.setFitInsetsTypes((~WindowInsets.Type.statusBars()) & fitInsetsTypes & (~WindowInsets.Type.navigationBars()));
        }
    }

    @Override
    public final Object construct() {
        // Only modes 12 to 15 choose a specific collection; every other mode, including 0 and 27,
        // falls to a LinkedMap.
        switch (this.mode) {
            case 12:
                return new TreeSet();
            case 13:
                return new ArrayDeque();
            case 14:
                return new ConcurrentSkipListMap();
            case 15:
                return new TreeMap();
            default:
                return new LinkedMap(true);
        }
    }
}
