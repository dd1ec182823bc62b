/*
 * Exposes one static initialization call whose body does nothing.
 */
package analytics;

/**
 * Stand-in: there is no analytics service in this build, so starting it does nothing.
 */
public final class AnalyticsHelper {
    public static void initialize() {
    }
}
