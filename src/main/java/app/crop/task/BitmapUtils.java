/*
 * Decodes images behind content URIs with power-of-two downsampling, cuts a rectangle out of a
 * bitmap with optional aspect trimming, rotation and flips, resizes by a CropImageView.j mode, and
 * compresses a bitmap back into a URI. loadSampled reads the image bounds first and then decodes a
 * second time at the chosen sample size. cropUri picks the sample size from the crop box, decodes
 * at that size, scales the corner points down to match, and passes them to cropBitmap; it recycles
 * the decoded source afterwards. Every bitmap that cropBitmap and resizeBitmap return belongs to
 * the caller. Failures are thrown as runtime exceptions rather than returned as null.
 */
package app.crop.task;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, cropping, resizing and writing helpers for the crop tasks.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** A decoded bitmap and the sample size it was decoded with. */
    public static final class Sampled {
        public final Bitmap bitmap;
        /**
         * The power-of-two divisor that both dimensions were decoded with; cropBitmap always
         * reports 1 because it does no decoding.
         */
        public final int sampleSize;

        public Sampled(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /** A bitmap and the degrees it is rotated by. */
    public static final class Rotated {
        public final Bitmap bitmap;
        public final int degrees;

        public Rotated(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }

    /** Decodes the image at uri, sampled down by a power of two until it fits reqWidth x reqHeight. */
    static Sampled loadSampled(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills outWidth and outHeight without allocating
        // pixels, so even a huge image is cheap to measure here.
        bounds.inJustDecodeBounds = true;
        decode(resolver, uri, bounds);
        // Non-positive bounds mean the stream could not be read as an image, so the call stops
        // before choosing a sample size from bad numbers.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new RuntimeException("Failed to decode image bounds: " + uri);
        }
        // Example: bounds 400x200 with a request of 200x100 start at 1, since 400 > 200 doubles it
        // to 2, and 200x100 then fits, so the bitmap comes back as 200x100 with sample size 2.
        int sampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
        // decodeSampled opens a fresh stream, because the bounds pass has already consumed the
        // first one.
        return new Sampled(decodeSampled(resolver, uri, sampleSize), sampleSize);
    }

    /** Crops the image at uri; points are in the original image's coordinates. */
    static Sampled cropUri(Context context, Uri uri, float[] points, int degrees, int orgWidth,
            int orgHeight, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY,
            int reqWidth, int reqHeight, boolean flipHorizontally, boolean flipVertically) {
        // The box is in original-image pixels, and the sample size comes from the box rather than
        // the whole image, so a small crop of a large photo keeps full detail.
        RectF box = bounds(points);
        int sampleSize = sampleSize(Math.round(box.width()), Math.round(box.height()),
                reqWidth, reqHeight);
        Bitmap source = decodeSampled(context.getContentResolver(), uri, sampleSize);
        // Dividing every coordinate by the sample size maps the points onto the smaller decoded
        // bitmap; with sample size 2, a corner at x 300 becomes 150.
        float[] scaled = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            scaled[i] = points[i] / sampleSize;
        }
        // The finally block recycles the decoded source even when the crop throws. That is allowed
        // because cropBitmap never returns the same bitmap object it was given.
        try {
            Sampled cropped = cropBitmap(source, scaled, degrees, fixAspectRatio, aspectRatioX,
                    aspectRatioY, flipHorizontally, flipVertically);
            // The crop's own sample size of 1 is replaced by the decode sample size, so callers
            // know how far the result was scaled down.
            return new Sampled(cropped.bitmap, sampleSize);
        } finally {
            source.recycle();
        }
    }

    /** Crops the bounds of the 4 points (bitmap coordinates), then rotates and flips. */
    static Sampled cropBitmap(Bitmap bitmap, float[] points, int degrees, boolean fixAspectRatio,
            int aspectRatioX, int aspectRatioY, boolean flipHorizontally, boolean flipVertically) {
        RectF box = bounds(points);
        // Rounding is followed by clamping to the bitmap's edges, so points outside the image are
        // clipped rather than rejected; only a box with no area left throws.
        int left = Math.max(0, Math.round(box.left));
        int top = Math.max(0, Math.round(box.top));
        int right = Math.min(bitmap.getWidth(), Math.round(box.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(box.bottom));
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Crop area is empty");
        }
        // Both ratio parts must be positive to trim, so a zero or negative ratio silently skips
        // the aspect step.
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // Cross-multiplying in long compares width/height with aspectRatioX/aspectRatioY
            // without division or int overflow. Example: a 100x60 box at 1:1 gives 60 > 60 false
            // for height but 100 > 60 for width, so width becomes 60 and left moves right by 20,
            // keeping the cut centred.
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                int newWidth = Math.max(1, Math.round((float) height * aspectRatioX / aspectRatioY));
                left += (width - newWidth) / 2;
                width = newWidth;
            } else {
                // The taller case trims height the same way, centred vertically; Math.max keeps at
                // least one pixel on extreme ratios.
                int newHeight = Math.max(1, Math.round((float) width * aspectRatioY / aspectRatioX));
                top += (height - newHeight) / 2;
                height = newHeight;
            }
        }
        Matrix matrix = new Matrix();
        // Rotation is set first and the flip is post-concatenated, so the flip acts on the already
        // rotated image. Rotating 90 and flipping horizontally together transpose the crop.
        matrix.setRotate(degrees);
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        // The matrix makes the output size follow the rotation, so a 30x20 region rotated 90
        // degrees comes back 20x30; filter true smooths non-right-angle rotations.
        Bitmap result = Bitmap.createBitmap(bitmap, left, top, width, height, matrix, true);
        if (result == bitmap) {
            // Never hand back the caller's own bitmap: the result gets recycled later.
            Bitmap.Config config = bitmap.getConfig();
            // getConfig can be null for bitmaps of an unknown format, so ARGB_8888 is the
            // fallback; the copy is immutable.
            result = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
        }
        return new Sampled(result, 1);
    }

    /** Resizes per options; recycles the old bitmap when a new one is made. */
    static Bitmap resizeBitmap(Bitmap bitmap, int reqWidth, int reqHeight,
            CropImageView.j options) {
        // Null or non-positive requests and a null mode return the input untouched, and nothing is
        // recycled.
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0 || options == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;
        if (options == CropImageView.j.RESIZE_EXACT) {
            // RESIZE_EXACT ignores the aspect ratio and stretches to the requested size.
            newWidth = reqWidth;
            newHeight = reqHeight;
        } else if (options == CropImageView.j.RESIZE_FIT
                || (options == CropImageView.j.RESIZE_INSIDE
                        && (width > reqWidth || height > reqHeight))) {
            // RESIZE_FIT scales up or down, while RESIZE_INSIDE only shrinks an image that
            // overflows. Example for 100x50: a request of 300 gives scale min(3, 6) = 3 and
            // 300x150; a request of 50 gives min(0.5, 1) = 0.5 and 50x25.
            float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
            newWidth = Math.max(1, Math.round(width * scale));
            newHeight = Math.max(1, Math.round(height * scale));
        } else {
            // NONE, and RESIZE_INSIDE on an image that already fits, keep the original bitmap.
            return bitmap;
        }
        // An unchanged size skips the copy, so the input is neither duplicated nor recycled.
        if (newWidth == width && newHeight == height) {
            return bitmap;
        }
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap may hand back the same object, and recycling it then would destroy
        // the result; only a distinct new bitmap frees the old one.
        if (resized != bitmap) {
            bitmap.recycle();
        }
        return resized;
    }

    /** Compresses bitmap into the content at uri. */
    static void writeBitmap(Context context, Bitmap bitmap, Uri uri,
            Bitmap.CompressFormat format, int quality) throws FileNotFoundException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        // A null stream from the resolver is turned into FileNotFoundException, the same checked
        // type openOutputStream throws when the target cannot be opened.
        if (out == null) {
            throw new FileNotFoundException("Cannot open output: " + uri);
        }
        try {
            // compress returns false instead of throwing when encoding fails; that is turned into
            // an exception so the caller never assumes a written file. Lossless formats such as
            // PNG ignore quality.
            if (!bitmap.compress(format, quality, out)) {
                throw new RuntimeException("Failed to compress image to " + uri);
            }
        } finally {
            // Closing may flush bytes still pending, so a close failure is also reported, wrapped
            // as a RuntimeException with its cause.
            try {
                out.close();
            } catch (IOException e) {
                throw new RuntimeException("Failed to write image to " + uri, e);
            }
        }
    }

    /** The bounds of the 4 corner points (x0,y0..x3,y3). */
    private static RectF bounds(float[] points) {
        // The box starts as the single point (x0, y0) and is widened by the other three corners,
        // so points needs at least eight values in any order. Example: {10,0, 40,0, 40,20, 10,20}
        // gives left 10, top 0, right 40, bottom 20.
        RectF box = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 2; i < 8; i += 2) {
            box.union(points[i], points[i + 1]);
        }
        return box;
    }

    /**
     * Doubles from 1 until both dimensions, integer-divided, fit the request; a non-positive
     * request means no sampling. Example: 400x200 with 1000x50 goes 1 (200 > 50), 2 (100 > 50),
     * then 4, where 50 fits.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (width / sampleSize > reqWidth || height / sampleSize > reqHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    private static Bitmap decodeSampled(ContentResolver resolver, Uri uri, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(resolver, uri, options);
        // decodeStream returns null for data it cannot decode, which becomes an exception here.
        if (bitmap == null) {
            throw new RuntimeException("Failed to decode image: " + uri);
        }
        return bitmap;
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) {
        // try-with-resources closes the stream on every path. The RuntimeException thrown inside
        // is not an IOException, so the catch does not rewrap it.
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new RuntimeException("Failed to open image: " + uri);
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load image: " + uri, e);
        }
    }
}
