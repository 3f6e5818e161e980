package app.crop.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.ref.WeakReference;

/**
 * Task to crop bitmap asynchronously from the UI thread.
 */
public final class CropTask extends AsyncTask<Void, Void, CropTask.CropResult> {

  // region: Fields and Consts

  /** The reference of the image view to crop. */
  public final WeakReference<CropImageView> viewRef;

  /** The Android context used to crop the image. */
  public final Context context;

  /** the bitmap to crop */
  public final Bitmap bitmap;

  /** the URI of image to crop if bitmap is not provided */
  public final Uri sourceUri;

  /** Required cropping 4 points (x0,y0,x1,y1,x2,y2,x3,y3) */
  public final float[] cropPoints;

  /** Degrees the image was rotated after loading */
  public final int rotation;

  /** the original width of the image to crop (used to measure sample size) */
  public final int sampleWidth;

  /** the original height of the image to crop (used to measure sample size) */
  public final int sampleHeight;

  /** is the image flipped horizontally  */
  public final boolean flipHorizontally;

  /** is the image flipped vertically  */
  public final boolean flipVertically;

  /** The options used to resize the cropped bitmap */
  public final CropImageView.j options;

  /** Output image URI*/
  public final Uri outputUri;

  /** the compression format to use when writting an image */
  public final Bitmap.CompressFormat compressFormat;

  /** the quality (if applicable) to use when writting an image */
  public final int compressQuality;

  /**
   * Required output size and aspect-ratio settings, passed unchanged to the crop and resize
   * helpers.
   */
  public final int reqWidth;
  public final int reqHeight;
  public final boolean fixAspectRatio;
  public final int aspectRatioX;
  public final int aspectRatioY;

  // endregion

  @Override
  public void onPostExecute(CropResult result) {
    // A null result means the task was cancelled before any work ran, so nothing is delivered.
    if (result != null) {
      boolean completeCalled = false;
      // The result is delivered only if the task was not cancelled and the view is still alive.
      if (!isCancelled()) {
        CropImageView cropImageView = viewRef.get();
        if (cropImageView != null) {
          completeCalled = true;
          cropImageView.M = null;
          cropImageView.i();
          CropImageView.e listener = cropImageView.B;
          if (listener != null) {

            // Handle the Result

            ((CropImageActivity) listener).A(result.uri, result.error, result.sampleSize);
          }
        }
      }

      // The bitmap is recycled only when the task was cancelled or the view was gone. While the
      // view is alive it is left alone, even when no listener is set.
      if (!completeCalled && result.bitmap != null) {
        // fast release of unused bitmap
        result.bitmap.recycle();
      }
    }
  }

  /**
   * Crops a bitmap already in memory. There is no source URI or original size, so the sample width
   * and height stay 0.
   */
  public CropTask(
      CropImageView cropImageView,
      Bitmap bitmap,
      float[] cropPoints,
      int rotateDegrees,
      boolean fixAspectRatio,
      int aspectRatioX,
      int aspectRatioY,
      int reqWidth,
      int reqHeight,
      boolean flipHorizontally,
      boolean flipVertically,
      CropImageView.j options,
      Uri saveUri,
      Bitmap.CompressFormat saveCompressFormat,
      int saveCompressQuality) {

    viewRef = new WeakReference<>(cropImageView);
    context = cropImageView.getContext();
    this.bitmap = bitmap;
    this.cropPoints = cropPoints;
    this.sampleWidth = 0;
    this.sampleHeight = 0;
    this.sourceUri = null;
    this.rotation = rotateDegrees;
    this.fixAspectRatio = fixAspectRatio;
    this.aspectRatioX = aspectRatioX;
    this.aspectRatioY = aspectRatioY;
    this.reqWidth = reqWidth;
    this.reqHeight = reqHeight;
    this.flipHorizontally = flipHorizontally;
    this.flipVertically = flipVertically;
    this.options = options;
    this.outputUri = saveUri;
    this.compressFormat = saveCompressFormat;
    this.compressQuality = saveCompressQuality;
  }

