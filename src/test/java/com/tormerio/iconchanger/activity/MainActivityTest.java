/*
 * Robolectric tests for the main screen: its app list and chooser hand-off, and what it does for
 * different values of the static b.next. A test sets b.next before building MainActivity to pick
 * the case, and noUpdate puts s(1, 0, false) back after every test, because a static field
 * outlives a single test.
 */
package com.tormerio.iconchanger.activity;

import static com.tormerio.iconchanger.activity.GlassIconTest.pickFirstApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import d.c.b.c.a.a.b;
import d.c.b.c.a.a.s;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void noUpdate() {
        b.next = new s(1, 0, false);
    }

    @Test
    public void listsAppsAndOpensGlassIconWithTheSavedIcon() {
        Intent open = pickFirstApp(AlertDialog.BUTTON_POSITIVE);
        assertEquals(GlassIcon.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("iconPos", -1));
        // The saved icon file passed in imagePath decodes to a 192-pixel-wide bitmap.
        assertEquals(192, BitmapFactory.decodeFile(open.getStringExtra("imagePath")).getWidth());
        // installedApps is static, so it still holds the list built by pickFirstApp's
        // MainActivity.
        assertEquals("Icon Changer", MainActivity.installedApps.get(0).activityInfo
                .loadLabel(RuntimeEnvironment.getApplication().getPackageManager()));
    }

    @Test
    public void updatesStartTheFlowOrOfferARestart() {
        b.next = new s(2, 0, true);
        MainActivity available = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With s(2, 0, true), setup launches an IntentSender request with code 201.
        assertEquals(201, shadowOf(available).getLastIntentSenderRequest().requestCode);

        b.next = new s(1, 11, false);
        MainActivity downloaded = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With s(1, 11, false) no request is launched; instead a dialog appears and its positive
        // button is pressed.
        assertNull(shadowOf(downloaded).getLastIntentSenderRequest());
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // That click is seen through b.next.d_4, which becomes 4.
        assertEquals(4, b.next.d_4);
    }
}
