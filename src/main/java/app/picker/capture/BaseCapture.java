/*
 * Base for capture actions tied to an activity; subclasses implement start(), and onResult does
 * nothing by default.
 */
package app.picker.capture;

import android.app.Activity;
import android.net.Uri;

public abstract class BaseCapture {

    public Activity activity;

    public Uri uri;
    public UriCallback callback;

    public BaseCapture(Activity activity) {
        this.activity = activity;
    }

    public abstract void start();

    public void onResult(Uri uri) {


    }
}
