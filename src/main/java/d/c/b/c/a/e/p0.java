/*
 * Implements q0 over an IBinder under the descriptor string given to b0. Each of its three methods
 * gets a parcel from o1, writes its bundles into it, and passes the parcel to O2 with its own
 * code: 3, 2 or 4.
 */
package d.c.b.c.a.e;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class p0 extends b0 implements q0 {
    public p0(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
    }

    @Override
    public final void F4(Bundle bundle) {
        Parcel parcel = this.o1();
        d0.b(parcel, bundle);
        this.O2(3, parcel);
    }

    @Override
    public final void G1(Bundle bundle, Bundle bundle2) {
        Parcel parcel = this.o1();
        d0.b(parcel, bundle);
        // The int 1 is written before bundle2 is written inline; a null bundle2 throws
        // NullPointerException here.
        parcel.writeInt(1);
        bundle2.writeToParcel(parcel, 0);
        this.O2(2, parcel);
    }

    @Override
    public final void a2(Bundle bundle) {
        Parcel parcel = this.o1();
        d0.b(parcel, bundle);
        this.O2(4, parcel);
    }
}
