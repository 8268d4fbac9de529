// Stand-in for Google's ads SDK, which no registry here serves: the request that AdView.loadAd takes.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
