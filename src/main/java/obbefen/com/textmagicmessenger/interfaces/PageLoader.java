/*
 * Asked to load the page with the given number.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface PageLoader {

    void onLoadPage(int page);

}
