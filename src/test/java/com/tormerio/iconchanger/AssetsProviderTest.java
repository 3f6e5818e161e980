/*
 * Exercises AssetsProvider through a ContentResolver. The tests cover the size and display-name
 * columns returned by query, the MIME type, and how file opening maps a URI onto an asset. Opening
 * uses only the last path segment, taken from the assets root. A missing asset still answers query
 * with a size of 0, and columns the provider does not know are dropped from the cursor.
 */
package com.tormerio.iconchanger;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsProviderTest {
    /**
     * The authority must match the one registered in resolver(), or the resolver finds no
     * provider.
     */
    private static final String BASE = "content://com.tormerio.iconchanger.assets/";

    private ContentResolver resolver() {
        // Registers the provider again on every call, so each test gets its own instance.
        Robolectric.setupContentProvider(AssetsProvider.class, "com.tormerio.iconchanger.assets");
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void answersSizeNameTypeAndOpensByLastSegment() throws Exception {
        ContentResolver r = resolver();
        Uri uri = Uri.parse(BASE + "emoji/emoji1.png");
        // The expected size is read from the source tree, so the test relies on running with the
        // project root as the working directory.
        long size = new File("src/main/assets/emoji/emoji1.png").length();
        String[] cols = {OpenableColumns.SIZE, OpenableColumns.DISPLAY_NAME};
        try (Cursor c = r.query(uri, cols, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(size, c.getLong(0));
            assertEquals("emoji1.png", c.getString(1));
        }
        // "image/jpeg" is asserted as the type the provider reports for this .png URI.
        assertEquals("image/jpeg", r.getType(uri));
        // Only the last segment is opened, at the assets root: an encoded slash reaches emoji/.
        try (AssetFileDescriptor fd = r.openAssetFileDescriptor(
                Uri.parse(BASE + "emoji%2Femoji1.png"), "r")) {
            assertEquals(size, fd.getLength());
        }
        // The plain URI's last segment, emoji1.png, is looked up at the assets root, where no such
        // file exists.
        assertThrows(FileNotFoundException.class, () -> r.openAssetFileDescriptor(uri, "r"));
        assertThrows(FileNotFoundException.class,
                () -> r.openAssetFileDescriptor(Uri.parse(BASE + "missing.png"), "r"));
    }

    @Test
    public void nullProjectionGivesNameAndZeroSizeForMissingAsset() {
        Uri uri = Uri.parse(BASE + "emoji/missing.png");
        try (Cursor c = resolver().query(uri, null, null, null, null)) {
            assertArrayEquals(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                    c.getColumnNames());
            assertTrue(c.moveToFirst());
            assertEquals("missing.png", c.getString(0));
            // A missing asset gives a size of 0 instead of failing the query.
            assertEquals(0L, c.getLong(1));
        }
    }

    @Test
    public void unknownColumnsAreLeftOutOfTheCursor() {
        // "_data" is not one of the provider's columns, so only DISPLAY_NAME survives in the
        // cursor.
        String[] cols = {"_data", OpenableColumns.DISPLAY_NAME};
        try (Cursor c = resolver().query(Uri.parse(BASE + "emoji/emoji1.png"), cols, null, null, null)) {
            assertArrayEquals(new String[] {OpenableColumns.DISPLAY_NAME}, c.getColumnNames());
            assertTrue(c.moveToFirst());
            assertEquals("emoji1.png", c.getString(0));
        }
    }
}
