// Stand-in for SafeDK's DexBridge (AppLovin's build-time instrumentation), which is not served.
// There is no instrumentation to prepare, so the start-up hook does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
