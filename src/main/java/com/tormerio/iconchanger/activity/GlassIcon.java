/*
 * Lets the user place a chosen app's icon over one of eighteen background drawables and add the
 * result as a home-screen shortcut. onCreate reads an image file path and a list position from the
 * starting intent. It loads that bitmap into the appIcon layer of the preview LayerDrawable and
 * keeps the matching ResolveInfo in the static selectedInfo. Each of the eighteen thumbnails swaps
 * the preview's background layer through onClick. The confirm menu item scales the preview to the
 * launcher icon's width, then either broadcasts an install request (below API 26) or asks
 * ShortcutManager to pin it. After that it saves directly through saveIconAndFinish or, on a first
 * launch, shows a dialog and schedules helper tasks.
 */
package com.tormerio.iconchanger.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import c.b.k.h;

import com.tormerio.iconchanger.R;

import app.ads.AdsManager;
import app.ads.FirstLaunchHelper;
import app.ads.PermissionHelper;
import app.listeners.GlassIconCountdown;
import app.listeners.GlassIconRefreshTask;
import app.listeners.PermissionCountdown;
import app.listeners.ShortcutCreateTask;
import app.listeners.ShortcutStatusTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

public class GlassIcon extends h implements View.OnClickListener {
    /**
     * Set in onCreate from MainActivity.installedApps and read by the confirm handler. It is
     * static, so it keeps the last app chosen by any instance, and it stays unchanged when the
     * activity starts without extras.
     */
    public static ResolveInfo selectedInfo;
    public PackageManager packageManager;
    public FirstLaunchHelper firstLaunchHelper;
    public PermissionHelper permissionHelper;
    /**
     * Both dialogs stay null until the confirm path shows one of them.
     */
    public ProgressDialog waitDialog = null;
    public ProgressDialog permissionDialog = null;
    public ImageView appImage, row1Image, row2Image, row3Image, row4Image, row5Image, row6Image;
    public ImageView left1Image, left2Image, left3Image, left4Image, left5Image, left6Image;
    public ImageView right1Image, right2Image, right3Image, right4Image, right5Image, right6Image;
    public EditText titleEdit;

