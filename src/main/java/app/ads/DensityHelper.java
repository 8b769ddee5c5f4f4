package app.ads;

import android.util.DisplayMetrics;

/**
 * Maps a display density (1.0 = 160 dpi) to its density bucket in dpi.
 */
public final class DensityHelper {

    /**
     * Each bucket includes its upper bound: 1.3 gives DENSITY_HIGH (240), 2.6 gives DENSITY_XXHIGH
     * (480), and anything above 3.0 gives DENSITY_XXXHIGH.
     */
    public static int getDensityValue(float density) {
        if (density <= 0.75f) return DisplayMetrics.DENSITY_LOW;
        if (density <= 1.0f) return DisplayMetrics.DENSITY_MEDIUM;
        if (density <= 1.5f) return DisplayMetrics.DENSITY_HIGH;
        if (density <= 2.0f) return DisplayMetrics.DENSITY_XHIGH;
        if (density <= 3.0f) return DisplayMetrics.DENSITY_XXHIGH;
        return DisplayMetrics.DENSITY_XXXHIGH;
    }
}
