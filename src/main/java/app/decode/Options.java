/*
 * Holds per-request values for Option keys in an ArrayMap and acts as a Key2: equality and hash
 * come from the map, and updateDigest lets each option's Updater write its key bytes and stored
 * value. getValue falls back to the option's own default when the map has no entry for it.
 */
package app.decode;

import app.cache.ArrayMap;

import java.security.MessageDigest;

public final class Options implements Key2 {
    public final ArrayMap values = new ArrayMap();

    @Override // app.decode.Key2
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    public final Object getValue(Option option) {
        ArrayMap arrayMap = this.values;
        // containsKey is checked first, so an explicitly stored null is returned as null. With no
        // entry the option's default is used; for example, an option with default 5 and nothing
        // stored gives 5.
        return arrayMap.containsKey(option) ? arrayMap.getOrDefault(option, null) : option.value;
    }

    @Override // app.decode.Key2
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override // app.decode.Key2
    public final void updateDigest(MessageDigest messageDigest) {
        // Walks the entries by index in the map's own order, so the digest follows that order.
        for (int i = 0; i < this.values.size; i++) {
            Option option = (Option) this.values.keyAt(i);
            Object obj = this.values.valueAt(i);
            Updater updater = option.updater;
            // Key bytes are computed lazily and cached on the option
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key2.CHARSET);
            }
            updater.update(option.keyBytes, obj, messageDigest);
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
