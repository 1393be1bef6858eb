/* Stand-in for the AdColony SDK (com.adcolony.sdk, minified names kept): a banner view that shows a placeholder for its zone. */
package com.adcolony.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class d_2 extends TextView {
    d_2(Context context, String zoneId, c_2 size) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinWidth(Math.round(size.width * density));
        setMinHeight(Math.round(size.height * density));
        setText("Ad " + zoneId);
    }

    /** Destroys the banner: clears it and takes it out of its parent. */
    public void g() {
        setText("");
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
