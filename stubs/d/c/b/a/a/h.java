// Stand-in for the ads SDK's AdView (banner).
package d.c.b.a.a;

import android.content.Context;

public class h extends j {
    public h(Context context) {
        super(context);
    }
}
