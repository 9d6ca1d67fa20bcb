/*
 * Callback type whose single method receives a picked Uri.
 */
package app.crypto;

import android.net.Uri;

public interface UriListener {

    void onUriPicked(Uri uri);
}
