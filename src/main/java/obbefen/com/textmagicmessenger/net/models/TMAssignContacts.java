/*
 * Pairs contact ids with target list ids and offers single-list access through getListId and
 * setListId.
 */
package obbefen.com.textmagicmessenger.net.models;

import java.util.ArrayList;
import java.util.List;

public class TMAssignContacts {

    private List<Integer> contactsIds = new ArrayList<>();
    private List<Integer> listsIds = new ArrayList<>();

    public TMAssignContacts(Integer listId, List<Integer> contactsIds) {
        // Field initializers run before this body, so setListId works on the fresh empty list.
        setListId(listId);
        this.contactsIds = contactsIds;
    }

    public TMAssignContacts(List<Integer> listsIds, List<Integer> contactsIds) {
        this.listsIds = listsIds;
        this.contactsIds = contactsIds;
    }

    public List<Integer> getContactsIds() {
        return contactsIds;
    }

    public Integer getListId() {
        // Returns the first list id, or null when the list is empty; for [7, 9] it gives 7.
        Integer listsId = null;
        if (listsIds.size() > 0) {
            listsId = listsIds.get(0);
        }
        return listsId;
    }

    public List<Integer> getListsIds() {
        return listsIds;
    }

    public void setContactsIds(List<Integer> contactsIds) {
        this.contactsIds = contactsIds;
    }

    public void setListId(Integer id) {
        // Clears whatever list is held, including one handed in by a caller, and leaves only id in
        // it.
        listsIds.clear();
        listsIds.add(0, id);
    }

    public void setListsIds(List<Integer> listsIds) {
        this.listsIds = listsIds;
    }
}
