/*
 * Output of one tag check: the text length it was computed for, which EditTextTagDrawer compares
 * against the current length, plus the spans for recognized tags and for wrong tags.
 */
package obbefen.com.textmagicmessenger.common.tag;

import java.util.List;

public class TagCalcResult {
    public final int textLength;
    public final List<SpanInfo<TagSpan>> newTagSpanList;
    public final List<SpanInfo<WrongTagSpan>> newWrongTagSpanList;

    public TagCalcResult(int textLength, List<SpanInfo<TagSpan>> newTagSpanList, List<SpanInfo<WrongTagSpan>> newWrongTagSpanList) {
        this.textLength = textLength;
        this.newTagSpanList = newTagSpanList;
        this.newWrongTagSpanList = newWrongTagSpanList;
    }
}
