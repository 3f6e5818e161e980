// Stand-in for the ads SDK's interstitial implementation: showing reports shown, then dismissed.
package d.c.b.a.e.a;

import android.app.Activity;

public class ab extends d.c.b.a.a.y.a {
    public final t c = new t();

    @Override
    public void b(Activity activity) {
        b_2 callback = c.a;
        if (callback != null) {
            // Nothing is displayed, and both callbacks run at once, whereas the SDK reports
            // dismissal only when the user closes the ad.
            callback.a.a();
            callback.a.c();
        }
    }
}
