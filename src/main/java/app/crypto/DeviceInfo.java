/*
 * Holds seven device-property names, three LazyValue2 holders over separate ServiceProvider
 * providers, and a formatter that turns arrays into bracketed, comma-separated text.
 */
package app.crypto;

import app.net.ServiceProvider;

import core.LazyValue2;

import collections.ArrayUtils;

import intrinsics.Intrinsics;

public final class DeviceInfo {

    public static final String[] deviceKeys = new String[]{
            "DEVICE_ID", "MODEL", "MANUFACTURER",

            "HARDWARE",

            "SOC_MANUFACTURER", "SOC_MODEL",

            "CPU_ABI"};

    public static final LazyValue2 primaryKey = new LazyValue2(ServiceProvider.BUILD_INFO_PROVIDER);
    public static final LazyValue2 secondaryKey = new LazyValue2(ServiceProvider.DEVICE_INFO_PROVIDER);
    public static final LazyValue2 tertiaryKey = new LazyValue2(ServiceProvider.PREFERENCES_PROVIDER);

    /**
     * null gives an empty string, and any non-array gives its toString. An Object[] of a, b, c
     * gives "[a,b,c]". Elements after the first are joined by string concatenation, so a null one
     * prints as null.
     */
    public static final String toDisplayString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof Object[]) {
            StringBuilder sb = new StringBuilder(
                    "[" + ArrayUtils.getElement(0, (Object[]) obj));
            int length = ((Object[]) obj).length;
            for (int i = 1; i < length; i++) {
                sb.append("," + ((Object[]) obj)[i]);
            }
            String result = sb.append("]").toString();
            Intrinsics.checkNotNullExpressionValue("toString(...)", result);
            return result;
        }
        return obj.toString();
    }
}
