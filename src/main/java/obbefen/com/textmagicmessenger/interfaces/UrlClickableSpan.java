/*
 * Clickable text span that carries a URL; subclasses implement onClick to decide what a click
 * does.
 */
package obbefen.com.textmagicmessenger.interfaces;

import android.text.style.ClickableSpan;

public abstract class UrlClickableSpan extends ClickableSpan {

    private String url;


    public UrlClickableSpan(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

}
