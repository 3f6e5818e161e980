/*
 * Opens ModifyIcon's result screen, then records that the first launch is over.
 */
package app.listeners;

import com.tormerio.iconchanger.activity.ModifyIcon;

public class ModifyIconRefreshTask implements Runnable {
    public final ModifyIcon activity;
    public ModifyIconRefreshTask(ModifyIcon activity){
        this.activity=activity;
    }
    @Override
    public void run(){
        ModifyIcon.openResultScreen(activity);
        activity.firstLaunchHelper.setFirstTimeLaunch(false);
    }
}
