package com.talvedor.felix.bean

/** A patch log's level as PatchLog sends it (its l field); PatchLog's default is the only one used. */
enum class PatchLogLevel(val nm: String) {
    INFO("info")
}
