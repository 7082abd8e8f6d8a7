/*
 * Holds one shared default p7.d_2 value, built once from the arguments 1 and 0.
 */
package search.actions;

public abstract class SearchConstants{

	public static final p7.d_2 DEFAULT_PERIOD = new p7.d_2(1, 0);
}
