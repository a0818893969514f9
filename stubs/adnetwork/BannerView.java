/*
 * Stand-in for the ad network's banner view. The ad network is not rebuilt here: this view only
 * shows a solid placeholder reading "Ad" and the placement's name.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context, String placement) {
        super(context);
        setText("Ad " + placement);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
