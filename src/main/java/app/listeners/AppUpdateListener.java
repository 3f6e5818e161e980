/*
 * Handles a result object by choosing between an update flow, a restart dialog or a log line,
 * based on fields of that result.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.tormerio.iconchanger.activity.MainActivity;

import d.c.b.c.a.a.s;
import d.c.b.c.a.h.b_2;

public class AppUpdateListener implements b_2 {

    public final MainActivity activity;

    public AppUpdateListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void b(Object result){
        // The result is cast to s without a check, so any other type throws ClassCastException.
        s appInfo=(s) result;
        // When c is 2 and a(c_2.a(0)) is non-null, updateManager.c is called with request code
        // 201; otherwise d_4 equal to 11 leads to the restart dialog.
        if (appInfo.c == 2 && appInfo.a(d.c.b.c.a.a.c_2.a(0)) != null) {
            try {
                activity.updateManager.c(appInfo, 0, activity, 201);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appInfo.d_4 == 11) {
            activity.showRestartDialog();
        }else{
            Log.e("MainActivity","checkForAppUpdateAvailability: something else");
        }
    }
}
