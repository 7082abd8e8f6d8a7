/*
 * Recipient search callback: told when a search starts, then given results with their filter
 * string.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.List;

public interface RecipientsSearchCallback {
    void onStartSearching();

    void onResult(String filterString, List<TMNewChatRecipient> list);
}
