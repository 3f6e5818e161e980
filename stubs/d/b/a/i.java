// Stand-in for Glide's RequestManager: starts requests for a bitmap or a URI.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class i {
    public final Context context;

    public i(Context context) {
        this.context = context;
    }

    public k l(Bitmap bitmap) {
        return new k(context, bitmap, null);
    }

    public k m(Uri uri) {
        return new k(context, null, uri);
    }
}
