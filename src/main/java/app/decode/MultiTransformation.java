/*
 * Chains several Transformations into one: transform feeds each result into the next in list
 * order, and the key methods combine the members so the chain compares and digests as a unit.
 * Equality, hash and digest all depend on order, so the same members in a different order form a
 * different key.
 */
package app.decode;

import app.resource.Resource;

import com.bumptech.glide.h_2;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiTransformation implements Transformation {
    public final List transformations;

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list, so the order given here is the
     * order used by every method.
     */
    public MultiTransformation(Transformation... transformationArr) {
        if (transformationArr.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformationArr);
    }

    @Override // app.decode.Key2
    public final boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override // app.decode.Key2
    public final int hashCode() {
        return this.transformations.hashCode();
    }

    @Override // app.decode.Key2
    public final void updateDigest(MessageDigest messageDigest) {
        // Each member writes into the same digest in turn, so [A, B] and [B, A] produce different
        // digests.
        Iterator it = this.transformations.iterator();
        while (it.hasNext()) {
            ((Transformation) it.next()).updateDigest(messageDigest);
        }
    }

    @Override // app.decode.Transformation
    public final Resource transform(h_2 glideContext, Resource resource, int width, int height) {
        Iterator it = this.transformations.iterator();
        Resource current = resource;
        // Trace with members A then B on input r0: A gives r1, and r0 is kept because it is the
        // caller's input. B then gives r2, and r1 is recycled because it is neither the input nor
        // the new result; r2 is returned. A member that returns its argument unchanged leaves that
        // argument unrecycled.
        while (it.hasNext()) {
            Transformation transformation = (Transformation) it.next();
            Resource transformed = transformation.transform(glideContext, current, width, height);
            // Release intermediate results that are neither the input nor the new result
            if (current != null && !current.equals(resource) && !current.equals(transformed)) {
                current.recycle();
            }
            current = transformed;
        }
        return current;
    }
}
