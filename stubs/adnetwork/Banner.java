/*
 * Stand-in for the ad network's banner: a plain placeholder view that holds the slot. It shows no
 * paid ad and fetches nothing.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context, String placement) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setContentDescription(placement);
    }
}
