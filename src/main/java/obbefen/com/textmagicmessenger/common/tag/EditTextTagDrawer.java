/*
 * Highlights tags inside an EditText. checkTagsForCurrentTextByEditable triggers a load of custom
 * fields. When the load succeeds, any running checker is canceled and a new TagCheckerThread is
 * started on the current Editable. Its result replaces all TagSpan and WrongTagSpan spans, but
 * only if the text length has not changed meanwhile. The active checker is kept under this
 * object's lock, and destroy cancels it and drops the EditText.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.text.Editable;
import android.util.Log;
import android.widget.EditText;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.lang.ref.SoftReference;
import java.util.List;

import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class EditTextTagDrawer extends BaseTagDrawer {

    /**
     * Held softly, so the EditText may be garbage-collected; getEditText then returns null and
     * both callbacks stop early.
     */
    private SoftReference<EditText> editTextSoftReference;
    /**
     * At most one checker is tracked. It is replaced or canceled through the synchronized helpers
     * below.
     */
    private TagCheckerThread activeTagCheckerThread;

    private ResultCallback<TagCalcResult> resultCallback = new ResultCallback<TagCalcResult>() {
        @Override
        public void onResult(TagCalcResult tagCalcResult) {
            EditText edText = getEditText();
            if (edText == null) {
                return;
            }

            Editable localEditable = edText.getText();

            if (localEditable == null || localEditable.length() == 0) {
                return;
            }

            int currentLength = localEditable.length();

            // The length check discards stale results. For example, spans computed for a
            // 50-character text are dropped if the field now holds 51, because their positions may
            // no longer fit. An edit that keeps the same length is not detected by this check.
            if (tagCalcResult.textLength == currentLength) {
                // Old spans of each kind are removed before the new ones are applied, so repeated
                // checks do not stack duplicate spans.
                TagSpan[] tagSpans = localEditable.getSpans(0, currentLength, TagSpan.class);
                clearSpansInEditable(localEditable, tagSpans);

                if (tagCalcResult.newTagSpanList.size() > 0) {
                    applySpansToEditable(localEditable, tagCalcResult.newTagSpanList);
                }

                WrongTagSpan[] wrongTagSpans = localEditable.getSpans(0, currentLength, WrongTagSpan.class);
                clearSpansInEditable(localEditable, wrongTagSpans);

                if (tagCalcResult.newWrongTagSpanList.size() > 0) {
                    applySpansToEditable(localEditable, tagCalcResult.newWrongTagSpanList);
                }

                // Forces a redraw so the changed spans show at once.
                edText.invalidate();
            } else {
                Log.i("EditTextTagDrawer", "text length not equals");
            }
        }
    };

    public EditTextTagDrawer(EditText editText) {
        super();
        this.updateEditText(editText);
    }

    private synchronized void applyActiveTagCheckerThread(TagCheckerThread tagCheckerThread) {
        activeTagCheckerThread = tagCheckerThread;
    }

    private synchronized void clearActiveTagCheckerThread() {
        if (activeTagCheckerThread != null) {
            activeTagCheckerThread.cancel();
            activeTagCheckerThread = null;
        }
    }

    public synchronized void checkTagsForCurrentTextByEditable() {
        startLoadingCustomFields();
    }

    public synchronized void destroy() {
        clearActiveTagCheckerThread();
        editTextSoftReference = null;
    }

    public EditText getEditText() {
        return editTextSoftReference != null ? editTextSoftReference.get() : null;
    }

    @Override
    public TypicalServerCallback<List<TMCustomField>> initCustomFieldsCallback() {
        return new TypicalServerCallback<List<TMCustomField>>() {
            @Override
            public void onStarted(AbstractBgTask task) {
                // nothing to do
            }

            @Override
            public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
                // nothing to do
            }

            @Override
            public void onSuccess(AbstractBgTask task, List<TMCustomField> result) {
                EditText edText = getEditText();
                if (edText == null) {
                    return;
                }

                // The previous checker is canceled before anything else, so an older text's result
                // is less likely to be applied after a newer check starts.
                clearActiveTagCheckerThread();

                Editable localEditable = edText.getText();
                // For empty text no new checker is started and the existing spans are left in
                // place.
                if (localEditable == null || localEditable.length() <= 0) {
                    return;
                }

                try {
                    TagCheckerThread tagCheckerThread = TagCheckerThread.build(localEditable,
                            result, resultCallback);

                    tagCheckerThread.start();
                    // The thread is recorded only after start succeeds; the next check or destroy
                    // cancels it through clearActiveTagCheckerThread.
                    applyActiveTagCheckerThread(tagCheckerThread);
                } catch (Throwable e) {
                    Log.e("EditTextTagDrawer", "cannot build or start TagCheckerThread", e);
                    clearActiveTagCheckerThread();
                }
            }
        };
    }

    /**
     * Replaces the target view; the next check reads the new EditText.
     */
    public void updateEditText(EditText editText) {
        this.editTextSoftReference = new SoftReference<EditText>(editText);
    }
}
