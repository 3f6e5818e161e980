/*
 * Robolectric tests drive CropImageActivity end to end and call BitmapUtils directly. They use
 * generated blue images with one red rectangle, so pixel colours show where a crop or transform
 * landed. Images are written to the cache directory and passed as file URIs. start() configures
 * the activity before setup and then polls the main looper until loading has finished or failed.
 * Error cases check that the activity finishes with RESULT_FIRST_USER and an "error" extra.
 */
package app.crop.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.Bitmap.CompressFormat;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView.j;
import java.io.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = app.getCacheDir();

    /** w x h blue, red in (l, t, r, b). */
    private static Bitmap image(int w, int h, int l, int t, int r, int b) {
        // A zero-size rectangle such as (0, 0, 0, 0) leaves the whole image blue, which the sizing
        // tests use.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(l, t, r, b, red);
        return bitmap;
    }

    private Uri write(String name, Bitmap bitmap) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file extension chooses the encoder. JPEG is lossy even at 100, so exact colour
            // checks are only made on PNG inputs.
            bitmap.compress(name.endsWith("png") ? CompressFormat.PNG : CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Polls up to 300 times at 10 ms, idling the main looper each round so posted results run.
        // The final assertTrue turns a timeout of about three seconds into a test failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static CropImageActivity start(Intent intent, Rect rect, int rotation)
            throws Exception {
        var c = Robolectric.buildActivity(CropImageActivity.class, intent);
        // These fields are assigned on the built but not yet created activity, which must happen
        // before setup() runs onCreate and starts the load.
        c.get().r.N = rect;
        c.get().r.O = rotation;
        CropImageActivity a = c.setup().get();
        // Loading either produces an image rect or ends the activity, so waiting for either covers
        // both the success and the error tests.
        await(() -> a.p.getWholeImageRect() != null || a.isFinishing());
        return a;
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    private static String resize(int req, j options) {
        return size(BitmapUtils.resizeBitmap(image(100, 50, 0, 0, 0, 0), req, req, options));
    }

    @Test
    public void cropsPickedImageIntoActivityResult() throws Exception {
        // A 200x100 image whose left half, x 0 to 100, is red.
        Uri in = write("in.png", image(200, 100, 0, 0, 100, 100));
        File dst = new File(dir, "out.png");
        Uri out = Uri.fromFile(dst);
        CropImageActivity a =
                start(new Intent().setData(in).putExtra(MediaStore.EXTRA_OUTPUT, out), null, -1);
        // The crop rect spans x 50 to 150 and y 20 to 80, hence 100x60. Pixel x 45 lies at
        // original x 95, inside the red, and x 55 at 105, in the blue.
        a.p.setCropRect(new Rect(50, 20, 150, 80));
        shadowOf(a).clickMenuItem(1);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(out, shadowOf(a).getResultIntent().getData());
        Bitmap crop = BitmapFactory.decodeFile(dst.getPath());
        assertEquals("100x60", size(crop));
        assertEquals(Color.RED, crop.getPixel(45, 30));
        assertEquals(Color.BLUE, crop.getPixel(55, 30));
    }

    @Test
    public void loadAppliesExifRotationThenInitialOptions() throws Exception {
        Uri jpg = write("exif.jpg", image(200, 100, 0, 0, 0, 0));
        ExifInterface exif = new ExifInterface(jpg.getPath());
        // Orientation 6 makes the loader rotate by 90 degrees. Passing an explicit rect and
        // rotation 0 in the second start overrides both the EXIF rotation and the default crop.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        CropImageActivity plain = start(new Intent().setData(jpg), null, -1);
        assertEquals(90, plain.p.getRotatedDegrees());
        CropImageActivity set = start(new Intent().setData(jpg), new Rect(10, 20, 110, 90), 0);
        assertEquals(0, set.p.getRotatedDegrees());
        assertEquals(new Rect(10, 20, 110, 90), set.p.getCropRect());
    }

    @Test
    public void bitmapUtilsSampleCropAndResize() throws Exception {
        Uri big = write("big.png", image(400, 200, 0, 0, 0, 0));
        BitmapUtils.Sampled s = BitmapUtils.loadSampled(app, big, 200, 100);
        // 400x200 against 200x100 halves once. Against 1000x50 the height forces two doublings, to
        // sample size 4 and 100x50.
        assertEquals("2 200x100", s.sampleSize + " " + size(s.bitmap));
        s = BitmapUtils.loadSampled(app, big, 1000, 50);
        assertEquals("4 100x50", s.sampleSize + " " + size(s.bitmap));

        // x 10..40 of 40x20 (red 10..20 x 0..10); rotate 90 + flip H = transpose
        float[] points = {10, 0, 40, 0, 40, 20, 10, 20};
        Bitmap c = BitmapUtils.cropBitmap(image(40, 20, 10, 0, 20, 10), points, 90,
                false, 1, 1, true, false).bitmap;
        // The red square at x 10 to 20 becomes the crop's left 10x10. After transposing it stays
        // at the top-left, so (15, 5) and (5, 15) fall on blue.
        assertEquals("20x30", size(c));
        assertEquals(Color.RED, c.getPixel(5, 5));
        assertEquals(Color.BLUE, c.getPixel(15, 5));
        assertEquals(Color.BLUE, c.getPixel(5, 15));

        // Each case starts from a fresh 100x50: EXACT stretches, FIT scales up by 3, INSIDE keeps
        // an image that fits and halves one that overflows, and NONE never changes the size.
        assertEquals("30x30", resize(30, j.RESIZE_EXACT));
        assertEquals("300x150", resize(300, j.RESIZE_FIT));
        assertEquals("100x50", resize(300, j.RESIZE_INSIDE));
        assertEquals("50x25", resize(50, j.RESIZE_INSIDE));
        assertEquals("100x50", resize(30, j.NONE));
    }

    @Test
    public void loadAndCropErrorsFinishWithErrorResult() throws Exception {
        // The missing directory makes loading fail for a. For b, loading succeeds but writing the
        // crop to that same path fails.
        Uri missing = Uri.fromFile(new File(dir, "none/x.png"));
        CropImageActivity a = start(new Intent().setData(missing), null, -1);
        Uri in = write("ok.png", image(20, 10, 0, 0, 0, 0));
        CropImageActivity b =
                start(new Intent().setData(in).putExtra(MediaStore.EXTRA_OUTPUT, missing), null, -1);
        shadowOf(b).clickMenuItem(1);
        await(b::isFinishing);
        for (CropImageActivity x : new CropImageActivity[] {a, b}) {
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(x).getResultCode());
            assertNotNull(shadowOf(x).getResultIntent().getSerializableExtra("error"));
        }
    }
}
