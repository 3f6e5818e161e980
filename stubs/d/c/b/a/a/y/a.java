// Stand-in for the ads SDK's InterstitialAd: a load hands back a blank ad at once.
package d.c.b.a.a.y;

import android.app.Activity;
import android.content.Context;

import d.c.b.a.a.e;
import d.c.b.a.e.a.ab;

public abstract class a {
    public static void a(Context context, String unitId, e request, b_2 callback) {
        // The failure callback a(l) is never called here, unlike the SDK, whose load can fail.
        callback.b(new ab());
    }

    public abstract void b(Activity activity);
}
