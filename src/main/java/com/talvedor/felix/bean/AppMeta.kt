package com.talvedor.felix.bean

/** The codes of the patch logs that describe the phone, the app and the patch (not events); n is the code in the log. */
enum class AppMeta(val n: Int) {
    APP_VERSION(100),
    DEV_MODEL(101),
    SYS_VERSION(102),
    FIRMWARE_VERSION(103),
    LOCATION(104),
}
