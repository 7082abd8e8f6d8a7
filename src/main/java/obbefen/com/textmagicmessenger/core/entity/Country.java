/*
 * Immutable pair of a country id and name; unlike AuthUser.Country, it has no SDK conversion.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class Country {
    public final String id;
    public final String name;

    public Country(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
