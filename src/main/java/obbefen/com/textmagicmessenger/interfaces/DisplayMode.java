/*
 * Display modes, each paired with a fixed integer from zero to five.
 */
package obbefen.com.textmagicmessenger.interfaces;

public enum DisplayMode {
    NORMAL(0), SELECTION(1), SEARCH(2), EDIT(3), CREATE(4), SEARCH_SELECTION(5);

    public final int mode;

    DisplayMode(int mode) {
        this.mode = mode;
    }

}
