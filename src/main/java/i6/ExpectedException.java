package i6;

/**
 * An exception the app expects to see end a thread: CrashHandler logs it and lets the process go
 * on. Nothing in this code throws it.
 */
public class ExpectedException extends RuntimeException {
}
