// Stand-in for the ads SDK's AdSize: an anchored banner size in dp.
package d.c.b.a.a;

import android.content.Context;

public class f {
    public final int a;
    public final int b;

    public f(int widthDp, int heightDp) {
        this.a = widthDp;
        this.b = heightDp;
    }

    public static f a(Context context, int widthDp) {
        // The height is fixed at 50 dp, whereas the SDK's anchored adaptive size picks it from the
        // device screen.
        return new f(widthDp, 50);
    }
}
