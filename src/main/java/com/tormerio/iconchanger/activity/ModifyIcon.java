/*
 * Editing screen for one launcher app. It loads the saved icon and the app's label, then lets the
 * user swap the picture for an emoji, a gallery image or a camera photo. Gallery and camera images
 * pass through CropImageActivity, and its result goes to whichever UriCallback startCrop stored.
 * The confirm menu item scales iconView's drawing cache to the launcher-icon width and creates a
 * shortcut. Before Android O it sends a broadcast; from O on it sends a pin request. A delayed
 * task or a direct call then reaches saveIconAndOpenResult, which saves the PNG and opens
 * ResultActivity. PermissionHelper gates each action with request codes 1, 2 and 3.
 */
package com.tormerio.iconchanger.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import c.b.k.h;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.tormerio.iconchanger.R;

import app.ads.AdsManager;
import app.ads.FirstLaunchHelper;
import app.ads.PermissionHelper;
import app.listeners.EmojiItemClickListener;
import app.listeners.ModifyIconCountdown;
import app.listeners.ModifyIconCreateTask;
import app.listeners.ModifyIconPermissionCountdown;
import app.listeners.ModifyIconPreviewListener;
import app.listeners.ModifyIconRefreshTask;
import app.listeners.ModifyIconStatusTask;
import app.listeners.ModifyIconUriListener;
import app.picker.adapter.EmojiAdapter;
import app.picker.capture.BaseCapture;
import app.picker.capture.CaptureAction;
import app.picker.capture.SourceHolder;
import app.picker.capture.UriCallback;

/**
 * Replaces the chosen app's icon with an emoji, a gallery picture or a camera photo (both
 * cropped), and turns the result into a launcher shortcut with an editable label.
 */
public class ModifyIcon extends h implements View.OnClickListener {
    /**
     * The two request codes tell gallery and crop results apart in onActivityResult; the camera
     * capture's result is matched by the literal 200 instead.
     */
    public static final int PICK_REQUEST = 202;
    public static final int CROP_REQUEST = 203;

    /**
     * Looked up by the "iconPos" extra in the static MainActivity.installedApps, so it is only set
     * when MainActivity has filled that list.
     */
    public ResolveInfo selectedInfo;
    public PackageManager packageManager;
    public FirstLaunchHelper firstLaunchHelper;
    public PermissionHelper permissionHelper;
    public ProgressDialog waitDialog = null;
    public ProgressDialog permissionDialog = null;
    public ImageView iconView;
    public EditText titleEdit;
    public Dialog emojiDialog;
    /** Receives the cropped picture: the gallery's preview listener or the capture's callback. */
    public UriCallback cropCallback;

