/*
 * Immutable value holding a timezone's id, area, name, offset and DST value exactly as passed in,
 * with no conversion or validation.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class Timezone {
    public final int id;
    public final String area;
    public final int dst;
    public final int offset;
    public final String timezone;

    public Timezone(int id, String area, int dst, int offset, String timezone) {
        this.id = id;
        this.area = area;
        this.dst = dst;
        this.offset = offset;
        this.timezone = timezone;
    }
}
