package app.ble.service

/** The build's feature switches (BuildConfig's, under the name BaseActivity reads). */
object FeatureFlags {
    /** The FDA build's feature set; this build is the standard one. */
    const val ENABLE_FDA_FEATURE = false
}
