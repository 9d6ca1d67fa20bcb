package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvedor.felix.R;

/**
 * Stand-in for lihangleo2's ShadowLayout (served only from JitPack, not from Maven Central): a
 * FrameLayout that draws a rounded background in hl_layoutBackground over a plain band of
 * hl_shadowColor, hl_shadowLimit wide, and pads its child by that band while the shadow shows. Only
 * the members the app's layouts and views use: its attrs, and the short names KeyValueCard calls
 * (d = is dash-line mode, v = shadow shown, f = set the padding, e = redraw for a size).
 */
public class ShadowLayout extends FrameLayout {
    public boolean v;
    private final float cornerRadius;
    private final int shadowLimit;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        cornerRadius = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius, 0f);
        shadowLimit = a.getDimensionPixelSize(R.styleable.ShadowLayout_hl_shadowLimit, 0);
        shadowPaint.setColor(a.getColor(R.styleable.ShadowLayout_hl_shadowColor, 0x2A000000));
        backgroundPaint.setColor(a.getColor(R.styleable.ShadowLayout_hl_layoutBackground, Color.WHITE));
        v = !a.getBoolean(R.styleable.ShadowLayout_hl_shadowHidden, false);
        a.recycle();
        setWillNotDraw(false);
        f();
    }

    /** Dash-line shape mode, which this stand-in does not have. */
    public boolean d() {
        return false;
    }

    /** Pads the child inside the shadow band, or not at all when the shadow is hidden. */
    public void f() {
        int pad = v ? shadowLimit : 0;
        setPadding(pad, pad, pad, pad);
    }

    /** Redraws the background for a w x h layout. */
    public void e(int w, int h) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (v && shadowLimit > 0) {
            rect.set(0, shadowLimit / 2f, getWidth(), getHeight());
            canvas.drawRoundRect(rect, cornerRadius + shadowLimit, cornerRadius + shadowLimit, shadowPaint);
        }
        float pad = v ? shadowLimit : 0;
        rect.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        super.onDraw(canvas);
    }
}
