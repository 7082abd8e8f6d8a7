/*
 * Receives a click identified only by its position.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface PositionClickListener {
    void onClick(int position);
}
