// Stand-in for AppLovin MAX's MaxAd, which is not served: the ad handed to the listeners.
package com.applovin.mediation;

public interface MaxAd {
}
