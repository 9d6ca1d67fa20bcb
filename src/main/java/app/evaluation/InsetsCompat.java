/*
 * Static one-line wrappers around platform calls, so callers reach each API through a single
 * method. A builder comes from newInsetsBuilder, which starts empty, or newInsetsBuilderFrom,
 * which starts from existing insets. Each apply method then sets one inset type on it.
 * WindowInsets.Builder and SSLSockets exist only from Android API level 29, so callers must check
 * the version before calling these.
 */
package app.evaluation;

import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

public abstract class InsetsCompat
{
    public static void applyMandatoryGestureInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
    
    public static void applyStableInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setStableInsets(insets);
    }
    
    public static void applySystemGestureInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setSystemGestureInsets(insets);
    }
    
    public static void applySystemWindowInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
    
    public static void applyTappableInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setTappableElementInsets(insets);
    }
    
    /**
     * Turns on TLS session-ticket resumption for the given socket.
     */
    public static void enableSessionTickets(final SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
    
    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }
    
    public static WindowInsets.Builder newInsetsBuilderFrom(final WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }
}
