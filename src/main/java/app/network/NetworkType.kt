package app.network

/** The kind of network the phone is on; NONE when it has none. */
enum class NetworkType {
    NONE,
    WIFI,
    MOBILE,
}
