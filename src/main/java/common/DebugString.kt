package common

/** Class name and identity hash of an object, for logs. */
fun toDebugString(value: Any?): String =
    if (value == null) "null" else value.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(value))
