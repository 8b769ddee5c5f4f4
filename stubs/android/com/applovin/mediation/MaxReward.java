// Stand-in for AppLovin MAX's MaxReward, which is not served: the reward handed to onUserRewarded.
package com.applovin.mediation;

public interface MaxReward {
}
