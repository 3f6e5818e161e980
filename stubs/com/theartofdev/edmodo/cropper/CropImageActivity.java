// Stands in for the image cropper library's crop screen (com.theartofdev.edmodo.cropper.CropImageActivity).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

/**
 * Crop screen: loads the intent's data URI, crops on the "Crop" action and returns the result URI.
 */
public class CropImageActivity extends Activity implements CropImageView.e {

    private static final int MENU_CROP = 1;

    /** Initial crop options. */
    public static class b {
        /** Initial crop rect (original coordinates), or null. */
        public Rect N;
        /** Initial rotation, -1 for none. */
        public int O = -1;
    }

    public b r = new b();
    public CropImageView p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image source is the intent's data URI here, whereas the cropper library reads it
        // from its own bundle extra.
        p = new CropImageView(this);
        setContentView(p);
        p.A = this;
        p.B = this;
        // A missing or unreadable image comes back from the load task as an error result.
        p.setImageUriAsync(getIntent().getData());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_CROP, Menu.NONE, "Crop");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CROP) {
            p.saveCroppedImageAsync(outputUri(), Bitmap.CompressFormat.PNG, 100, 0, 0,
                    CropImageView.j.NONE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    private Uri outputUri() {
        Parcelable extra = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (extra instanceof Uri) {
            return (Uri) extra;
        }
        return Uri.fromFile(new File(getCacheDir(), "cropped.png"));
    }

    /** Called when loading failed or cropping finished: sets the result and finishes. */
    public void A(Uri uri, Exception error, int sampleSize) {
        Intent result = new Intent();
        if (error == null) {
            result.setData(uri);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra("error", error);
            // Errors end with RESULT_FIRST_USER and an error extra, unlike the cropper library,
            // which uses its own error result code.
            setResult(RESULT_FIRST_USER, result);
        }
        finish();
    }
}
