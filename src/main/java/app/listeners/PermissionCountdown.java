/*
 * Counts down while GlassIcon's permission dialog is open, showing the whole seconds left in it
 * each tick, and dismisses the dialog when time runs out.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.tormerio.iconchanger.activity.GlassIcon;

public class PermissionCountdown extends CountDownTimer {
    public final GlassIcon activity;
    public PermissionCountdown(GlassIcon context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity=context;
    }
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 1500 ms left shows "1".
        activity.permissionDialog.setMessage("Allow permission... " + millisUntilFinished/1000);
    }
    public void onFinish() {
        activity.permissionDialog.dismiss();
    }
}
