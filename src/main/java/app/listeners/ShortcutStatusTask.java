/*
 * Checks whether a shortcut was created for GlassIcon, using the stored "iscreated" flag or any
 * pinned shortcut. It saves and finishes on success, shows the settings dialog otherwise, and
 * always closes the wait dialog.
 */
package app.listeners;

import android.content.pm.ShortcutManager;

import com.tormerio.iconchanger.activity.GlassIcon;

public class ShortcutStatusTask implements Runnable {
    public final GlassIcon activity;
    public final ShortcutManager manager;
    public ShortcutStatusTask(GlassIcon activity, ShortcutManager shortcutManager) {
        this.activity=activity;
        manager=shortcutManager;
    }
    @Override
    public void run(){
        // Short-circuit means the pinned-shortcut query runs only when the stored flag is false or
        // missing.
        if(activity.firstLaunchHelper.preferences.getBoolean("iscreated", false) || manager.getPinnedShortcuts().size()>0){
            activity.saveIconAndFinish();
        }
        else{
            activity.firstLaunchHelper.showPermissionDialog();
        }
        // Runs on both branches, so the wait dialog is always closed.
        activity.waitDialog.dismiss();
    }
}
