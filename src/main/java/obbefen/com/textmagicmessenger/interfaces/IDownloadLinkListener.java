/*
 * Called with the URL of a download link that was selected.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface IDownloadLinkListener {
    void linkSelected(String url);
}
