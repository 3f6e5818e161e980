/*
 * Checks whether a shortcut was created for ModifyIcon, using the stored "iscreated" flag or any
 * pinned shortcut. It saves and opens the result on success, shows the settings dialog otherwise,
 * and closes the wait dialog either way.
 */
package app.listeners;

import android.content.pm.ShortcutManager;

import com.tormerio.iconchanger.activity.ModifyIcon;

public class ModifyIconStatusTask implements Runnable {
    public final ModifyIcon activity;
    public final ShortcutManager manager;
    public ModifyIconStatusTask(ModifyIcon activity, ShortcutManager shortcutManager) {
        this.activity=activity;
        manager=shortcutManager;
    }
    @Override
    public void run(){
        // The stored flag is read first, so the pinned-shortcut query runs only when the flag is
        // false or missing.
        if(activity.firstLaunchHelper.preferences.getBoolean("iscreated", false) || manager.getPinnedShortcuts().size()>0){
            activity.saveIconAndOpenResult();
        }
        else{
            activity.firstLaunchHelper.showPermissionDialog();
        }
        // Dismissed on both branches so the wait dialog never stays open.
        activity.waitDialog.dismiss();
    }
}
