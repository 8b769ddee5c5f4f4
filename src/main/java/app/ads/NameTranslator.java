package app.ads;

import com.company.galvanex.R;

/**
 * Finds the string resource that translates a name sent by the server (a country, league, team or
 * status), so the screens can show it in the device language.
 */
public final class NameTranslator {

    /**
     * The resource name is the name with every character other than an ASCII letter or digit
     * replaced by "_": "Costa Rica" gives "Costa_Rica", "Guinea-Bissau" gives "Guinea_Bissau".
     */
    public static String toKey(String name) {
        // Trimming first keeps outer spaces from becoming underscores. Each character is replaced
        // on its own, so "A & B" gives "A___B".
        return name.trim().replaceAll("[^A-Za-z0-9]", "_");
    }

    /**
     * Returns 0 when no string has that name; getString(0) then throws, and the callers show the
     * untranslated name.
     */
    public static int toResId(String key) {
        try {
            // Any lookup failure, such as a key that is not a valid field name, ends in the catch.
            return R.string.class.getField(key).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
