/*
 * Finds brace-delimited tags in a text, sorts them into known and unknown tags by matching them
 * against custom-field names, and turns the result into a styled SpannableString, as the base for
 * cancelable background runnables. getTagsFromString yields raw tag ranges.
 * fillTagsArrayTypesByCustomFields splits those ranges into TagSpan and WrongTagSpan lists.
 * buildSpannable then applies both lists to the text. The custom-field list is copied at
 * construction and dropped by destroy, and most methods lock on the instance.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.async.CancelableRunnable;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;

public abstract class TagRunnable<T> extends CancelableRunnable<T> {
    /**
     * Volatile and set to null by destroy, so getCustomFields returns null after destruction.
     */
    private volatile List<TMCustomField> customFields = null;

    public TagRunnable(@Nullable final ResultCallback<T> resultCallback, @NonNull final List<TMCustomField> customFields) {
        super(resultCallback);
        // Copies the caller's list, so later changes to that list do not affect this runnable.
        this.customFields = new ArrayList<>(customFields);
    }


    /**
     * Each span covers its exact range with SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge
     * is not pulled into the tag; with isUseBold a second BoldTagSpan covers the same range.
     */
    private synchronized <T> void applySpansToSpannableString(final SpannableString spannable, final List<SpanInfo<T>> tags, final boolean isUseBold) {
        for (int index = 0; index < tags.size(); index ++) {
            final SpanInfo<T> tag = tags.get(index);

            spannable.setSpan(tag.span, tag.startPosition, tag.endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isUseBold) {
                spannable.setSpan(new BoldTagSpan(), tag.startPosition, tag.endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


    public synchronized SpannableString buildSpannable(@NonNull final String currentText, @NonNull final List<SpanInfo<TagSpan>> tagSpans, @NonNull final List<SpanInfo<WrongTagSpan>> wrongTagSpans, final boolean isUseBold) {
        // Null or empty text gives an empty SpannableString and no spans are applied.
        if (TextUtils.isEmpty(currentText)) {
            return new SpannableString("");
        }

        final SpannableString spannableString = new SpannableString(currentText);

        // Matched tag spans go on first and unmatched ones after, both over the same unmodified
        // text.
        applySpansToSpannableString(spannableString, tagSpans, isUseBold);
        applySpansToSpannableString(spannableString, wrongTagSpans, isUseBold);

        return spannableString;
    }


    @Override
    public synchronized void destroy() {
        super.destroy();

        customFields = null;
    }


    /**
     * Matches against the customFields argument, not the copy stored in the field; output lists
     * are appended to, not cleared.
     */
    public void fillTagsArrayTypesByCustomFields(@NonNull final List<TMCustomField> customFields, @NonNull final List<SpanInfo<String>> inputTags, @NonNull final List<SpanInfo<TagSpan>> outputTagSpans, @NonNull final List<SpanInfo<WrongTagSpan>> outputWrongTagSpans) {
        final int maxCustomFieldsIndex = customFields.size();
        final int maxTagsIndex = inputTags.size();
        if (maxTagsIndex == 0) {
            return;
        }

        for (int index = 0; index < maxTagsIndex; index ++) {
            final SpanInfo<String> currentInputTagSpanInfo = inputTags.get(index);
            boolean isTagExists = false;

            String currentInputTagText = currentInputTagSpanInfo.span;
            // Only a tag wrapped in both braces is stripped, so "{name}" is compared as "name".
            if (currentInputTagText.startsWith("{") && currentInputTagText.endsWith("}")) {
                currentInputTagText = currentInputTagText.substring(1, currentInputTagText.length() - 1);
            }

            for (int customFieldIndex = 0; customFieldIndex < maxCustomFieldsIndex; customFieldIndex ++) {
                final String currentCustomFieldName = customFields.get(customFieldIndex).getName();

                // A field with a null name is compared as an empty string, and the first match
                // ends the search.
                if (currentInputTagText.equals(Util.nullToEmpty(currentCustomFieldName))) {
                    isTagExists = true;

                    break;
                }
            }

            // Each input tag yields exactly one output span with the same range, either in the
            // matched or in the unmatched list.
            if (isTagExists) {
                outputTagSpans.add(new SpanInfo<>(currentInputTagSpanInfo.startPosition, currentInputTagSpanInfo.endPosition, new TagSpan()));
            }
            else {
                outputWrongTagSpans.add(new SpanInfo<>(currentInputTagSpanInfo.startPosition, currentInputTagSpanInfo.endPosition, new WrongTagSpan()));
            }
        }
    }


    /**
     * Returns ranges whose end is exclusive and includes the closing brace, with the braced text
     * as the payload; "a {x} b" gives (2, 5, "{x}").
     */
    public synchronized ArrayList<SpanInfo<String>> getTagsFromString(@NonNull final String text) {
        final ArrayList<SpanInfo<String>> tags = new ArrayList<>();

        final int maxSearchIndex = text.length();
        int currentSearchIndex = 0;
        while (currentSearchIndex < maxSearchIndex) {
            final int startTagIndex = text.indexOf("{", currentSearchIndex);
            if (startTagIndex == -1) {
                break;
            }

            // A '{' with no later '}' ends the scan, so an unclosed tag and anything after it is
            // ignored.
            final int endTagIndex = text.indexOf("}", startTagIndex);
            if (endTagIndex == -1) {
                break;
            }

            // Another '{' before the closing '}' starts a new candidate tag.
            currentSearchIndex = startTagIndex + 1;
            final int nextStartTagIndex = text.indexOf("{", currentSearchIndex);
            // For "{{x}" the first '{' is skipped because another '{' comes before the '}', and
            // the next pass yields (1, 4, "{x}").
            if (nextStartTagIndex > endTagIndex || nextStartTagIndex == -1) {
                currentSearchIndex = endTagIndex + 1;

                // Empty braces "{}" have end equal to start + 1 and are skipped.
                if (endTagIndex > startTagIndex + 1) {
                    tags.add(new SpanInfo<>(startTagIndex, endTagIndex + 1, text.substring(startTagIndex, endTagIndex + 1)));
                }
            }
        }

        return tags;
    }


    public final synchronized List<TMCustomField> getCustomFields() {
        return customFields;
    }


}
