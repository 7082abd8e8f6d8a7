/*
 * Base for tag highlighters. It loads the general custom fields through GeneralCustomFieldsManager
 * and hands them to a callback supplied by the subclass. It also provides helpers that add or
 * remove span objects on an Editable. A subclass reacts to the loaded fields in its callback and
 * uses the helpers to update the text.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.text.Editable;
import android.text.Spannable;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.List;

import obbefen.com.textmagicmessenger.net.GeneralCustomFieldsManager;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public abstract class BaseTagDrawer {
    private GeneralCustomFieldsManager customFieldsManager = new GeneralCustomFieldsManager();
    private final TypicalServerCallback<List<TMCustomField>> customFieldsCallback;

    public BaseTagDrawer() {
        // initCustomFieldsCallback runs during base construction, before subclass field
        // initializers. Implementations must not read subclass fields while building the callback,
        // though the returned callback may read them later when it is invoked.
        customFieldsCallback = initCustomFieldsCallback();
    }

    public <T> void applySpansToEditable(Editable localEditable, List<SpanInfo<T>> spanInfoList) {
        for (int i = 0; i < spanInfoList.size(); i++) {
            SpanInfo<T> span = spanInfoList.get(i);
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed right at either edge of a tag is not
            // absorbed into its span.
            localEditable.setSpan(span.span, span.startPosition,
                    span.endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public <T> void clearSpansInEditable(Editable localEditable, T[] tagSpans) {
        if (tagSpans != null) {
            for (T tagSpan : tagSpans) {
                localEditable.removeSpan(tagSpan);
            }
        }
    }

    public abstract TypicalServerCallback<List<TMCustomField>> initCustomFieldsCallback();

    public void startLoadingCustomFields() {
        customFieldsManager.loadGeneralCustomFields(customFieldsCallback);
    }
}
