package com.company.galvanex;

/**
 * Build constants that the Android Gradle plugin would generate; this build is not a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
