// Stand-in for Glide's RequestBuilder: loads a bitmap, transforms it and
// puts it in an ImageView, synchronously.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public class k {
    private static final String ASSET_PREFIX = "/android_asset/";
    private final Context context;
    private final Bitmap bitmap;
    private final Uri uri;
    private d.b.a.q.e options;

    public k(Context context, Bitmap bitmap, Uri uri) {
        this.context = context;
        this.bitmap = bitmap;
        this.uri = uri;
    }

    public k a(d.b.a.q.e options) {
        this.options = options;
        return this;
    }

    /**
     * The whole image is decoded at full size on the calling thread, whereas Glide downsamples to
     * the view's size and loads off the main thread.
     */
    public void s(ImageView view) {
        Bitmap result = uri != null ? decode() : bitmap;
        if (result != null && options != null && options.t != null) {
            result = options.t.b(result);
        }
        if (result == null) {
            view.setImageDrawable(null);
        } else {
            view.setImageBitmap(result);
        }
    }

    private Bitmap decode() {
        String path = uri.getPath();
        try (InputStream in = "file".equals(uri.getScheme()) && path != null
                && path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                : context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A failed open or decode clears the view, with no error drawable or listener call as
            // Glide would give.
            return null;
        }
    }
}
