// Stand-in for Glide's RequestOptions: carries the transformation to apply.
package d.b.a.q;

import d.b.a.m.n;

public class e {
    public final n t;

    public e(n transformation) {
        this.t = transformation;
    }

    public static e p(n transformation) {
        return new e(transformation);
    }
}
