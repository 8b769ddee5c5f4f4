// Stand-in for the old support library's android.support.multidex.MultiDex, which an AndroidX
// build cannot have. androidx.multidex.MultiDex does the install; this one does nothing.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
