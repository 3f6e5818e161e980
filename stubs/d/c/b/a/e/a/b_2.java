// Stand-in for the ads SDK's wrapper passing a FullScreenContentCallback to the remote ad.
package d.c.b.a.e.a;

import d.c.b.a.a.k;

public class b_2 {
    public final k a;

    public b_2(k callback) {
        this.a = callback;
    }
}
