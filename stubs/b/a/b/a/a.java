// Stand-in for the ads SDK's entry point (MobileAds): initialise reports ready at once.
package b.a.b.a;

import android.content.Context;

import d.c.b.a.a.w.b_2;
import d.c.b.a.a.w.c_2;

public class a {
    public static void f0(Context context, c_2 listener) {
        if (listener != null) {
            // Reports at once, inside this call; the ads SDK reports later.
            listener.a(new b_2(true));
        }
    }
}
