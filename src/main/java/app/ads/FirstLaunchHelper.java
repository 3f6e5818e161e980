/*
 * Stores a first-launch flag in private shared preferences, and shows a dialog that can open this
 * app's system settings page. The flag reads true until setFirstTimeLaunch stores something else.
 * The preferences and editor fields are public, and other classes write an "iscreated" key through
 * them, reusing this editor field.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import c.b.k.g;

public class FirstLaunchHelper {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public FirstLaunchHelper(Context context){
        this.context=context;
        preferences=context.getSharedPreferences("example.icon_changer",Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        // When the key has never been written, the default true is returned, so a fresh install
        // counts as a first launch.
        return preferences.getBoolean("isfirsttimelaunch", true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // A new editor is taken on every call and kept in the shared field, replacing any editor
        // other code left there.
        editor = preferences.edit();
        editor.putBoolean("isfirsttimelaunch", isFirstTime);
        // commit writes synchronously on the calling thread, so a following read sees the new
        // value.
        editor.commit();
    }

    public void showPermissionDialog(){
        g.a permissionAlert = new g.a(context);
        permissionAlert.a.f = "Permission Needed";
        permissionAlert.a.m = false;
        permissionAlert.a.h = "Please go to the App Settings. And allow permission to create Shortcuts.";
        permissionAlert.a.i = "OK";
        permissionAlert.a.j = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent installShortcutIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // NEW_TASK lets the settings screen start even when context is not an Activity.
                installShortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package-scheme URI with this app's package name makes the settings screen
                // open on this app's own details page.
                installShortcutIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(installShortcutIntent);
                dialog.dismiss();
            }
        };
        permissionAlert.a.k = "Cancel";
        permissionAlert.a.l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        permissionAlert.a().show();
    }
}
