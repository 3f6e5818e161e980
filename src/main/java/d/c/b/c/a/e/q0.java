/*
 * Declares three calls that each take one or two Bundle arguments.
 */
package d.c.b.c.a.e;

import android.os.Bundle;
import android.os.IInterface;

public interface q0 extends IInterface {
    void F4(Bundle bundle);

    void G1(Bundle bundle, Bundle bundle2);

    void a2(Bundle bundle);
}
