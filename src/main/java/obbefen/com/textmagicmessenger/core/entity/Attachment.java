/*
 * Immutable holder for an attachment's metadata. The constructor copies each of its eight
 * arguments into the matching public final field with no checks, so null strings and any int
 * values pass through unchanged.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class Attachment {

    public final int chars;
    public final String href;
    public final String name;
    public final int size;
    public final int width;
    public final int height;
    public final String resource;
    public final String resourceUrl;

    public Attachment(int chars, String href, String name, int size, int width, int height, String resource, String resourceUrl) {
        this.chars = chars;
        this.href = href;
        this.name = name;
        this.size = size;
        this.width = width;
        this.height = height;
        this.resource = resource;
        this.resourceUrl = resourceUrl;
    }
}
