/*
 * Serves the app's bundled assets through a read-only content provider. query builds a one-row
 * cursor with the asset's display name and byte size, and openAssetFile returns a descriptor for
 * the asset named by the URI's last path segment. Writes do nothing: insert returns null, and
 * delete and update report zero rows. getType answers image/jpeg for every URI.
 */
package com.tormerio.iconchanger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class AssetsProvider extends ContentProvider {

    /**
     * query logs under this class name, while openAssetFile logs under logTag.
     */
    public final static String className = AssetsProvider.class.getName();

    /**
     * Used when a caller passes a null projection, so the cursor then has both columns, name
     * first.
     */
    public final static String[] DEFAULT_PROJECTION = new String[] {
            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
    };

    public String logTag = "AssetsLog";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }

        final AssetManager assets = getContext().getAssets();
        final String path = uri.getPath();

        String localPath = path;
        // AssetManager paths are relative to the assets root, so /icons/a.png is looked up as
        // icons/a.png.
        if (localPath.charAt(0) == '/') {
            localPath = localPath.substring(1);
        }

        // If openFd throws, size stays 0 and the row is still returned, so a caller cannot tell a
        // missing asset from an empty one.
        long size = 0L;

        try {
            final AssetFileDescriptor afd = assets.openFd(localPath);
            size = afd.getLength();
            afd.close();
        } catch (final IOException e) {
            Log.e(className, "Can't open asset file", e);
        }

        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];

        int count = 0;

        // Only the two known columns are filled, in the order requested. count is how many
        // were filled, and both arrays are cut to that count.
        for (final String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[count] = OpenableColumns.DISPLAY_NAME;
                values[count++] = uri.getLastPathSegment();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[count] = OpenableColumns.SIZE;
                values[count++] = size;
            }
        }

        // A capacity of one row is enough because exactly one row is added. With projection
        // {_data, _size}, only _size matches, so the cursor has the single column _size.
        final MatrixCursor result = new MatrixCursor(Arrays.copyOf(cols, count), 1);
        result.addRow(Arrays.copyOf(values, count));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        Log.v(logTag,"AssetsGetter: Open asset file");
        final AssetManager assets = getContext().getAssets();
        final String path = uri.getLastPathSegment();
        if (path == null) {
            throw new FileNotFoundException();
        }
        // If the asset cannot be opened, FileNotFoundException is thrown.
        try {
            // The descriptor is returned open, and the caller closes it.
            return assets.openFd(path);
        } catch (IOException e) {
            e.printStackTrace();
            throw new FileNotFoundException(path);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // The base ContentProvider implementation of this overload calls the five-argument query
        // above, so both entry points give the same cursor.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }


}
