/*
 * Saves the icon through GlassIcon.runSaveIcon, then records that the first launch is over.
 */
package app.listeners;

import com.tormerio.iconchanger.activity.GlassIcon;

public class GlassIconRefreshTask implements Runnable {
    public final GlassIcon activity;
    public GlassIconRefreshTask(GlassIcon activity){
        this.activity=activity;
    }
    @Override
    public void run(){
        GlassIcon.runSaveIcon(activity);
        activity.firstLaunchHelper.setFirstTimeLaunch(false);
    }
}
