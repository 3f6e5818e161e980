/*
 * Lists every launcher activity on the device and lets the user pick one whose icon is to be
 * changed. A tap renders that app's icon to a PNG in the cache directory and opens a two-button
 * dialog. The buttons start GlassIcon or ModifyIcon with the file path and the tapped position.
 * installedApps is static, so the editing screens look the app up again by that position. onCreate
 * also registers an AppUpdateListener that later calls showRestartDialog.
 */
package com.tormerio.iconchanger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import c.b.k.g;
import c.b.k.h;

import com.tormerio.iconchanger.R;

import app.listeners.AppUpdateListener;
import app.picker.adapter.AppListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Lists the launcher apps. A tap saves the app's icon as a PNG and opens GlassIcon or ModifyIcon
 * on it.
 */
public class MainActivity extends h implements AdapterView.OnItemClickListener {
    /**
     * Static, so the editing screens can read the picked entry by its position.
     */
    public static List<ResolveInfo> installedApps;
    public d.c.b.c.a.a.b updateManager;
    public ListView appList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The list is replaced on every onCreate. Positions handed to the editors index into it,
        // so it must be the same list the adapter shows.
        installedApps = getPackageManager().queryIntentActivities(launcherIntent, 0);

        appList = this.findViewById(R.id.appList);
        appList.setAdapter(new AppListAdapter(this, installedApps));
        appList.setOnItemClickListener(this);

        updateManager = new d.c.b.c.a.a.b(this);
        updateManager.b().b(new AppUpdateListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        ResolveInfo info = installedApps.get(position);
        // Every tap writes the same cache file, overwriting the previous icon, so an editor always
        // reads the most recent pick.
        final File file = new File(getCacheDir(), "appIcon.png");
        try {
            // loadIcon returns a Drawable that GlassIcon.drawableToBitmap turns into a bitmap,
            // encoded at quality 100.
            Bitmap icon = GlassIcon.drawableToBitmap(info.activityInfo.loadIcon(getPackageManager()));
            FileOutputStream outStream = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        g.a chooser = new g.a(this);
        chooser.a.f = info.activityInfo.loadLabel(getPackageManager());
        chooser.a.h = "How do you want to change this icon?";
        chooser.a.i = "Glass icon";
        chooser.a.j = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // position and file are final, so the listener can still use them after
                // onItemClick has returned.
                openEditor(GlassIcon.class, file, position);
            }
        };
        chooser.a.k = "Modify icon";
        chooser.a.l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openEditor(ModifyIcon.class, file, position);
            }
        };
        chooser.a().show();
    }

    /**
     * GlassIcon and ModifyIcon both read the "imagePath" and "iconPos" extras in onCreate, so the
     * key names must stay in step with them.
     */
    public void openEditor(Class<?> screen, File icon, int position) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("imagePath", icon.getAbsolutePath());
        intent.putExtra("iconPos", position);
        startActivity(intent);
    }

    /**
     * Called by AppUpdateListener once an update has been downloaded; RESTART installs it.
     */
    public void showRestartDialog() {
        g.a restartAlert = new g.a(this);
        restartAlert.a.f = "Update downloaded";
        restartAlert.a.h = "An update has just been downloaded.";
        restartAlert.a.i = "RESTART";
        restartAlert.a.j = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                updateManager.a();
            }
        };
        restartAlert.a().show();
    }
}
