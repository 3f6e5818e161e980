// Stand-in for AndroidX AppCompatActivity: the base activity of the app's screens.
package c.b.k;

import android.app.Activity;

/**
 * Platform Activity only, without AppCompatActivity's delegate.
 */
public class h extends Activity {
}
