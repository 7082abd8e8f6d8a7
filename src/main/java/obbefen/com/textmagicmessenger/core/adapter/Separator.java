/*
 * Marks items that leaving select-all does not add to the selection.
 */
package obbefen.com.textmagicmessenger.core.adapter;

public interface Separator {
}
