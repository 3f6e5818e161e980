// Stand-in for the ads SDK's InterstitialAdLoadCallback: a(error) on failure, b(ad) on load.
package d.c.b.a.a.y;

import d.c.b.a.a.l;

public abstract class b_2 {
    public void a(l error) {
    }

    public void b(Object ad) {
    }
}
