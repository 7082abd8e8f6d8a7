/*
 * Notified when an animation has finished.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface EndAnimationListener {

	void onAnimationFinish();

}
