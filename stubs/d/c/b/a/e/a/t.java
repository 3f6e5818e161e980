// Stand-in for the ads SDK's remote interstitial: keeps the full-screen callback.
package d.c.b.a.e.a;

public class t {
    public b_2 a;

    public void b2(b_2 callback) throws android.os.RemoteException {
        this.a = callback;
    }
}
