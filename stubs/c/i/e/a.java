// Stand-in for AndroidX ContextCompat: permission check for this process.
package c.i.e;

import android.content.Context;
import android.os.Process;

public class a {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
