// Stand-in for AndroidX AlertDialog: a platform alert dialog built from
// the title, message, two buttons and cancelable flag set on its builder.
package c.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class g extends AlertDialog {

    public g(Context context) {
        super(context);
    }

    // What the builder collects before the dialog is made.
    public static class b {
        public CharSequence f;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public boolean m = true;
    }

    public static class a {
        public final b a = new b();
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        public g a() {
            // A platform AlertDialog, not AndroidX's AppCompat dialog, so no AppCompat theme or
            // layout applies.
            g dialog = new g(context);
            dialog.setTitle(a.f);
            dialog.setMessage(a.h);
            if (a.i != null) {
                dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
            }
            if (a.k != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            }
            dialog.setCancelable(a.m);
            return dialog;
        }
    }
}
