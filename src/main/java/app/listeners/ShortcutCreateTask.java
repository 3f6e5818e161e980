/*
 * Runs after a pin-shortcut attempt from GlassIcon. If any pinned shortcut exists, it stores
 * "iscreated" as true and saves the icon before finishing; otherwise it shows the settings dialog.
 * The first-launch flag is cleared in both cases.
 */
package app.listeners;

import android.content.pm.ShortcutManager;

import com.tormerio.iconchanger.activity.GlassIcon;

import app.ads.FirstLaunchHelper;

public class ShortcutCreateTask implements Runnable {
    public final GlassIcon activity;
    public final ShortcutManager manager;
    public ShortcutCreateTask(GlassIcon activity, ShortcutManager shortcutManager) {
        this.activity=activity;
        manager=shortcutManager;
    }
    @Override
    public void run(){
        if(manager.getPinnedShortcuts().size()>0){
            FirstLaunchHelper checker = activity.firstLaunchHelper;
            // This reuses the helper's editor field, which setFirstTimeLaunch below replaces with
            // a fresh editor.
            checker.editor = checker.preferences.edit();
            checker.editor.putBoolean("iscreated", true);
            checker.editor.commit();
            activity.saveIconAndFinish();
        }
        else{
            activity.firstLaunchHelper.showPermissionDialog();
        }
        // Cleared whatever the outcome, so a failed first try does not repeat this path.
        activity.firstLaunchHelper.setFirstTimeLaunch(false);
    }
}
