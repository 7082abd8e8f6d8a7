/*
 * Lets callers ask whether the activity is currently visible.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface StateActivity {
    boolean isVisibleActivity();

}