    /**
     * Created in onCreate. saveIconAndFinish uses it, so saving must not run before onCreate.
     */
    public AdsManager adHelper;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.confirm_ok:
                // When ensurePermission returns false, nothing is built or requested, but the item
                // still counts as handled. When it returns true, the keyboard is hidden before the
                // icon is rendered.
                if (permissionHelper.ensurePermission(1)) {
                    ((InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    titleEdit.getWindowToken(), 0);
                    // Renders the current preview, with both icon and background layers, at its
                    // own size.
                    Bitmap bitmap = drawableToBitmap(appImage.getDrawable());
                    Bitmap appIcon = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher);
                    // Both sides come from the launcher icon's width, so the result is square. For
                    // example, a 192x192 launcher icon gives a 192x192 shortcut icon whatever the
                    // preview's size.
                    int height = appIcon.getWidth();
                    int width = appIcon.getWidth();

                    // filter false means pixels are sampled without bilinear smoothing when
                    // scaling.
                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    final String appTitleStr = titleEdit.getText().toString();
                    // An empty label stops here with only a toast. No shortcut is requested and
                    // the activity stays open.
                    if (appTitleStr.length() <= 0) {
                        Toast.makeText(this, "Shortcut must have a non-empty label.",
                                Toast.LENGTH_LONG).show();
                    } else {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            sendInstallShortcut(this, selectedInfo.activityInfo.packageName,
                                    appTitleStr, resized);

                            // Below API 23, or on any later launch, the icon is saved at once. On
                            // a first launch between API 23 and 25, a dialog stays up while a 10 s
                            // countdown ticks every 1 s, and a refresh task is posted for the same
                            // 10 s mark.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !firstLaunchHelper.isFirstTimeLaunch()) {
                                saveIconAndFinish();
                            } else {
                                permissionDialog = ProgressDialog.show(GlassIcon.this, "", "Allow permission...");
                                new PermissionCountdown(GlassIcon.this, 10000L, 1000L).start();
                                new Handler().postDelayed(new GlassIconRefreshTask(GlassIcon.this), 10000L);
                            }
                        }  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // If the service is missing or the launcher cannot pin shortcuts, the
                            // whole branch is skipped silently: no dialog, no save, and no
                            // message.
                            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {

                                requestPinShortcut(this, shortcutManager,
                                        selectedInfo.activityInfo.packageName, appTitleStr, resized);

                                // On later launches a Wait dialog shows, and a status task checks
                                // the ShortcutManager after 2 s. On the first launch the
                                // permission dialog shows instead, with a 10 s countdown and a
                                // create task at 10 s.
                                if (!firstLaunchHelper.isFirstTimeLaunch()) {
                                    waitDialog = ProgressDialog.show(GlassIcon.this,
                                            null, "Wait...");
                                    new Handler().postDelayed(new ShortcutStatusTask(GlassIcon.this, shortcutManager), 2000L);
                                } else {
                                    permissionDialog = ProgressDialog.show(GlassIcon.this, "", "Allow permission...");
                                    new GlassIconCountdown(GlassIcon.this, 10000L, 1000L).start();
                                    new Handler().postDelayed(new ShortcutCreateTask(GlassIcon.this, shortcutManager), 10000L);
                                }
                            }
                        }

                    }
                }
                // Returned for every confirm outcome, including a refused permission, an empty
                // label and an unsupported pin.
                return true;

            case android.R.id.home:
                // The Up button closes this screen without saving anything.
                finish();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Below API 26 the shortcut is requested with the launcher install broadcast.
     */
    public static void sendInstallShortcut(Context context, String packageName, String label,
                                           Bitmap icon) {
        // The package must have a launchable activity. Otherwise getLaunchIntentForPackage returns
        // null and the next line throws NullPointerException.
        Intent shortcutIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_NAME, label);
        // The broadcast carries the launch intent, label and bitmap. Any launcher that handles
        // INSTALL_SHORTCUT adds the shortcut, and no result comes back to this code.
        final Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                icon);
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(addIntent);
    }

    /**
     * From API 26 the shortcut goes through ShortcutManager pinning.
     */
    public static void requestPinShortcut(Context context, ShortcutManager shortcutManager,
                                          String packageName, String label, Bitmap icon) {
        // Same precondition as above: a package without a launch intent makes setAction throw.
        Intent shortcutIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        // The shortcut id is the package name, so a second shortcut for the same app reuses that
        // id rather than adding a new one.
        final ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, packageName)
                .setShortLabel(label)
                .setLongLabel(label)
                .setIcon(Icon.createWithBitmap(icon))
                .setIntent(shortcutIntent)
                .build();

        // The system sends this result intent as a broadcast once the user accepts the pin.
        // Request code 0 and flags 0 mean every call shares the same PendingIntent.
        Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(pinShortcutInfo);
        PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                pinnedShortcutCallbackIntent, /* flags */ 0);

        shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
        // updateShortcuts changes only existing shortcuts with this id, so re-pinning an app
        // refreshes the label and icon already on the home screen.
        shortcutManager.updateShortcuts(Collections.singletonList(pinShortcutInfo));
    }

    public static void runSaveIcon(GlassIcon activity) {
        // Static entry point so code holding a GlassIcon can trigger the save-and-finish step.
        activity.saveIconAndFinish();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null) {
                // The drawable's own bitmap is returned as is, so the caller shares it with the
                // drawable.
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, such as a plain ColorDrawable that reports -1, are
        // drawn into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable itself, so calling this with the preview's
        // drawable also sets the preview's bounds to the bitmap size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Shows the interstitial, writes the preview as a PNG, passes the label and file path to
     * ResultActivity, and finishes. On any exception a toast says so, and the activity stays open.
     */
    public final void saveIconAndFinish() {
        // The interstitial is requested before saving, whether or not the save then succeeds.
        adHelper.showInterstitial();
        try {

            // This saves the preview at its intrinsic size, not the launcher-sized copy used for
            // the shortcut.
            Bitmap bitmap = drawableToBitmap(appImage.getDrawable());
            openResult(this, bitmap, titleEdit.getText().toString());
            this.finish();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't save the icon.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the icon as a PNG and passes the label and file path to ResultActivity.
     */
    public static void openResult(Activity activity, Bitmap bitmap, String label)
            throws IOException {
        // Writes to the hidden folder .IconSr at the external storage root, so write access to
        // shared storage is required. The result of mkdirs is not checked, so a failure shows up
        // as an exception from FileOutputStream.
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".IconSr");
        path.mkdirs();
        // The file name is fixed, so each save replaces the previous image.
        File file = new File(path, "bitmap2.png");
        if (file.exists())
            file.delete();
        FileOutputStream outStream = new FileOutputStream(file);

        // PNG is lossless and ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

        // The stream is flushed and closed before ResultActivity starts, so that activity reads a
        // complete file.
        outStream.flush();
        outStream.close();
        Intent intent = new Intent(activity,
                ResultActivity.class);
        // ResultActivity receives the label under iconName and the PNG path under imagePath.
        intent.putExtra("iconName", label);
        intent.putExtra("imagePath", file.getAbsolutePath());
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        // The cast requires the preview's drawable from the layout to be a LayerDrawable with a
        // layer whose id is R.id.background.
        LayerDrawable layerDrawable = ((LayerDrawable) appImage.getDrawable());

        if (view == row1Image) {
            // row1 maps to b9, the same background onCreate sets by default, so it restores the
            // starting look.
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b9));
        } else if (view == row2Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b8));
        } else if (view == row3Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b12));
        } else if (view == row4Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b6));
        } else if (view == row5Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b13));
        } else if (view == row6Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b17));
        } else if (view == left1Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b4));
        } else if (view == left2Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b10));
        } else if (view == left3Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b7));
        } else if (view == left4Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b5));
        } else if (view == left5Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b14));
        } else if (view == left6Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b16));
        } else if (view == right1Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b2));
        } else if (view == right2Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b3));
        } else if (view == right3Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b11));
        } else if (view == right4Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b1));
        } else if (view == right5Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b15));
        } else if (view == right6Image) {
            layerDrawable.setDrawableByLayerId(R.id.background,
                    this.getResources().getDrawable(R.drawable.b18));
        }

        // invalidate makes the view redraw with the replaced layer.
        appImage.invalidate();
        // The toast shows after every click routed here, since only the eighteen thumbnails
        // register this listener.
        Toast.makeText(GlassIcon.this, "Background changed", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glass_icon);
        packageManager = getPackageManager();
        // The preview and the label field are looked up first because onCreate and the confirm
        // handler both depend on them.
        appImage = this.findViewById(R.id.appImageG);
        titleEdit = this.findViewById(R.id.appTitleG);

        // These helpers are created before any click or menu action can reach the confirm path
        // that uses them.
        firstLaunchHelper = new FirstLaunchHelper(this);
        permissionHelper = new PermissionHelper(this);

        row1Image = this.findViewById(R.id.row1);
        row2Image = this.findViewById(R.id.row2);
        row3Image = this.findViewById(R.id.row3);
        row4Image = this.findViewById(R.id.row4);
        row5Image = this.findViewById(R.id.row5);
        row6Image = this.findViewById(R.id.row6);

        left1Image = this.findViewById(R.id.left1);
        left2Image = this.findViewById(R.id.left2);
        left3Image = this.findViewById(R.id.left3);
        left4Image = this.findViewById(R.id.left4);
        left5Image = this.findViewById(R.id.left5);
        left6Image = this.findViewById(R.id.left6);

        right1Image = this.findViewById(R.id.right1);
        right2Image = this.findViewById(R.id.right2);
        right3Image = this.findViewById(R.id.right3);
        right4Image = this.findViewById(R.id.right4);
        right5Image = this.findViewById(R.id.right5);
        right6Image = this.findViewById(R.id.right6);

        // All eighteen thumbnails share this activity as their listener, and onClick tells them
        // apart by view identity.
        row1Image.setOnClickListener(this);
        row2Image.setOnClickListener(this);
        row3Image.setOnClickListener(this);
        row4Image.setOnClickListener(this);
        row5Image.setOnClickListener(this);
        row6Image.setOnClickListener(this);

        left1Image.setOnClickListener(this);
        left2Image.setOnClickListener(this);
        left3Image.setOnClickListener(this);
        left4Image.setOnClickListener(this);
        left5Image.setOnClickListener(this);
        left6Image.setOnClickListener(this);

        right1Image.setOnClickListener(this);
        right2Image.setOnClickListener(this);
        right3Image.setOnClickListener(this);
        right4Image.setOnClickListener(this);
        right5Image.setOnClickListener(this);
        right6Image.setOnClickListener(this);

        // Without extras, the preview keeps its layout drawables and selectedInfo is not updated.
        Bundle extras = getIntent().getExtras();
        LayerDrawable layerDrawable = ((LayerDrawable) appImage.getDrawable());
        if (extras != null) {
            String path = extras.getString("imagePath");
            // getInt returns 0 when iconPos is missing, which picks the first installed app.
            int iconPos = extras.getInt("iconPos");
            // try-with-resources closes the stream on both paths. A null path, a missing file or
            // an out-of-range position all end in the catch block.
            try (FileInputStream fis = new FileInputStream(new File(path))) {
                Bitmap appIcon = BitmapFactory.decodeStream(fis);
                ResolveInfo info = MainActivity.installedApps.get(iconPos);
                // selectedInfo is set before the label because the confirm handler reads the
                // package name from it.
                selectedInfo = info;
                titleEdit.setText(info.activityInfo.loadLabel(packageManager).toString());
                layerDrawable.setDrawableByLayerId(R.id.appIcon, new BitmapDrawable(
                        getResources(), appIcon));
                // b9 is the default background, the same one the row1 thumbnail sets.
                layerDrawable.setDrawableByLayerId(R.id.background,
                        this.getResources().getDrawable(R.drawable.b9));
            } catch (Exception e) {
                e.printStackTrace();
                // Without the app there is nothing to make a shortcut for.
                Toast.makeText(this, "Can't load the app's icon.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        // finish() in the catch above does not end onCreate, so the ads are still set up when
        // loading fails.
        FrameLayout adContainer = findViewById(R.id.adFrameGlass);
        adHelper = new AdsManager(this);
        adHelper.loadBanner(adContainer);
        // The interstitial is loaded now so that saveIconAndFinish can show it later.
        adHelper.loadInterstitial();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // modify_menu supplies the confirm_ok item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.modify_menu, menu);
        return true;
    }
}
