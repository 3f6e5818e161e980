// Stand-in for the ads SDK's logging helper.
package d.c.b.a.b.j;

import android.util.Log;

public class i {
    public static void Y3(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
