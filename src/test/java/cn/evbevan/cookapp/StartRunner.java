package cn.evbevan.cookapp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command (README): runs {@link StartApp}, the app under Robolectric from its launcher with the local
 * server, as a program. Not a test.
 */
public final class StartRunner {

    private StartRunner() {
    }

    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Robolectric's shutdown hook needs this class; it can't be loaded once the JVM is shutting down
        Class.forName("org.robolectric.util.TempDirectory$1");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
