package app.net

/** The server environments ServerUrls maps to hosts (ServerEnv in SingletonProvider). */
enum class ObserveStateJob {
    DEBUG,
    DEV,
    CN_PROD,
    US_PROD,
}
