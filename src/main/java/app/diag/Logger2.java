/*
 * Logging contract with leveled, warning, info and HTTP entry points; LogWriter implements it.
 */
package app.diag;

public interface Logger2 {
    void warn(String tag, String message, boolean uploadImmediately);

    void logHttp(String message);

    void info(String tag, String message);

    void log(LogLevel level, String tag, String message, boolean uploadImmediately);
}
