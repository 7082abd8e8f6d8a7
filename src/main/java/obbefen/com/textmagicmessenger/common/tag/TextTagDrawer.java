/*
 * Turns texts into tag-highlighted SpannableStrings asynchronously. A request is queued in
 * waitingDataMap keyed by its text, and then custom fields are requested. When the callback from
 * initCustomFieldsCallback reports back, every waiting text gets its own TagCheckerThread and
 * moves to processingDataMap. Each thread's result comes back through preparedDataCallback, which
 * looks the text up, removes it and hands the SpannableString to that request's callback. Both
 * maps are guarded by the instance lock.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class TextTagDrawer extends BaseTagDrawer {
    /**
     * Keyed by text, so a second request for the same text before launch replaces the first, and
     * only the newer callback is called.
     */
    private final HashMap<String, WrappedDataInfo> waitingDataMap = new HashMap<>();
    private final HashMap<String, WrappedDataInfo> processingDataMap = new HashMap<>();
    /**
     * Kept as one field so every checker thread reports to the same handler, which matches results
     * by their origin text.
     */
    private final ResultCallback<TagDrawRunnable.DrawResultInfo> preparedDataCallback = new ResultCallback<TagDrawRunnable.DrawResultInfo>() {
        @Override
        public void onResult(final TagDrawRunnable.DrawResultInfo drawResultInfo) {
            processPreparedDrawResultInfo(drawResultInfo);
        }
    };


    private synchronized void addTask(@NonNull final String currentText, final boolean isUseBold, @Nullable final ResultCallback<SpannableString> resultCallback) {
        waitingDataMap.put(currentText, new WrappedDataInfo(isUseBold, resultCallback));
    }


    private synchronized void launchTasksByCustomFields(@NonNull final List<TMCustomField> customFields) {
        for (final Map.Entry<String, WrappedDataInfo> entryTask : waitingDataMap.entrySet()) {
            final String candidate = entryTask.getKey();

            if (Util.isEmpty(candidate)) {
                continue;
            }

            final WrappedDataInfo candidateInfo = entryTask.getValue();

            // A null entry falls back to no bold, and the result callback for it stays null.
            final TagCheckerThread checkerThread = TagCheckerThread.build(candidate, (candidateInfo != null && candidateInfo.isUseBold), customFields, preparedDataCallback);
            checkerThread.start();
            processingDataMap.put(candidate, candidateInfo);
        }

        // Cleared only after every entry has been launched, so the next custom-field load starts
        // only requests that arrive later.
        waitingDataMap.clear();
    }


    private synchronized void processPreparedDrawResultInfo(@Nullable final TagDrawRunnable.DrawResultInfo drawResultInfo) {
        // Results for texts no longer in processingDataMap are dropped, for example after release.
        if (drawResultInfo == null || !processingDataMap.containsKey(drawResultInfo.origin)) {
            return;
        }

        final WrappedDataInfo dataInfo = processingDataMap.get(drawResultInfo.origin);
        processingDataMap.remove(drawResultInfo.origin);
        if (dataInfo != null && dataInfo.resultCallback != null) {
            dataInfo.resultCallback.onResult(drawResultInfo.transformedText);
        }
    }


    private synchronized void throwCallback(@NonNull final SpannableString result, @Nullable final ResultCallback<SpannableString> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }


    @Override
    public TypicalServerCallback<List<TMCustomField>> initCustomFieldsCallback() {
        return new TypicalServerCallback<List<TMCustomField>>() {
            @Override
            public void onStarted(final AbstractBgTask task) {
            }

            @Override
            public void onError(final AbstractBgTask task, final String message, final int errorCode) {
                // On a load error the tasks still run with an empty field list, so no tag name can
                // be matched.
                launchTasksByCustomFields(new ArrayList<>());
            }

            @Override
            public void onSuccess(final AbstractBgTask task, final List<TMCustomField> result) {
                launchTasksByCustomFields(result);
            }
        };
    }


    public void prepareDrawedTextForCurrentText(@NonNull final String currentText, final boolean isUseBold, @Nullable final ResultCallback<SpannableString> resultCallback) {
        if (TextUtils.isEmpty(currentText)) {
            // Empty input is answered at once, on the caller's thread, without queuing or loading
            // custom fields.
            throwCallback(new SpannableString(Util.nullToEmpty(currentText)), resultCallback);

            return;
        }

        addTask(currentText, isUseBold, resultCallback);
        startLoadingCustomFields();
    }


    public synchronized void release() {
        // Pending and running requests lose their callbacks; threads already started are not
        // stopped, but their results are ignored.
        waitingDataMap.clear();
        processingDataMap.clear();
    }


    public static final class WrappedDataInfo {
        public final boolean isUseBold;
        public final ResultCallback<SpannableString> resultCallback;

        private WrappedDataInfo(final boolean isUseBold, @Nullable final ResultCallback<SpannableString> resultCallback) {
            this.isUseBold = isUseBold;
            this.resultCallback = resultCallback;
        }
    }
}
