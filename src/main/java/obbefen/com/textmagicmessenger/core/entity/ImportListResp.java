/*
 * Immutable pair of an id and an href, stored as given.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class ImportListResp {
    public final int id;
    public final String href;

    public ImportListResp(int id, String href) {
        this.id = id;
        this.href = href;
    }
}
