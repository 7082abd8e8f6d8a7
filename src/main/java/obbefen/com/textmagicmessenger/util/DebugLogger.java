/*
 * Offers Log-style e, i, v and w methods taking a tag, a message and optionally a throwable. Every
 * body is empty, so calls output nothing.
 */
package obbefen.com.textmagicmessenger.util;

public class DebugLogger {
    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable throwable) {
    }

    public static void i(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }
}
