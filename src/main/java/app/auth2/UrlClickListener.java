package app.auth2;

/** Receives the address of a link tapped in a LinkedTextView (web, mail; phone links the view keeps itself). */
public interface UrlClickListener {
    void onUrlClick(String url);
}
