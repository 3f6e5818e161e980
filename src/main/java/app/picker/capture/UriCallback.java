/*
 * Single-method callback that receives a Uri through onUri.
 */
package app.picker.capture;

import android.net.Uri;

public interface UriCallback {
    void onUri(Uri u);
}
