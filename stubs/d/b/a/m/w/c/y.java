// Stand-in for Glide's RoundedCorners: a copy of the bitmap with corners
// rounded by a radius in pixels, transparent outside them.
package d.b.a.m.w.c;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import d.b.a.m.n;

public class y implements n {
    public final int radius;

    /**
     * The radius is not checked here, whereas Glide's RoundedCorners rejects zero or less with an
     * exception.
     */
    public y(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap b(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }
}
