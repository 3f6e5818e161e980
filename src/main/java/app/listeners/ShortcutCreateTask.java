package app.listeners;

import android.content.pm.ShortcutManager;

import com.tormerio.iconchanger.activity.GlassIcon;

import app.ads.FirstLaunchHelper;

public class ShortcutCreateTask implements Runnable {
    public final GlassIcon icon;
    public final ShortcutManager manager;
    public ShortcutCreateTask(GlassIcon activity, ShortcutManager shortcutManager) {
        icon=activity;
        manager=shortcutManager;
    }
    @Override
    public void run(){
        // Any pinned shortcut counts as success; which one is not checked.
        if(manager.getPinnedShortcuts().size()>0){
            FirstLaunchHelper checker = icon.permissionChecker;
            checker.editor = checker.preferences.edit();
            checker.editor.putBoolean("iscreated", true);
            // The stored flag lets ShortcutStatusTask succeed even when no shortcut stays pinned.
            checker.editor.commit();
            icon.saveIconAndFinish();
        }
        else{
            icon.permissionChecker.showPermissionDialog();
        }
        // Cleared on both branches.
        icon.permissionChecker.setFirstTimeLaunch(false);
    }
}
