/*
 * Folds several chat recipients into one recipient whose label reads like "3 selected contacts".
 * createFromRecipients builds the instance and passes the list to modifyRecipients, which sets the
 * stored count, entity type, userId and label from that list. getRecipientsCount instead sums the
 * members' own counts.
 */
package obbefen.com.textmagicmessenger.models;

import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.ArrayList;
import java.util.List;

public class CombinedChatRecipient extends TMNewChatRecipient {

    public static final int MIN_COUNT = 100;

    private List<TMNewChatRecipient> recipientList = new ArrayList<>();

    /**
     * The type starts as List, and modifyRecipients overwrites it.
     */
    private CombinedChatRecipient() {
        entityType = EntityType.List.value;
    }

    public static CombinedChatRecipient createFromRecipients(List<TMNewChatRecipient> listRecipients) {
        CombinedChatRecipient res = new CombinedChatRecipient();
        res.modifyRecipients(listRecipients);
        return res;
    }

    public List<TMNewChatRecipient> getRecipientList() {
        return recipientList;
    }

    @Override
    public int getRecipientsCount() {
        int res = 0;
        for (TMNewChatRecipient curr : recipientList) {
            res += curr.getRecipientsCount();
        }
        return res;
    }

    /**
     * This keeps the caller's list itself and reads element 0, so an empty list throws
     * IndexOutOfBoundsException. For example, two lists of 50 members each store a count of 2 and
     * the label "2 selected lists", while getRecipientsCount returns 100.
     */
    public void modifyRecipients(List<TMNewChatRecipient> listRecipients) {
        this.recipientList = listRecipients;
        int recipientsCount = listRecipients.size();
        setRecipientsCount(recipientsCount);

        // for send message list should be from the same entity type.(not mix list and contact)
        EntityType entityTypeEnum = listRecipients.get(0).getEntityType();
        // Only the first element decides the type, and any type other than List, including Number,
        // becomes Contact.
        entityType = (entityTypeEnum == EntityType.List ? EntityType.List : EntityType.Contact).value;

        this.userId = listRecipients.get(0).getUserId();

        String category = (entityTypeEnum == EntityType.List) ? "lists" : "contacts";
        value = recipientsCount + " selected " + category;
    }
}
