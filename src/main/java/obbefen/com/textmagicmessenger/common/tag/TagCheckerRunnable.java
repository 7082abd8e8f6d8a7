/*
 * Background tag check for an Editable. It reads the text once, extracts the tags with
 * getTagsFromString, and sorts them into TagSpan and WrongTagSpan entries against the custom
 * fields. It delivers a TagCalcResult with the length it saw. Cancellation is checked between
 * steps so a superseded run returns without calling back.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.text.Editable;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.interfaces.ResultCallback;

public class TagCheckerRunnable extends TagRunnable<TagCalcResult> {
    private Editable editable;

    public TagCheckerRunnable(Editable editable, List<TMCustomField> customFields,
                              ResultCallback<TagCalcResult> callback) {
        super(callback, customFields);
        this.editable = editable;
    }

    /**
     * Also drops the Editable reference so the finished task does not keep the text alive.
     */
    @Override
    public synchronized void destroy() {
        super.destroy();
        this.editable = null;
    }

    @Override
    public void run() {

        List<TMCustomField> customFields = getCustomFields();
        Editable localEditable = editable;

        // Missing input or an unavailable callback marks the task canceled and ends it without a
        // result.
        if (isCanceled()
                || localEditable == null
                || !isCallbackAvailable()
                || customFields == null) {

            if (!isCanceled()) {
                cancel();
            }

            return;
        }

        // The length is captured before the text is read and is reported as textLength, so the
        // receiver can reject the result if the text has changed since.
        int currentLength = localEditable.length();

        if (currentLength == 0) {
            cancel();
            return;
        }

        String textString;

        // Any exception from reading the text cancels the task instead of propagating out of run.
        try {
            textString = localEditable.toString();
        } catch (Exception ex) {
            Log.e("TagCheckerRunnable", "localEditable toString", ex);
            cancel();
            return;
        }

        List<SpanInfo<String>> customTagList = getTagsFromString(textString);

        List<SpanInfo<TagSpan>> newTagSpanList = new ArrayList<>();
        List<SpanInfo<WrongTagSpan>> newWrongTagSpanList = new ArrayList<>();

        // Rechecked after parsing so a task canceled meanwhile does not go on to classify tags.
        if (isCanceled()) {
            return;
        }

        fillTagsArrayTypesByCustomFields(customFields, customTagList, newTagSpanList, newWrongTagSpanList);

        if (isCanceled()) {
            return;
        }

        // Reached only when the task was not canceled.
        throwCallback(new TagCalcResult(currentLength, newTagSpanList, newWrongTagSpanList));
    }
}
