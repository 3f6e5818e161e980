// Stand-in for the ads SDK's banner view base: an empty view of the ad size, nothing loaded.
package d.c.b.a.a;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class j extends FrameLayout {
    public f size;
    public String unitId;

    public j(Context context) {
        super(context);
    }

    public void setAdSize(f adSize) {
        this.size = adSize;
        float density = getResources().getDisplayMetrics().density;
        int width = Math.round(adSize.a * density);
        int height = Math.round(adSize.b * density);
        setMinimumWidth(width);
        setMinimumHeight(height);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setAdUnitId(String adUnitId) {
        this.unitId = adUnitId;
    }

    // Loading would need the ad network; the view stays empty.
    public void a(e adRequest) {
    }
}
