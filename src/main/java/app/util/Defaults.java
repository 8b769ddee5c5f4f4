package app.util;

public class Defaults {

    /**
     * Shared mutable value; any code can reassign it.
     */
    public static Integer appVersionCode = 3;
}
