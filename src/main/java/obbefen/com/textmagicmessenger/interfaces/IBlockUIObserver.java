/*
 * Told whether the user interface is enabled or blocked.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface IBlockUIObserver {

    void notifyUI(boolean isUIEnabled);
}
