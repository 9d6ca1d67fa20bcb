package app.base

/** A map as one log field: "key=value" pairs joined by ", " (HeartbeatTask wraps them in braces). */
internal fun Map<String, String>.toLogString(): String = entries.joinToString(", ") { "${it.key}=${it.value}" }
