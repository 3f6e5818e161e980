/*
 * Robolectric tests for the modify-icon editor, opened through the chooser's negative button with
 * helpers shared from GlassIconTest. Pictures come from the emoji grid, a gallery pick and a
 * camera capture; the gallery and camera pictures pass through the crop screen before the icon
 * changes. Activity results are delivered by hand with receiveResult, so each test answers the
 * started intent before reading the shown bitmap. The save and first-launch paths are checked with
 * the same result assertion as GlassIcon.
 */
package com.tormerio.iconchanger.activity;

import static com.tormerio.iconchanger.activity.GlassIconTest.grant;
import static com.tormerio.iconchanger.activity.GlassIconTest.pickFirstApp;
import static com.tormerio.iconchanger.activity.GlassIconTest.setFirstLaunch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.tormerio.iconchanger.R;

import app.picker.capture.SourceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModifyIconTest {

    /**
     * The chooser's negative button; the intent it starts is used to build ModifyIcon.
     */
    static ModifyIcon open() {
        return Robolectric.buildActivity(ModifyIcon.class, pickFirstApp(AlertDialog.BUTTON_NEGATIVE))
                .setup().get();
    }

    /**
     * The icon's drawable must be a BitmapDrawable here, or the cast fails.
     */
    static Bitmap shown(ModifyIcon modify) {
        return ((BitmapDrawable) modify.iconView.getDrawable()).getBitmap();
    }

    /**
     * A 40x40 PNG of one colour; the stream is closed so the file is complete before the editor
     * reads it.
     */
    static void writeSquare(OutputStream out, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Answers the crop screen that the modify screen opened with the given source. */
    static void cropReturns(ModifyIcon modify, Uri expectedSource, Uri cropped) {
        // The next for-result start must be the crop screen, given the expected source URI as
        // data.
        ShadowActivity.IntentForResult crop = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(expectedSource, crop.intent.getData());
        // RESULT_OK with the cropped URI as data, which is where the editor takes the picture
        // from.
        shadowOf(modify).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));
    }

    @Test
    public void emojiGalleryAndCameraPicturesReachTheIcon() throws Exception {
        ModifyIcon modify = open();
        assertEquals("Icon Changer", modify.titleEdit.getText().toString());
        // The editor starts with the saved 192-pixel icon.
        assertEquals(192, shown(modify).getWidth());

        modify.findViewById(R.id.emojiButton).performClick();
        // The grid is the first child of the emoji dialog's content view and holds four entries.
        GridView grid = (GridView) ((ViewGroup) modify.emojiDialog.findViewById(android.R.id.content))
                .getChildAt(0);
        assertEquals(4, grid.getAdapter().getCount());
        // Picking position 1 closes the dialog; the centre is Color.rgb(239, 83, 80) and the
        // corner transparent, so the emoji is drawn on a clear background.
        grid.performItemClick(null, 1, 1);
        assertFalse(modify.emojiDialog.isShowing());
        Bitmap emoji = shown(modify);
        assertEquals(Color.rgb(239, 83, 80), emoji.getPixel(32, 32));
        assertEquals(0, Color.alpha(emoji.getPixel(0, 0)));

        // Both permissions granted, so the buttons start their intents instead of asking.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picked = new File(modify.getCacheDir(), "picked.png");
        writeSquare(new FileOutputStream(picked), Color.BLUE);
        modify.findViewById(R.id.galleryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answer is the file URI, which reaches the crop screen unchanged.
        shadowOf(modify).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        cropReturns(modify, Uri.fromFile(picked), Uri.fromFile(picked));
        // The crop returns the same blue file, so a blue pixel shows the cropped URI is what the
        // icon shows.
        assertEquals(Color.BLUE, shown(modify).getPixel(20, 20));

        // A camera activity is registered so ACTION_IMAGE_CAPTURE resolves in the test package
        // manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(modify.getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        modify.findViewById(R.id.cameraButton).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(modify).getNextStartedActivityForResult();
        // Request code 200; the output URI uses the app's FileProvider authority.
        assertEquals(200, capture.requestCode);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.iconchanger.android.fileprovider", photo.getAuthority());
        // The camera writes the photo through the app's FileProvider.
        writeSquare(modify.getContentResolver().openOutputStream(photo), Color.GREEN);
        // The camera answer carries no data; the editor uses the output URI it chose, which is
        // what the crop screen receives.
        shadowOf(modify).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropReturns(modify, photo, photo);
        assertEquals(Color.GREEN, shown(modify).getPixel(20, 20));
        // The photo URI is also kept in SourceHolder.instance.handler.uri.
        assertEquals(photo, SourceHolder.instance.handler.uri);
    }

    @Test
    public void confirmPinsTheModifiedIconAndOpensTheResult() {
        // Permission granted and first launch off, so confirm pins within two seconds of looper
        // time.
        grant("com.android.launcher.permission.INSTALL_SHORTCUT");
        setFirstLaunch(false);
        ModifyIcon modify = open();
        modify.titleEdit.setText("Mail");
        shadowOf(modify).clickMenuItem(R.id.confirm_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Mail", modify.getSystemService(ShortcutManager.class).getPinnedShortcuts()
                .get(0).getShortLabel().toString());
        assertFalse(modify.waitDialog.isShowing());
        // The same check as GlassIcon: both editors save to the same file name and pass the label
        // on.
        GlassIconTest.assertResult(modify, "Mail");
    }

    @Test
    public void firstLaunchFlowsRunThroughTheModifyIconTasks() {
        grant("com.android.launcher.permission.INSTALL_SHORTCUT");
        ModifyIcon modify = open();
        shadowOf(modify).clickMenuItem(R.id.confirm_ok);
        // Ten seconds of looper time runs the first-launch countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(modify.permissionDialog.isShowing());
        assertTrue(modify.firstLaunchHelper.preferences.getBoolean("iscreated", false));
        GlassIconTest.assertResult(modify, "Icon Changer");

        // Below API 26: the install broadcast, then the refresh task after the countdown.
        setFirstLaunch(true);
        // The first run cleared the first-launch flag, so setFirstLaunch(true) turns it back on
        // before the second editor is built.
        ModifyIcon legacy = open();
        // SDK 25 only around the confirm click, restored to 35 in finally even if the click
        // throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            shadowOf(legacy).clickMenuItem(R.id.confirm_ok);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // On the broadcast path the permission dialog is shown at once, before any looper time.
        assertTrue(legacy.permissionDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(legacy.firstLaunchHelper.isFirstTimeLaunch());
        GlassIconTest.assertResult(legacy, "Icon Changer");
    }

    @Test
    public void galleryAndCameraAskForTheirPermissionsFirst() {
        // One loop for both buttons: request codes 102 then 103, each asking first for the
        // permission in firstAsked.
        int[] buttons = {R.id.galleryButton, R.id.cameraButton};
        String[] firstAsked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        for (int i = 0; i < 2; i++) {
            ModifyIcon modify = open();
            // Clears starts recorded during setup so the reads below see only what the click
            // started.
            shadowOf(modify).clearNextStartedActivities();
            modify.findViewById(buttons[i]).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(modify).getLastRequestedPermission();
            assertEquals(102 + i, asked.requestCode);
            assertEquals(firstAsked[i], asked.requestedPermissions[0]);
            // While the prompt is up, neither the picker nor the camera is started.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                    shadowOf(modify).getNextStartedActivityForResult().intent.getAction());
            assertNull(shadowOf(modify).getNextStartedActivityForResult());
        }
    }
}
