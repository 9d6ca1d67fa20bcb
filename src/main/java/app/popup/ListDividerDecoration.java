/*
 * Draws a themed divider after every RecyclerView child except the last. The constructor reads the
 * divider from the theme's listDivider attribute and sets orientation to 1. When orientation is 1,
 * getItemOffsets reserves room for the divider below each item; otherwise it reserves room to the
 * item's right. onDraw paints the divider into that reserved strip. With no divider, the offsets
 * are zero and nothing is drawn.
 */
package app.popup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.diag.Logger2;
import app.log.LogHolder;

/**
 * List divider decoration for RecyclerViews.
 */
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * May be null when the theme lacks listDivider; both callbacks check for this before using it.
     */
    public Drawable divider;
    /**
     * 1 lays dividers out horizontally below items; any other value draws vertical dividers to
     * their right.
     */
    public int orientation;
    /**
     * Reused scratch rect for child bounds, so onDraw allocates nothing per child.
     */
    public final Rect bounds = new Rect();

    public static final int[] ATTRS = {android.R.attr.listDivider};

    /**
     * Constructor that retrieves divider drawable from theme.
     */
    public ListDividerDecoration(Context context) {
        super();
        x4.a_2.r("context", context);

        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        x4.a_2.q("obtainStyledAttributes(...)", typedArray);
        // The TypedArray is read here, before the recycle call below, after which it must not be
        // used.
        this.divider = typedArray.getDrawable(0);

        Drawable drawable = this.divider;
        if (drawable == null) {
            Logger2 logger = LogHolder.logger;
            if (logger != null) {
                logger.warn(
                        "DividerItemOpt",
                        "@android:attr/listDivider was not set in the theme "
                                + "used for this DividerItemDecoration. Please set "
                                + "that attribute all call setDrawable()",
                        true
                );
            }
        }
        typedArray.recycle();
        this.orientation = 1;
    }


    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        x4.a_2.r("outRect", outRect);
        x4.a_2.r("view", view);
        x4.a_2.r("parent", parent);
        x4.a_2.r("state", state);
        if (this.divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (this.orientation == 1) {
            // Only the bottom is inset, by the divider's intrinsic height, which is where onDraw
            // places it.
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }


    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        x4.a_2.r("c", canvas);
        x4.a_2.r("parent", parent);
        x4.a_2.r("state", state);
        // Without a layout manager there are no laid-out children to measure.
        if (parent.getLayoutManager() == null || this.divider == null) {
            return;
        }
        Rect rect = this.bounds;
        int childCount;
        View childAt;
        Drawable drawable;
        if (this.orientation == 1) {
            canvas.save();
            int left;
            int right;
            // When the list clips to padding, dividers span only the inner width and the canvas is
            // clipped so they cannot draw into the padding; otherwise they span the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
                right = parent.getWidth();
                left = 0;
            }
            // the last child gets no divider
            childCount = parent.getChildCount() - 1;
            // With zero children, childCount is -1 and the loop does not run.
            for (int i = 0; i < childCount; i++) {
                childAt = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(childAt, rect);
                float translationY = childAt.getTranslationY();
                // Math.round on NaN would return 0, so NaN is rejected explicitly.
                if (Float.isNaN(translationY)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // Translation is added so the divider follows animating items. For example, a
                // decorated bottom of 100 and a translationY of 3.4 give a bottom of 103, and with
                // a 2 px divider the top is 101.
                int bottom = Math.round(translationY) + rect.bottom;
                drawable = this.divider;
                x4.a_2.p(drawable);
                int top = bottom - drawable.getIntrinsicHeight();
                drawable = this.divider;
                x4.a_2.p(drawable);
                drawable.setBounds(left, top, right, bottom);
                drawable = this.divider;
                x4.a_2.p(drawable);
                drawable.draw(canvas);
            }
            canvas.restore();
        } else {
            canvas.save();
            int top;
            int bottom;
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                bottom = parent.getHeight();
                top = 0;
            }
            // the last child gets no divider
            childCount = parent.getChildCount() - 1;
            for (int i = 0; i < childCount; i++) {
                childAt = parent.getChildAt(i);
                // This branch measures through the layout manager, which was checked for null at
                // the top of onDraw.
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                x4.a_2.p(layoutManager);
                layoutManager.getDecoratedBoundsWithMargins(childAt, rect);
                float translationX = childAt.getTranslationX();
                if (Float.isNaN(translationX)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // Mirrors the vertical case on the x axis: the divider ends at the decorated right
                // edge plus translation and is its intrinsic width wide.
                int right = Math.round(translationX) + rect.right;
                drawable = this.divider;
                x4.a_2.p(drawable);
                int left = right - drawable.getIntrinsicWidth();
                drawable = this.divider;
                x4.a_2.p(drawable);
                drawable.setBounds(left, top, right, bottom);
                drawable = this.divider;
                x4.a_2.p(drawable);
                drawable.draw(canvas);
            }
            canvas.restore();
        }
    }

}
