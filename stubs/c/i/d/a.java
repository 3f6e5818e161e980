// Stand-in for AndroidX ActivityCompat: asks the activity for permissions.
package c.i.d;

import android.app.Activity;

public class a {

    public static void l(Activity activity, String[] permissions, int requestCode) {
        // Platform call only; ActivityCompat also handles API levels below 23, where this method
        // is absent.
        activity.requestPermissions(permissions, requestCode);
    }
}
