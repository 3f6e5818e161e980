// Stand-in for Glide's RequestManagerRetriever: a request manager per activity.
package d.b.a;

import android.app.Activity;

public class j {

    public i c(Activity activity) {
        return new i(activity);
    }
}
