/*
 * Checks one runtime permission chosen by a numeric type and, if it is not granted, passes a list
 * of permissions and a request code to c.i.d.a.l, then returns false. Returns true when the
 * checked permission is already granted, when the type matches no case, or when the platform is
 * below Android 6.0. Callers have to look at the return value and try again once the grant
 * arrives.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {
    public Activity activity;

    public PermissionHelper(Activity activity){
        this.activity=activity;
    }

    // 1: shortcut install, 2: image from storage, 3: image from camera
    public boolean ensurePermission(int permissionType){
        // Below API 23 there are no runtime grants, so every type returns true with no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A type other than 1, 2 or 3 skips all cases and returns true.
            switch (permissionType){
                case 1:
                    if (c.i.e.a.a(activity, Manifest.permission.INSTALL_SHORTCUT) != PackageManager.PERMISSION_GRANTED) {
                        // Request codes 101, 102 and 103 are unique to each case, so a result
                        // handler can tell which case asked.
                        c.i.d.a.l(activity,
                                new String[]{Manifest.permission.INSTALL_SHORTCUT},
                                101);
                        return false;
                    }
                    break;

                case 2:
                    // Only the read permission is checked, though both storage permissions are
                    // passed on, so a granted read with a missing write still returns true.
                    if (c.i.e.a.a(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        c.i.d.a.l(activity,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                102);
                        return false;
                    }
                    break;

                case 3:
                    // Only CAMERA decides the outcome, so when the camera is granted but storage
                    // is not, true is returned with no request made.
                    if (c.i.e.a.a(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        c.i.d.a.l(activity,
                                new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                103);
                        return false;
                    }
                    break;
            }
        }
        return true;
    }
}
