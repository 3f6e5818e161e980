/*
 * Decodes an image URI off the UI thread into a bitmap sized near the screen, reads its EXIF
 * orientation to get a rotation, and delivers the result to a weakly held CropImageView on the UI
 * thread. doInBackground builds a LoadResult holding either the bitmap or the caught exception.
 * onPostExecute applies that result to the view and its activity, or recycles the bitmap when
 * nothing takes it.
 */
package app.crop.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Task to load bitmap asynchronously from the UI thread.
 */
public final class CropLoadTask extends AsyncTask<Void, Void, CropLoadTask.LoadResult> {

  // region: Fields and Consts

    /**
     * The reference of the image view to load into.
     */
 public final WeakReference<CropImageView> viewRef;

    /**
     * The Android context used to load the image.
     */
    public final Context context;

    /**
     * The URI of the image to load.
     */
    public final Uri uri;
    public final int reqWidth;
    public final int reqHeight;

  // endregion

  @Override
  public void onPostExecute(LoadResult result) {
    // Null comes back only when doInBackground saw a cancel, so there is nothing to apply or free.
    if (result != null) {
      // Stays false when the task was cancelled or the view was collected, and then the bitmap is
      // recycled below.
      boolean loadCalled = false;
      if (!isCancelled()) {
        CropImageView cropImageView = viewRef.get();
        if (cropImageView != null) {
          loadCalled = true;
          cropImageView.L = null;
          cropImageView.i();
          if (result.error == null) {
            cropImageView.k_3 = result.degrees;
            cropImageView.g(result.bitmap, 0, result.uri, result.sampleSize, result.degrees);
          }
          if (cropImageView.A != null) {
            Exception error = result.error;

            // The crop rectangle from N is applied only when non-null, and the rotation from O
            // only when above -1. Both are applied after the bitmap is set. An error is passed to
            // A with a null URI and sample size 1.
            if (error == null) {
              Rect initialCropWindowRect = ((CropImageActivity)cropImageView.A).r.N;
              if (initialCropWindowRect != null) {
                  ((CropImageActivity)cropImageView.A).p.setCropRect(initialCropWindowRect);
              }
              int initialRotation =((CropImageActivity)cropImageView.A).r.O;
              if (initialRotation > -1) {
                  ((CropImageActivity)cropImageView.A).p.setRotatedDegrees(initialRotation);
              }
            } else {
              ((CropImageActivity)cropImageView.A).A(null, error, 1);
            }
          }
        }
      }

      if (!loadCalled && result.bitmap != null) {
        // fast release of unused bitmap
        result.bitmap.recycle();
      }
    }
  }

  /**
   * Example: a 1080x1920 screen at density 2.0 gives densityAdj 0.5 and a 540x960 request; at
   * density 1 or below the full pixel size is requested.
   */
  public CropLoadTask(CropImageView cropImageView, Uri uri) {
    this.uri = uri;
    viewRef = new WeakReference<>(cropImageView);
    context = cropImageView.getContext();
    DisplayMetrics metrics = cropImageView.getResources().getDisplayMetrics();
    double densityAdj = metrics.density > 1 ? 1 / metrics.density : 1;
    reqWidth = (int) (densityAdj * metrics.widthPixels);
    reqHeight = (int) (densityAdj * metrics.heightPixels);
  }

  @Override
  public LoadResult doInBackground(Void... params) {
    try {
      // Cancellation is checked before and after the decode, so a cancel during decoding still
      // skips the EXIF read and returns null.
      if (!isCancelled()) {
        BitmapUtils.Sampled decodeResult =
            BitmapUtils.loadSampled(context, uri, reqWidth, reqHeight);
        if (!isCancelled()) {
          Bitmap bitmap = decodeResult.bitmap;
          // Rotate the image based on EXIF data
          BitmapUtils.Rotated rotateResult = null;
          c.l.a.a exif = null;
          // The URI is opened a second time just for EXIF; any failure to open or parse leaves
          // exif null and the rotation at 0.
          try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream != null) {
              exif = new c.l.a.a(stream);
            }
          } catch (Exception ignored) {
          }
          if (exif != null) {
            int rotate = 0;
            // EXIF orientation tag, 1 (normal) when missing or unreadable
            c.l.a.a.b_2 orientationAttribute = exif.d("Orientation");
            int orientation = 1;
            if (orientationAttribute != null) {
              try {
                orientation = orientationAttribute.f(exif.f);
              } catch (NumberFormatException ignored) {
              }
            }
            // EXIF orientations 6, 3 and 8 map to 90, 180 and 270 degrees; every other value,
            // including the default 1, gives 0.
            if (orientation == 6) {
              rotate = 90;
            } else if (orientation == 3) {
              rotate = 180;
            } else if (orientation == 8) {
              rotate = 270;
            }
            rotateResult = new BitmapUtils.Rotated(bitmap, rotate);
          } else {
            rotateResult = new BitmapUtils.Rotated(bitmap, 0);
          }
          bitmap = rotateResult.bitmap;
          return new LoadResult(uri, bitmap, decodeResult.sampleSize, rotateResult.degrees);
        }
      }
    } catch (Exception e) {
      // Any exception from decoding or EXIF handling becomes an error result for the same URI
      // instead of propagating.
      return new LoadResult(uri, e);
    }
    return null;
  }

  /**
   * Immutable outcome of one load: success sets bitmap, sample size and degrees with a null error;
   * failure sets only the error, with a null bitmap and zero sample size and degrees.
   */
  public static final class LoadResult {

    /** The loaded bitmap. */
    public final Bitmap bitmap;

    /** The loaded bitmap URI. */
    public final Uri uri;

    /** The error that occurred during async bitmap loading. */
    public final Exception error;

    /** The final sample size of the bitmap loaded. */
    public final int sampleSize;

    /** The degrees the image was rotated after loading. */
    public final int degrees;

    public LoadResult(Uri uri, Bitmap bitmap, int sampleSize, int degrees) {
      this.uri = uri;
      this.bitmap = bitmap;
      this.sampleSize = sampleSize;
      this.degrees = degrees;
      this.error = null;
    }

    public LoadResult(Uri uri, Exception error) {
      this.uri = uri;
      this.bitmap = null;
      this.sampleSize = 0;
      this.degrees = 0;
      this.error = error;
    }
  }
}
