/*
 * Carries a list of note ids together with the id of the contact they belong to.
 */
package obbefen.com.textmagicmessenger.net.models;

import java.util.List;

public class DeleteContactNotes {
    private Integer contactId;
    private List<Integer> ids;

    public DeleteContactNotes(List<Integer> ids, int contactId) {
        this.ids = ids;
        this.contactId = contactId;
    }

    public Integer getContactId() {
        return contactId;
    }

    public List<Integer> getIds() {
        return ids;
    }

    @Override
    public int hashCode() {
        // Multiplies the ids list hash by the contact id, using 1 for either when null; contactId
        // 0 makes the hash 0 for any list.
        int res = 1;

        res *= (ids != null) ? ids.hashCode() : 1;
        res *= (contactId != null) ? contactId.intValue() : 1;

        return res;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
