// Stand-in for Play Core's parcel helper: writes an optional Parcelable behind a 1/0 marker.
package d.c.b.c.a.e;

import android.os.Parcel;
import android.os.Parcelable;

public class d0 {
    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