    public AdsManager adHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_icon);
        packageManager = getPackageManager();
        iconView = this.findViewById(R.id.iconView);
        // The shortcut and the saved file are taken from this view's drawing cache.
        iconView.setDrawingCacheEnabled(true);
        titleEdit = this.findViewById(R.id.appTitleM);
        this.findViewById(R.id.emojiButton).setOnClickListener(this);
        this.findViewById(R.id.galleryButton).setOnClickListener(this);
        this.findViewById(R.id.cameraButton).setOnClickListener(this);

        firstLaunchHelper = new FirstLaunchHelper(this);
        permissionHelper = new PermissionHelper(this);

        // Same extras as GlassIcon: the saved icon's path and the position in
        // MainActivity.installedApps.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedInfo = MainActivity.installedApps.get(extras.getInt("iconPos"));
            titleEdit.setText(selectedInfo.activityInfo.loadLabel(packageManager).toString());
            // decodeFile returns null for a missing or unreadable file, which leaves iconView
            // empty.
            iconView.setImageBitmap(BitmapFactory.decodeFile(extras.getString("imagePath")));
        }
        adHelper = new AdsManager(this);
        adHelper.loadBanner(findViewById(R.id.adFrameModify));
        adHelper.loadInterstitial();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.emojiButton) {
            // A new four-column grid and dialog are built on every tap, replacing whatever
            // emojiDialog held before.
            GridView emojiGrid = new GridView(this);
            emojiGrid.setNumColumns(4);
            emojiGrid.setAdapter(new EmojiAdapter(this));
            emojiGrid.setOnItemClickListener(new EmojiItemClickListener(this));
            emojiDialog = new Dialog(this);
            emojiDialog.setContentView(emojiGrid);
            emojiDialog.show();
        } else if (view.getId() == R.id.galleryButton) {
            // Only a true result from ensurePermission launches the picker; otherwise this tap
            // does nothing further here.
            if (permissionHelper.ensurePermission(2)) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, PICK_REQUEST);
            }
        } else if (view.getId() == R.id.cameraButton) {
            if (permissionHelper.ensurePermission(3)) {
                CaptureAction capture = new CaptureAction(this);
                // The capture is parked in SourceHolder.instance before start, because
                // onActivityResult under request 200 reads its uri and callback from there.
                capture.callback = new ModifyIconUriListener(this);
                SourceHolder.instance.handler = capture;
                capture.start();
            }
        }
    }

    /**
     * A picked or captured picture goes to the crop screen first; the crop's result goes to
     * cropCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving cropCallback as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_REQUEST) {
            // Gallery crops report to a fresh ModifyIconPreviewListener, while camera crops report
            // to the capture's ModifyIconUriListener set in onClick.
            startCrop(data.getData(), new ModifyIconPreviewListener(this));
        } else if (requestCode == 200) {
            BaseCapture capture = SourceHolder.instance.handler;
            startCrop(capture.uri, capture.callback);
        } else if (requestCode == CROP_REQUEST) {
            // data.getData() is the cropped image's URI; cropCallback is always assigned by
            // startCrop before the crop screen can return.
            cropCallback.onUri(data.getData());
        }
    }

    public void startCrop(android.net.Uri source, UriCallback callback) {
        // The callback is stored before the crop activity starts so the later CROP_REQUEST result
        // has somewhere to go.
        cropCallback = callback;
        startActivityForResult(new Intent(this, CropImageActivity.class).setData(source),
                CROP_REQUEST);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_menu, menu);
        return true;
    }

    /**
     * The same flow as GlassIcon's confirm item, with the ModifyIcon countdowns and tasks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.confirm_ok) {
            return super.onOptionsItemSelected(item);
        }
        // When ensurePermission(1) is false nothing happens, but the item is still reported as
        // handled.
        if (permissionHelper.ensurePermission(1)) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
            // The launcher icon's width is used for both sides, so the shortcut bitmap is always
            // square. Example: a 144-pixel-wide ic_launcher turns any drawing cache into 144x144,
            // without filtering.
            Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Bitmap resized = Bitmap.createScaledBitmap(iconView.getDrawingCache(),
                    appIcon.getWidth(), appIcon.getWidth(), false);
            String appTitleStr = titleEdit.getText().toString();
            String packageName = selectedInfo.activityInfo.packageName;
            // An empty label shows a toast and creates no shortcut at all.
            if (appTitleStr.length() <= 0) {
                Toast.makeText(this, "Shortcut must have a non-empty label.",
                        Toast.LENGTH_LONG).show();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                GlassIcon.sendInstallShortcut(this, packageName, appTitleStr, resized);
                // Before Android M, or after the first launch, the result screen opens at once. A
                // first launch on M or later shows a progress dialog and a 10-second countdown,
                // and ModifyIconRefreshTask is posted for the same 10 seconds.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !firstLaunchHelper.isFirstTimeLaunch()) {
                    saveIconAndOpenResult();
                } else {
                    permissionDialog = ProgressDialog.show(this, "", "Allow permission...");
                    new ModifyIconPermissionCountdown(this, 10000L, 1000L).start();
                    new Handler().postDelayed(new ModifyIconRefreshTask(this), 10000L);
                }
            } else {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                // From O on, the pin request is sent only when the launcher supports pinning;
                // otherwise the tap ends after resizing.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    GlassIcon.requestPinShortcut(this, shortcutManager, packageName, appTitleStr,
                            resized);
                    // Returning users get a 2-second "Wait..." dialog before ModifyIconStatusTask
                    // runs. A first launch instead gets a 10-second countdown before
                    // ModifyIconCreateTask.
                    if (!firstLaunchHelper.isFirstTimeLaunch()) {
                        waitDialog = ProgressDialog.show(this, null, "Wait...");
                        new Handler().postDelayed(new ModifyIconStatusTask(this, shortcutManager), 2000L);
                    } else {
                        permissionDialog = ProgressDialog.show(this, "", "Allow permission...");
                        new ModifyIconCountdown(this, 10000L, 1000L).start();
                        new Handler().postDelayed(new ModifyIconCreateTask(this, shortcutManager), 10000L);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Static entry point for helper classes that only hold the activity.
     */
    public static void openResultScreen(ModifyIcon activity) {
        // Lets the helper classes, which hold only this activity, reach the final step.
        activity.saveIconAndOpenResult();
    }

    /**
     * Shows the interstitial, writes iconView's drawing cache as a PNG, opens ResultActivity with
     * the label and path, and finishes. On any exception a toast says so.
     */
    public final void saveIconAndOpenResult() {
        // The interstitial is requested before saving, so it is shown whether or not the save
        // succeeds.
        adHelper.showInterstitial();
        try {
            GlassIcon.openResult(this, iconView.getDrawingCache(), titleEdit.getText().toString());
            // The screen finishes only after openResult returns; on an exception it stays open so
            // the user can retry.
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't save the icon.", Toast.LENGTH_LONG).show();
        }
    }
}
