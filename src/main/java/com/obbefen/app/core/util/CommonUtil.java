/*
 * Declares an empty final class with no members or behavior.
 */
package com.obbefen.app.core.util;

public final class CommonUtil {
}
