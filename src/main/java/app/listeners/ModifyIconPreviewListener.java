/*
 * Takes a picked image URI and loads it into ModifyIcon's icon view, using options built from
 * y(14).
 */
package app.listeners;

import android.net.Uri;

import com.tormerio.iconchanger.activity.ModifyIcon;

import d.b.a.m.w.c.y;
import app.picker.capture.UriCallback;

public class ModifyIconPreviewListener implements UriCallback {
    public final ModifyIcon activity;
    public ModifyIconPreviewListener(ModifyIcon modifyIcon){ activity=modifyIcon; }
    @Override
    public void onUri(Uri uri) {
        // The view's cached drawing is dropped before the new image replaces the old one.
        activity.iconView.destroyDrawingCache();
        d.b.a.b_2.e(activity).m(uri).a(d.b.a.q.e.p(new y(14))).s(activity.iconView);
    }
}
