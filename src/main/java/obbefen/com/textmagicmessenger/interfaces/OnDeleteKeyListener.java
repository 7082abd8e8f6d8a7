/*
 * Reports through a boolean whether a delete took place.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface OnDeleteKeyListener {

	public boolean isWasDelete();

}
