/*
 * Thread wrapper for the two tag tasks. One factory method checks an Editable and reports a
 * TagCalcResult; the other styles a plain message string and reports a DrawResultInfo.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.text.Editable;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.List;

import obbefen.com.textmagicmessenger.async.CancelableThread;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;

public class TagCheckerThread<T> extends CancelableThread<T> {
    private TagCheckerThread(TagRunnable<T> r) {
        super(r);
    }

    /**
     * Used by EditTextTagDrawer; the runnable reads the live Editable when the thread runs.
     */
    public static TagCheckerThread build(Editable editable, List<TMCustomField> customFields,
                                         ResultCallback<TagCalcResult> callback) {
        return new TagCheckerThread(
                new TagCheckerRunnable(editable, customFields, callback));
    }

    /**
     * useBold is handed to TagDrawRunnable, which passes it to buildSpannable.
     */
    public static TagCheckerThread build(String messageText, boolean useBold, List<TMCustomField> customFields,
                                         ResultCallback<TagDrawRunnable.DrawResultInfo> callback) {

        return new TagCheckerThread(new TagDrawRunnable(messageText, useBold, callback, customFields));
    }
}
