// Stand-in for Play Core's AppUpdateOptions: the update type (0 flexible, 1 immediate).
package d.c.b.c.a.a;

public class c_2 {
    public final int b;

    private c_2(int type) {
        this.b = type;
    }

    public static c_2 a(int type) {
        return new c_2(type);
    }
}
