/*
 * Switches between tabs by index and reports the current one.
 */
package obbefen.com.textmagicmessenger.interfaces;

/**
 * Tab's realization
 * */
public interface TabActivity {

    void switchToTab(int newIndex);

    int getCurrentTab();

}
