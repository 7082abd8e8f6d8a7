/*
 * Immutable holder for an avatar's href string, stored as given.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class Avatar {
    public final String href;

    public Avatar(String href) {
        this.href = href;
    }
}
