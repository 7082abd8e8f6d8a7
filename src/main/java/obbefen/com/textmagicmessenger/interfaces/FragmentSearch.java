/*
 * Lets a fragment receive the text currently being searched for.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface FragmentSearch {

	void setSearchedText(String searchedText);

}
