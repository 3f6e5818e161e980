package app.listeners;

import com.tormerio.iconchanger.activity.GlassIcon;

public class GlassIconRefreshTask implements Runnable {
    public final GlassIcon icon;
    public GlassIconRefreshTask(GlassIcon activity){
        icon=activity;
    }
    @Override
    public void run(){
        GlassIcon.runSaveIcon(icon);
        // Cleared after runSaveIcon, so isFirstTimeLaunch returns false from then on.
        icon.permissionChecker.setFirstTimeLaunch(false);
    }
}
