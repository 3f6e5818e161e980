// Stand-in for Play Core's AppUpdateInfo: availability (1 none, 2 available) and install status.
package d.c.b.c.a.a;

public class s {
    public int c;
    public int d_4;
    private final boolean flexibleAllowed;

    public s(int c, int d_4, boolean flexibleAllowed) {
        this.c = c;
        this.d_4 = d_4;
        this.flexibleAllowed = flexibleAllowed;
    }

    // Non-null when an update of the options' type may be started.
    public c_2 a(c_2 options) {
        boolean allowed = options.b == 0 && flexibleAllowed;
        return allowed ? options : null;
    }
}
