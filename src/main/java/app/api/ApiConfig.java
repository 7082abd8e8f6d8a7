/*
 * Holds one mutable static appVersion string that any code can read or set.
 */
package app.api;

public final class ApiConfig {
    public static String appVersion;

}
