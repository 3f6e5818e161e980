/*
 * Loads a banner ad into a layout supplied by the caller, and loads and shows one full-screen ad
 * for the activity given to the constructor. loadInterstitial keeps the loaded ad in
 * interstitialAd through its callback, and clears it if loading fails. showInterstitial does
 * nothing while that field is null, and its own callback clears the field again in method c. So a
 * fresh loadInterstitial has to finish before each new show can do anything.
 */
package app.ads;

import android.app.Activity;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import d.c.b.a.a.e;
import d.c.b.a.a.f;
import d.c.b.a.a.h;
import d.c.b.a.a.j;
import d.c.b.a.a.k;
import d.c.b.a.a.l;
import d.c.b.a.b.j.i;
import d.c.b.a.e.a.ab;
import d.c.b.a.e.a.t;

public class AdsManager{
    public Activity activity;
    public d.c.b.a.a.y.a interstitialAd;

    public AdsManager(Activity activity){
        this.activity=activity;
    }

    public void loadBanner(FrameLayout mAdViewLayout){
        // The callback passed here ignores the status it receives, and the banner setup below runs
        // straight after this call returns.
        b.a.b.a.a.f0(activity, new d.c.b.a.a.w.c_2() {
            @Override
            public void a(d.c.b.a.a.w.b_2 initializationStatus) {
            }
        });
        j mAdView = new h(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        // Width is turned from pixels into density-independent units, for example 1080 px at
        // density 2.75 gives 392.72, which is cut to 392 by the int cast; f.a is then given that
        // whole-screen width.
        int width = (int) (outMetrics.widthPixels / density);
        mAdView.setAdSize(f.a(activity, width));
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        e adRequest = new e(new e.a());
        mAdView.a(adRequest);
        mAdViewLayout.addView(mAdView);
    }

    public void loadInterstitial(){
        e adRequest = new e(new e.a());
        d.c.b.a.a.y.a.a(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new d.c.b.a.a.y.b_2() {
            @Override
            public void a(l loadAdError) {
                // Leaving the field null makes showInterstitial a no-op until a later load
                // succeeds.
                interstitialAd = null;
            }

            @Override
            public void b(Object o) {
                // The loaded object is cast to the same type as the field, so a different type
                // here would throw ClassCastException inside the callback.
                interstitialAd = (d.c.b.a.a.y.a) o;
            }
        });
    }

    public void showInterstitial(){
        if (interstitialAd != null) {
            k callback = new k(){
                @Override
                public void a(){
                }
                @Override
                public void b(d.c.b.a.a.a adError){
                }
                @Override
                public void c(){
                    // Clearing the field here means the same ad object is not shown twice.
                    interstitialAd = null;
                }
            };
            // Register the full-screen callback on the underlying ad before showing it
            ab adImpl = (ab) interstitialAd;
            try {
                // If c is null, no callback is registered, yet the ad is still shown below, so the
                // field is then never cleared by c.
                t remoteAd = adImpl.c;
                if (remoteAd != null) {
                    remoteAd.b2(new d.c.b.a.e.a.b_2(callback));
                }
            } catch (RemoteException remoteException) {
                // The RemoteException is logged and swallowed, so the ad is still shown without
                // the callback.
                i.Y3("#007 Could not call remote method.", remoteException);
            }
            interstitialAd.b(activity);
        }
    }
}
