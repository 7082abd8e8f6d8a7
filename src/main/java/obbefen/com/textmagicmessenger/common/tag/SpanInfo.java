/*
 * Pairs a span object with the start and end offsets where it is to be set on the text, as
 * applySpansToEditable passes them to setSpan.
 */
package obbefen.com.textmagicmessenger.common.tag;

public class SpanInfo<T> {
    public final int startPosition;
    public final int endPosition;
    public final T span;

    public SpanInfo(int startPosition, int endPosition, T span) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.span = span;
    }
}