  /**
   * Crops from a URI. orgWidth and orgHeight are the full image size, used to work out the sample
   * size when decoding.
   */
  public CropTask(
      CropImageView cropImageView,
      Uri sourceUri,
      float[] cropPoints,
      int rotateDegrees,
      int orgWidth,
      int orgHeight,
      boolean fixAspectRatio,
      int aspectRatioX,
      int aspectRatioY,
      int reqWidth,
      int reqHeight,
      boolean flipHorizontally,
      boolean flipVertically,
      CropImageView.j options,
      Uri saveUri,
      Bitmap.CompressFormat saveCompressFormat,
      int saveCompressQuality) {

    viewRef = new WeakReference<>(cropImageView);
    context = cropImageView.getContext();
    this.sourceUri = sourceUri;
    this.cropPoints = cropPoints;
    this.rotation = rotateDegrees;
    this.fixAspectRatio = fixAspectRatio;
    this.aspectRatioX = aspectRatioX;
    this.aspectRatioY = aspectRatioY;
    this.sampleWidth = orgWidth;
    this.sampleHeight = orgHeight;
    this.reqWidth = reqWidth;
    this.reqHeight = reqHeight;
    this.flipHorizontally = flipHorizontally;
    this.flipVertically = flipVertically;
    this.options = options;
    this.outputUri = saveUri;
    this.compressFormat = saveCompressFormat;
    this.compressQuality = saveCompressQuality;
    this.bitmap = null;
  }

  @Override
  public CropResult doInBackground(Void... params) {
    try {
      // Cancellation is checked only here. A task cancelled after this point runs the crop to the
      // end.
      if (!isCancelled()) {

        BitmapUtils.Sampled sampled;
        // A source URI takes priority over a bitmap. With neither, the result is an empty bitmap
        // result with sample size 1.
        if (sourceUri != null) {
          sampled =
              BitmapUtils.cropUri(
                      context,
                      sourceUri,
                      cropPoints,
                      rotation,
                      sampleWidth,
                      sampleHeight,
                      fixAspectRatio,
                      aspectRatioX,
                      aspectRatioY,
                      reqWidth,
                      reqHeight,
                      flipHorizontally,
                      flipVertically);
        } else if (bitmap != null) {
          sampled =
              BitmapUtils.cropBitmap(
                  bitmap, cropPoints, rotation, fixAspectRatio, aspectRatioX, aspectRatioY, flipHorizontally, flipVertically);
        } else {
          return new CropResult((Bitmap) null, 1);
        }

        Bitmap bitmap =
            BitmapUtils.resizeBitmap(sampled.bitmap, reqWidth, reqHeight, options);

        // Without an output URI the cropped bitmap is returned and the caller owns it. With one,
        // the bitmap is written, recycled, and only the URI is returned.
        if (outputUri == null) {
          return new CropResult(bitmap, sampled.sampleSize);
        }
        BitmapUtils.writeBitmap(context, bitmap, outputUri, compressFormat, compressQuality);

        if (bitmap != null) {
          bitmap.recycle();
        }

        return new CropResult(outputUri, sampled.sampleSize);
      }
    } catch (Exception e) {
      // Any failure becomes an error result with sample size 1 instead of being thrown.
      return new CropResult(e, outputUri != null);
    }
    // Reached only when cancelled before starting. onPostExecute ignores a null result.
    return null;
  }

  /**
   * Exactly one of bitmap, uri or error is set, depending on which constructor built the result.
   */
  public static final class CropResult {

    /** The cropped image bitmap. */
    public final Bitmap bitmap;

    /** The saved cropped bitmap uri if was given uri, null otherwise. */
    public final Uri uri;

    /** The error that occurred during async bitmap cropping. */
    public final Exception error;

    /** The final sample size of the cropped bitmap returned. */
    public final int sampleSize;

    public CropResult(Bitmap bitmap, int sampleSize) {
      this.bitmap = bitmap;
      this.uri = null;
      this.error = null;
      this.sampleSize = sampleSize;
    }

    public CropResult(Uri uri, int sampleSize) {
      this.bitmap = null;
      this.uri = uri;
      this.error = null;
      this.sampleSize = sampleSize;
    }

    public CropResult(Exception error, boolean isSave) {
      this.bitmap = null;
      this.uri = null;
      this.error = error;
      this.sampleSize = 1;
    }
  }
}
