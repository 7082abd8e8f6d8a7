/*
 * Supplies the title a screen shows by default.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface DefaultScreenTitleManager {
    CharSequence getDefaultScreenTitle();

}
