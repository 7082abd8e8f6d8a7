/*
 * Declares ContactList storage: single and batch insert, update, batch delete returning a count,
 * delete by a String id, and paging by a String id.
 */
package obbefen.com.textmagicmessenger.core.db;

import androidx.paging.PagingSource;

import java.util.List;

import obbefen.com.textmagicmessenger.core.entity.ContactList;

public interface ContactListDao {

    void insert(ContactList message);

    void insertAll(List<ContactList> contacts);

    void update(ContactList message);

    int deleteAll(List<ContactList> contacts);


    PagingSource<Integer, ContactList> pagingSource(final String id);

    int deleteAll(String id);
}
