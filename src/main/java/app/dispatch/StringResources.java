package app.dispatch;

import android.content.Context;

import app.context.AppContext;

import kotlin.jvm.internal.Intrinsics;

/** The app's strings by resource id, and the string-building and hash steps merged under this name. */
public final class StringResources {

    private StringResources() {
    }

    public static Context getContext() {
        return AppContext.context();
    }

    /** The string, checked non-null under the expression text the caller names. */
    public static String getString(int resId, String expression) {
        String string = getContext().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, expression);
        return string;
    }

    /** One step of a generated hashCode: (hash + value's hash) * multiplier. */
    public static int hashString(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One step of a generated hashCode: (hash + value) * multiplier. */
    public static int hashInt(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    /** A builder holding the three parts, for the caller to go on appending. */
    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder startMessage(String first, String second, String third) {
        return concat(first, second, third);
    }

    public static String finishMessage(StringBuilder builder, String value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendEnd(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String format(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }
}
