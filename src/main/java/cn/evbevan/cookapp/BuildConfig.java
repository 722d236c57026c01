package cn.evbevan.cookapp;

/**
 * The build constants the code reads (the Android Gradle plugin generates this class; the Maven
 * build does not, so it is written here). Only the application id is used.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "cn.evbevan.cookapp";

    private BuildConfig() {
    }
}
