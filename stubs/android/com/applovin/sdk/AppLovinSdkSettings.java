// Stand-in for the AppLovin SDK's AppLovinSdkSettings, which is not served. The stand-in logs nothing.
package com.applovin.sdk;

public final class AppLovinSdkSettings {

    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verbose) {
    }
}
