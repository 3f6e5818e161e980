// Stand-in for Glide's entry class: hands out request managers.
package d.b.a;

import android.content.Context;

public class b_2 {

    public static i e(Context context) {
        // A new manager is built on every call, where Glide hands back one manager per context.
        return new i(context);
    }

    public static j c(Context context) {
        return new j();
    }
}
