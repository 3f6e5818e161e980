// Stand-in for Glide's Transformation: turns one bitmap into another.
package d.b.a.m;

import android.graphics.Bitmap;

public interface n {
    Bitmap b(Bitmap source);
}
