/*
 * Base for resources that wrap a non-null Drawable and hand out a copy of it on each get when the
 * drawable allows that.
 */
package app.render;

import android.graphics.drawable.Drawable;

import app.util.CoroutineUtils;

import z2.b0_2;
import z2.e0_2;

public abstract class DrawableResource implements e0_2, b0_2 {

    public final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        CoroutineUtils.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @Override
    public final Object get() {
        Drawable result = this.drawable;
        // With a ConstantState, each get returns a new Drawable built from it, so setting bounds
        // on one copy leaves the others alone; without one, the same instance is returned every
        // time.
        Drawable.ConstantState state = result.getConstantState();
        if(state != null) {
            result = state.newDrawable();
        }

        return result;
    }
}
