/*
 * Immutable currency holder whose constructor takes id, htmlSymbol, unicodeSymbol.
 * AuthUser.Currency uses a different order, so positional calls must match this class.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class Currency {
    public final String id;
    public final String htmlSymbol;
    public final String unicodeSymbol;

    public Currency(String id, String htmlSymbol, String unicodeSymbol) {
        this.id = id;
        this.htmlSymbol = htmlSymbol;
        this.unicodeSymbol = unicodeSymbol;
    }
}
