/*
 * Called with the URL of a clicked hyperlink.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface OnHyperlinkClickListener {

    void onHyperlinkClicked(String url);

}
