package com.talvedor.felix.bean

/** The level a patch log carries (PatchLog.l), by its name nm on the wire. */
enum class PatchLogLevel(val nm: String) {
    INFO("info"),
}
