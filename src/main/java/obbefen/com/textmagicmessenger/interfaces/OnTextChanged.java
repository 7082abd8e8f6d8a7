/*
 * Receives the new text after a change.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface OnTextChanged {

	public void onChanged(String newText);

}
