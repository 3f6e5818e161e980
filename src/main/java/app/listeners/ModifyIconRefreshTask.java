package app.listeners;

import com.tormerio.iconchanger.activity.ModifyIcon;

public class ModifyIconRefreshTask implements Runnable {
    public final ModifyIcon icon;
    public ModifyIconRefreshTask(ModifyIcon activity){
        icon=activity;
    }
    @Override
    public void run(){
        ModifyIcon.openResultScreen(icon);
        // Cleared after openResultScreen, so isFirstTimeLaunch returns false from then on.
        icon.permissionChecker.setFirstTimeLaunch(false);
    }
}
