package app.listeners;

import android.content.pm.ShortcutManager;

import com.tormerio.iconchanger.activity.ModifyIcon;

public class ModifyIconStatusTask implements Runnable {
    public final ModifyIcon icon;
    public final ShortcutManager manager;
    public ModifyIconStatusTask(ModifyIcon activity, ShortcutManager shortcutManager) {
        icon=activity;
        manager=shortcutManager;
    }
    @Override
    public void run(){
        // The stored flag alone suffices; pinned shortcuts are queried only when it is false.
        if(icon.permissionChecker.preferences.getBoolean("iscreated", false) || manager.getPinnedShortcuts().size()>0){
            icon.saveIconAndOpenResult();
        }
        else{
            icon.permissionChecker.showPermissionDialog();
        }
        // Dismissed on both branches, after the result or the dialog call.
        icon.waitDialog.dismiss();
    }
}
