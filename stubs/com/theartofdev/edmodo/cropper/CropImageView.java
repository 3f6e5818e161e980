// Stands in for the image cropper library's view (com.theartofdev.edmodo.cropper.CropImageView).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.crop.task.CropLoadTask;
import app.crop.task.CropTask;

import java.lang.ref.WeakReference;

/**
 * Shows an image and a crop rectangle; loads and crops through the app's crop tasks.
 */
public class CropImageView extends FrameLayout {

    /** Options for resizing the cropped image. */
    public enum j { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    /** Listener told when a crop completes (the crop screen). */
    public interface e {
    }

    /** The running load task, or null. */
    public WeakReference<CropLoadTask> L;
    /** The running crop task, or null. */
    public WeakReference<CropTask> M;
    /** Degrees reported by the last load. */
    public int k_3;
    /** Set-image listener. */
    public e A;
    /** Crop-complete listener. */
    public e B;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private Bitmap bitmap;
    private Uri imageUri;
    private int sampleSize = 1;
    private int degrees;
    private final Rect cropRect = new Rect();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the progress indicator while a load or crop is running. */
    public void i() {
        progressBar.setVisibility(L != null || M != null ? View.VISIBLE : View.GONE);
    }

    /** Shows a loaded bitmap and resets the crop rect to the whole image. */
    public void g(Bitmap bitmap, int resId, Uri uri, int sampleSize, int degrees) {
        this.bitmap = bitmap;
        this.imageUri = uri;
        this.sampleSize = Math.max(1, sampleSize);
        imageView.setImageBitmap(bitmap);
        setRotatedDegrees(degrees);
        Rect whole = getWholeImageRect();
        if (whole != null) {
            cropRect.set(whole);
        } else {
            cropRect.setEmpty();
        }
    }

    /** Corners of the crop rect in original image coordinates (x0,y0..x3,y3). */
    public float[] getCropPoints() {
        Rect r = cropRect;
        // The corners are the stored rectangle as is, with the rotation in degrees ignored,
        // whereas the cropper library's getCropPoints maps its crop window back through the
        // image's rotation and scale.
        return new float[] {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /** The crop rect in original image coordinates, or null without an image. */
    public Rect getCropRect() {
        return bitmap == null ? null : new Rect(cropRect);
    }

    /** The whole original image, or null without an image. */
    public Rect getWholeImageRect() {
        if (bitmap == null) {
            return null;
        }
        return new Rect(0, 0, bitmap.getWidth() * sampleSize, bitmap.getHeight() * sampleSize);
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    /** Sets the crop rect (original coordinates), clamped to the image. */
    public void setCropRect(Rect rect) {
        Rect whole = getWholeImageRect();
        if (whole == null || rect == null) {
            return;
        }
        Rect clamped = new Rect(
                Math.max(whole.left, Math.min(rect.left, whole.right)),
                Math.max(whole.top, Math.min(rect.top, whole.bottom)),
                Math.max(whole.left, Math.min(rect.right, whole.right)),
                Math.max(whole.top, Math.min(rect.bottom, whole.bottom)));
        cropRect.set(clamped.isEmpty() ? whole : clamped);
    }

    /** Sets the rotation shown and used for the crop. */
    public void setRotatedDegrees(int degrees) {
        this.degrees = ((degrees % 360) + 360) % 360;
        imageView.setRotation(this.degrees);
    }

    /** Starts loading the image at uri. */
    public void setImageUriAsync(Uri uri) {
        if (L != null && L.get() != null) {
            L.get().cancel(true);
        }
        CropLoadTask task = new CropLoadTask(this, uri);
        L = new WeakReference<>(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        i();
    }

    /** Starts cropping the shown image and writing it to saveUri. */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat format, int quality,
            int reqWidth, int reqHeight, j options) {
        if (bitmap == null) {
            return;
        }
        // The load task always hands over the image's URI, so the crop decodes from it.
        CropTask task = new CropTask(this, imageUri, getCropPoints(), degrees,
                bitmap.getWidth() * sampleSize, bitmap.getHeight() * sampleSize,
                false, 1, 1, reqWidth, reqHeight, false, false, options,
                saveUri, format, quality);
        M = new WeakReference<>(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        i();
    }
}
