// Stand-in for Play Core's AppUpdateManager; without the store, the answer is the static next.
package d.c.b.c.a.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import d.c.b.c.a.h.o;

public class b {
    public static s next = new s(1, 0, false);
    public final Context context;

    public b(Context context) {
        this.context = context;
    }

    public o b() {
        o task = new o();
        task.f(next);
        return task;
    }

    public void c(s info, int type, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (info.a(c_2.a(type)) == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        activity.startIntentSenderForResult(pending.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    // Installs a downloaded update.
    public void a() {
        // This only changes what the next b() reports, whereas Play Core's completeUpdate installs
        // the update and restarts the app.
        next = new s(1, 4, false);
    }
}
