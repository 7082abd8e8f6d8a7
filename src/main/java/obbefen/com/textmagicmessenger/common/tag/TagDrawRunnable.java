/*
 * Builds a styled SpannableString for a message's tags and delivers it with the original text.
 * Empty text, or text without tags, is delivered unstyled without consulting the custom fields.
 * Otherwise tags are classified against the custom fields and the spans are built in one pass,
 * unless the task is canceled first.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.text.SpannableString;
import android.text.TextUtils;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.interfaces.ResultCallback;

public class TagDrawRunnable extends TagRunnable<TagDrawRunnable.DrawResultInfo> {
    private String textContent;
    private final boolean isUseBold;

    public TagDrawRunnable(String textMessage, boolean isUseBold,
                           ResultCallback<DrawResultInfo> callback, List<TMCustomField> customFields) {
        super(callback, customFields);
        this.textContent = textMessage;
        this.isUseBold = isUseBold;
    }

    @Override
    public void run() {

        if (isCanceled()) {
            return;
        }

        String localMessage = textContent;

        // Empty text is delivered as-is, with no tag parsing.
        if (TextUtils.isEmpty(localMessage)) {
            throwCallback(new DrawResultInfo(localMessage, new SpannableString(localMessage)));
            return;
        }

        List<SpanInfo<String>> tagsFromString = getTagsFromString(localMessage);

        // Text with no tags is delivered unstyled, and the custom fields are not read.
        if (tagsFromString.size() == 0) {
            throwCallback(new DrawResultInfo(localMessage, new SpannableString(localMessage)));
            return;
        }

        List<SpanInfo<TagSpan>> newTagSpanList = new ArrayList<>();
        List<SpanInfo<WrongTagSpan>> newWrongTagSpanList = new ArrayList<>();

        List<TMCustomField> customFields = getCustomFields();
        // When canceled or lacking custom fields, the task returns without delivering anything.
        if (isCanceled() || customFields == null) {
            return;
        }

        fillTagsArrayTypesByCustomFields(customFields, tagsFromString,
                newTagSpanList, newWrongTagSpanList);

        if (isCanceled()) {
            return;
        }

        // isUseBold is passed to buildSpannable along with both span lists.
        SpannableString transformedText = buildSpannable(localMessage, newTagSpanList, newWrongTagSpanList, isUseBold);
        throwCallback(new DrawResultInfo(localMessage, transformedText));
    }


    /**
     * Carries the input string alongside its styled version, so the receiver gets both in one
     * result.
     */
    public static class DrawResultInfo {
        public final String origin;
        public final SpannableString transformedText;

        public DrawResultInfo(String origin, SpannableString transformedText) {
            this.origin = origin;
            this.transformedText = transformedText;
        }
    }
}
