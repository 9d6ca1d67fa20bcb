package app.diag;

/**
 * The levels of the app's log, lowest first. LogWriter uploads INFO to FATAL, never DEBUG or OFF,
 * and picks the request's slot by this order.
 */
public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL,
    OFF
}
