/*
 * Immutable autocomplete suggestion for a chat recipient. It carries the label, the value, entity
 * type and id, sharing and avatar details, and two position integers. toRecipientList copies these
 * values into SDK TMNewChatRecipient objects for a new chat.
 */
package obbefen.com.textmagicmessenger.core.entity;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.ArrayList;
import java.util.List;

public class ContactAutoComplete {

    public final String value;
    public final String label;
    public final String entityType;
    public final int entityId;
    public final String sharedBy;
    public final String avatar;
    public final boolean favorited;
    public final int userId;
    public final String countryName;
    public final boolean isShared;
    public final int qposition;
    public final int rposition;

    public ContactAutoComplete(String value,
                               String label,
                               String entityType,
                               int entityId,
                               String sharedBy,
                               String avatar,
                               boolean favorited,
                               int userId,
                               String countryName,
                               boolean isShared,
                               int qposition,
                               int rposition) {
        this.value = value;
        this.label = label;
        this.entityType = entityType;
        this.entityId = entityId;
        this.sharedBy = sharedBy;
        this.avatar = avatar;
        this.favorited = favorited;
        this.userId = userId;
        this.countryName = countryName;
        this.isShared = isShared;
        this.qposition = qposition;
        this.rposition = rposition;
    }

    /**
     * Builds one recipient per suggestion, in input order, and returns an empty list for a null
     * input. Nine fields are copied one to one, while isShared, qposition and rposition have no
     * setter call and are dropped. Unlike Contact.toRecipientList, no null checks are needed
     * because every source field is already flat, so null strings pass straight through.
     */
    public static List<TMNewChatRecipient> toRecipientList(List<ContactAutoComplete> respList) {
        List<TMNewChatRecipient> recipient = new ArrayList<>();
        if (respList == null) return recipient;

        for (ContactAutoComplete resp : respList) {
            TMNewChatRecipient tmRecipient = new TMNewChatRecipient();

            tmRecipient.setValue(resp.value);
            tmRecipient.setLabel(resp.label);
            tmRecipient.setEntityType(resp.entityType);
            tmRecipient.setEntityId(resp.entityId);
            tmRecipient.setSharedBy(resp.sharedBy);
            tmRecipient.setAvatar(resp.avatar);
            tmRecipient.setFavorited(resp.favorited);
            tmRecipient.setUserId(resp.userId);
            tmRecipient.setCountryName(resp.countryName);

            recipient.add(tmRecipient);
        }

        return recipient;
    }
}
