/*
 * Robolectric tests that drive the glass-icon editor from the main screen's app list through to
 * the pinned shortcut and the result screen. pickFirstApp builds MainActivity, clicks the first
 * list entry and presses a chooser button, then returns the intent the main screen started; each
 * test builds GlassIcon from that intent. The static helpers are also imported by MainActivityTest
 * and ModifyIconTest. Permissions and the first-launch flag live on the Robolectric application,
 * so tests set them before building the editor, and delayed steps are reached by idling the main
 * looper for set durations.
 */
package com.tormerio.iconchanger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.tormerio.iconchanger.R;

import app.listeners.ShortcutStatusTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlassIconTest {

    /** Starts the app, taps its only listed app and picks the given editor in the chooser. */
    static Intent pickFirstApp(int button) {
        // setup() runs create, start, resume and visible, so the list is filled before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 with a null view and id 0; in this environment the first entry is the app
        // itself, labelled Icon Changer.
        main.appList.performItemClick(null, 0, 0);
        // The chooser is the newest AlertDialog; GlassIcon tests press POSITIVE, and the
        // ModifyIcon tests press NEGATIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs anything the click posted to the main looper, so a start made from posted work is
        // recorded too.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if nothing was started; callers dereference it, so a chooser that starts nothing
        // fails these tests.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Mode 0 is private; commit() writes synchronously, so the value is in place before the editor
     * reads it.
     */
    static void setFirstLaunch(boolean first) {
        RuntimeEnvironment.getApplication().getSharedPreferences("example.icon_changer", 0)
                .edit().putBoolean("isfirsttimelaunch", first).commit();
    }

    /**
     * Grants to the whole application, so every activity in the test sees the permission; tests
     * without it reach the request path.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(permissions);
    }

    /**
     * Reference colour of a background drawable: its decoded top-left pixel, compared with the
     * same pixel of the preview's background layer.
     */
    static int colorOf(int drawableId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                drawableId).getPixel(0, 0);
    }

    /** The result screen opened by a save shows the written icon and the label. */
    static void assertResult(Activity editor, String label) {
        // Takes the next started activity, so it must run after the save and before anything else
        // starts one.
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Only the ending is checked: the image must be bitmap2.png inside an .IconSr folder,
        // whatever directory precedes it.
        assertTrue(result.getStringExtra("imagePath").endsWith(".IconSr/bitmap2.png"));
        // Building the result screen from the same intent proves it can load that image and label.
        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(label, shown.resultName.getText().toString());
        assertNotNull(((android.graphics.drawable.BitmapDrawable) shown.resultIcon.getDrawable()).getBitmap());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void thumbnailsSwapTheBackgroundLayer() {
        GlassIcon glass = Robolectric.buildActivity(GlassIcon.class, pickFirstApp(AlertDialog.BUTTON_POSITIVE))
                .setup().get();
        assertEquals("Icon Changer", glass.titleEdit.getText().toString());
        LayerDrawable preview = (LayerDrawable) glass.appImage.getDrawable();
        // Before any tap the background layer matches drawable b9 at the top-left pixel.
        assertEquals(colorOf(R.drawable.b9), GlassIcon.drawableToBitmap(
                preview.findDrawableByLayerId(R.id.background)).getPixel(0, 0));
        // preview was read before the tap, so seeing b4 afterwards shows the layer is replaced
        // inside the same LayerDrawable rather than a new drawable being set.
        glass.left1Image.performClick();
        assertEquals(colorOf(R.drawable.b4), GlassIcon.drawableToBitmap(
                preview.findDrawableByLayerId(R.id.background)).getPixel(0, 0));
        assertEquals("Background changed", ShadowToast.getTextOfLatestToast());
        // After setup the ad frame holds exactly one child view.
        assertEquals(1, ((FrameLayout) glass.findViewById(R.id.adFrameGlass)).getChildCount());
    }

    @Test
    public void confirmPinsTheShortcutAndOpensTheResult() {
        // With the permission granted and first launch turned off, confirm goes straight to
        // pinning instead of the prompt or the first-launch wait.
        grant("com.android.launcher.permission.INSTALL_SHORTCUT");
        setFirstLaunch(false);
        GlassIcon glass = Robolectric.buildActivity(GlassIcon.class, pickFirstApp(AlertDialog.BUTTON_POSITIVE))
                .setup().get();
        glass.titleEdit.setText("My notes");
        // The interstitial is loaded before confirm and is expected to be null after the save.
        assertNotNull(glass.adHelper.interstitialAd);
        shadowOf(glass).clickMenuItem(R.id.confirm_ok);
        // The wait dialog is up before any looper time passes; the pin and result come from
        // delayed work.
        assertTrue(glass.waitDialog.isShowing());
        // Two seconds of looper time is enough for that delayed work to pin, dismiss the dialog
        // and open the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The first pinned shortcut carries the label typed into titleEdit.
        List<ShortcutInfo> pinned = glass.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("My notes", pinned.get(0).getShortLabel().toString());
        assertFalse(glass.waitDialog.isShowing());
        assertNull(glass.adHelper.interstitialAd);
        assertResult(glass, "My notes");
    }

    @Test
    public void firstLaunchWaitsTenSecondsThenRecordsTheShortcut() {
        grant("com.android.launcher.permission.INSTALL_SHORTCUT");
        GlassIcon glass = Robolectric.buildActivity(GlassIcon.class, pickFirstApp(AlertDialog.BUTTON_POSITIVE))
                .setup().get();
        shadowOf(glass).clickMenuItem(R.id.confirm_ok);
        // At nine seconds the permission dialog is still showing and the editor not finished; one
        // more second, ten in total, ends the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(glass.permissionDialog.isShowing());
        assertFalse(glass.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(glass.permissionDialog.isShowing());
        // The helper records iscreated and clears the first-launch flag once the wait is over.
        assertTrue(glass.firstLaunchHelper.preferences.getBoolean("iscreated", false));
        assertFalse(glass.firstLaunchHelper.isFirstTimeLaunch());
        assertResult(glass, "Icon Changer");
    }

    @Test
    public void belowApi26TheInstallBroadcastIsSent() {
        grant("com.android.launcher.permission.INSTALL_SHORTCUT");
        GlassIcon glass = Robolectric.buildActivity(GlassIcon.class, pickFirstApp(AlertDialog.BUTTON_POSITIVE))
                .setup().get();
        // SDK level 25 only around the confirm click, so the broadcast path is taken; finally sets
        // 35 back even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            shadowOf(glass).clickMenuItem(R.id.confirm_ok);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The first broadcast is the launcher install intent, carrying the label and a
        // 192-pixel-wide icon bitmap.
        Intent broadcast = shadowOf(glass.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        assertEquals("Icon Changer", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(192, ((Bitmap) broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        // The ten-second first-launch countdown still runs after the broadcast and ends in the
        // result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(glass.firstLaunchHelper.isFirstTimeLaunch());
        assertResult(glass, "Icon Changer");
    }

    @Test
    public void refusedShortcutOrEmptyLabelOpensNoResult() {
        GlassIcon glass = Robolectric.buildActivity(GlassIcon.class, pickFirstApp(AlertDialog.BUTTON_POSITIVE))
                .setup().get();
        // Without the permission the prompt is asked for and nothing else happens.
        shadowOf(glass).clickMenuItem(R.id.confirm_ok);
        // Request code 101 is the shortcut permission request, and no permission dialog is created
        // on this path.
        assertEquals(101, shadowOf(glass).getLastRequestedPermission().requestCode);
        assertNull(glass.permissionDialog);
        // The permission request itself is recorded as a started activity, so it is cleared before
        // the final null check.
        shadowOf(glass).clearNextStartedActivities();

        grant("com.android.launcher.permission.INSTALL_SHORTCUT");
        glass.titleEdit.setText("");
        shadowOf(glass).clickMenuItem(R.id.confirm_ok);
        // An empty label is rejected with this toast, and nothing is pinned or started.
        assertEquals("Shortcut must have a non-empty label.", ShadowToast.getTextOfLatestToast());

        // No pinned shortcut: the settings dialog, whose OK opens this app's details page.
        glass.waitDialog = android.app.ProgressDialog.show(glass, null, "Wait...");
        // The test assigns a wait dialog, then calls run() directly on the main thread; with
        // nothing pinned it ends in the Permission Needed dialog.
        new ShortcutStatusTask(glass, glass.getSystemService(ShortcutManager.class)).run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Needed", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(glass).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details page targets this app's own package.
        assertEquals("package:com.tormerio.iconchanger", settings.getDataString());
        // Only the settings page was started: no result screen, and the editor stays open.
        assertNull(shadowOf(glass).getNextStartedActivity());
        assertFalse(glass.isFinishing());
    }

    @Test
    public void missingIconImageClosesTheEditor() {
        // An unreadable imagePath replaces the one the main screen wrote, so loading the icon
        // fails during setup.
        Intent intent = pickFirstApp(AlertDialog.BUTTON_POSITIVE)
                .putExtra("imagePath", "/nonexistent/appIcon.png");
        GlassIcon glass = Robolectric.buildActivity(GlassIcon.class, intent).setup().get();
        assertEquals("Can't load the app's icon.", ShadowToast.getTextOfLatestToast());
        assertTrue(glass.isFinishing());
    }
}
