package app.util;

public class Defaults {

    /**
     * The installed app's version code, stored by the version check; shared and mutable, so any
     * code can reassign it.
     */
    public static Integer versionCode = 3;
}
