package app.listeners;

import android.content.pm.ShortcutManager;

import com.tormerio.iconchanger.activity.GlassIcon;

public class ShortcutStatusTask implements Runnable {
    public final GlassIcon icon;
    public final ShortcutManager manager;
    public ShortcutStatusTask(GlassIcon activity, ShortcutManager shortcutManager) {
        icon=activity;
        manager=shortcutManager;
    }
    @Override
    public void run(){
        // The stored flag alone suffices; pinned shortcuts are queried only when it is false.
        if(icon.permissionChecker.preferences.getBoolean("iscreated", false) || manager.getPinnedShortcuts().size()>0){
            icon.saveIconAndFinish();
        }
        else{
            icon.permissionChecker.showPermissionDialog();
        }
        // Dismissed on both branches, after the finish or the dialog call.
        icon.waitDialog.dismiss();
    }
}
