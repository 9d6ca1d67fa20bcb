/*
 * Wraps a drawable as a sized, releasable resource, with kind selecting how it is treated. Kind 0
 * handles it as a plain Drawable, while other kinds cast it to i3.c_2 and work on the objects
 * reached through its a.a chain. The size estimate, class report and release step split on 0
 * versus any other kind. Draw preparation instead tests for kind 1 and otherwise checks the
 * drawable's runtime type.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import w2.e_2;

public final class SizedDrawableResource extends DrawableResource {

    /**
     * A kind other than 0 requires the drawable to be an i3.c_2, or the casts in b, c and e throw
     * ClassCastException.
     */
    public final int kind;

    public SizedDrawableResource(Drawable drawable, int kind) {
        super(drawable);
        this.kind = kind;
    }

    @Override
    public final void a() {
        switch(this.kind) {
            // Kind 1 casts the drawable to i3.c_2 without a check and calls prepareToDraw on
            // a.a.l.
            case 1: {
                ((i3.c_2)this.drawable).a.a.l.prepareToDraw();
                return;
            }
            default: {
                Drawable target = this.drawable;
                // A BitmapDrawable has its bitmap prepared directly, an i3.c_2 goes through a.a.l,
                // and any other drawable type is left as it is.
                if(!(((Drawable)target) instanceof BitmapDrawable)) {
                    if(((Drawable)target) instanceof i3.c_2) {
                        ((i3.c_2)target).a.a.l.prepareToDraw();
                    }

                    return;
                }
                else {
                    ((BitmapDrawable)target).getBitmap().prepareToDraw();
                    return;
                }
            }
        }
    }

    @Override
    public final int b() {
        switch(this.kind) {
            case 0: {
                // Four bytes per pixel of the intrinsic size, floored at 1: a 100 by 50 drawable
                // gives 20000, and a drawable with no intrinsic size (-1) gives a negative
                // product, so 1 is reported.
                return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
            }
            default: {
                i3.h_2 loader = ((i3.c_2)this.drawable).a.a;
                e_2 decoder = (e_2)loader.a;
                // Sum of the limit of decoder.d, one byte per entry of byte array i, four bytes
                // per entry of int array j, and loader.n; e.g. 1000, 4096 and 256 give 1000 + 4096
                // + 1024 + n.
                return decoder.d.limit() + decoder.i.length + decoder.j.length * 4 + loader.n;
            }
        }
    }

    @Override
    public final Class c() {
        switch(this.kind) {
            case 0: {
                // Reports the runtime class of the wrapped drawable, e.g. BitmapDrawable, rather
                // than the declared Drawable type.
                return ((Drawable)this.drawable).getClass();
            }
            default: {
                return i3.c_2.class;
            }
        }
    }

    @Override
    public final void e() {
        switch(this.kind) {
            case 0: {
                // Nothing is released for a plain drawable.
                return;
            }
            default: {
                i3.c_2 gifDrawable = (i3.c_2)this.drawable;
                // The drawable is stopped and its d flag set before any inner object is cleared.
                gifDrawable.stop();
                gifDrawable.d = true;
                i3.h_2 loader = gifDrawable.a.a;
                loader.c.clear();
                // Each held reference is handed back once and then set to null, so a second run
                // finds nothing left to hand back for these fields.
                if(loader.l != null) {
                    loader.e.c(loader.l);
                    loader.l = null;
                }

                loader.f = false;
                // i, k and m each go through loader.d.l, and each only when non-null.
                if(loader.i != null) {
                    loader.d.l(loader.i);
                    loader.i = null;
                }

                if(loader.k != null) {
                    loader.d.l(loader.k);
                    loader.k = null;
                }

                if(loader.m != null) {
                    loader.d.l(loader.m);
                    loader.m = null;
                }

                e_2 decoder = (e_2)loader.a;
                decoder.l = null;
                byte[] block = decoder.i;
                m2.e_2 provider = decoder.c;
                // An array goes back through arrayPool.g only when both the array and provider.c
                // are non-null; with no pool nothing is returned.
                if(block != null) {
                    a3.h_2 arrayPool = (a3.h_2)provider.c;
                    if(arrayPool != null) {
                        arrayPool.g(block);
                    }
                }

                int[] table = decoder.j;
                if(table != null) {
                    a3.h_2 arrayPool = (a3.h_2)provider.c;
                    if(arrayPool != null) {
                        arrayPool.g(table);
                    }
                }

                // The previous bitmap goes to provider.b rather than the array pool, and m is
                // cleared even when it was already null.
                Bitmap previous = decoder.m;
                if(previous != null) {
                    ((a3.d_2)provider.b).c(previous);
                }

                decoder.m = null;
                decoder.d = null;
                decoder.s = null;
                byte[] pixels = decoder.e;
                if(pixels != null) {
                    a3.h_2 arrayPool = (a3.h_2)provider.c;
                    if(arrayPool != null) {
                        arrayPool.g(pixels);
                    }
                }

                // loader.j is set only after every release step above has run.
                loader.j = true;
                return;
            }
        }
    }
}
