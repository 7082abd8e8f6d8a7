/*
 * Three selection states: a single item, every item, or none.
 */
package obbefen.com.textmagicmessenger.core.util;

public enum SelectMode {
	SINGLE, ALL, NONE
}
