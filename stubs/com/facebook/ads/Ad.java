// Stand-in for the Facebook Audience Network SDK, which no registry here serves: what AdView and
// InterstitialAd are.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
