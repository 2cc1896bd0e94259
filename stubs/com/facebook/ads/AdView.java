// Stand-in for the Facebook Audience Network SDK: a banner that, once loaded, is a plain bar of
// the size's height with the word "Ad" on it. No ad server is reached.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final AdSize adSize;

    /**
     * placementId is ignored here; the real SDK loads ads for it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    @Override
    public void loadAd() {
        setHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x30, 0x3f, 0x9f));
        setTextColor(Color.WHITE);
        setText("Ad");
    }

    public void destroy() {
        setText(null);
    }
}
