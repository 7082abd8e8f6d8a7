/*
 * Declares the storage operations for MyChatMessage rows: insert, update and delete of single
 * messages or lists, status changes keyed by tempUuid or by id, deletion by an int id, and paging
 * by an int id.
 */
package obbefen.com.textmagicmessenger.core.db;

import androidx.paging.PagingSource;

import java.util.List;

import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;

public interface ChatMessageDao {

    void insert(MyChatMessage message);

    void insertAll(List<MyChatMessage> messages);

    void update(MyChatMessage message);

    int deleteAll(List<MyChatMessage> people);


    PagingSource<Integer, MyChatMessage> pagingSource(final int id);

    void updateByUuid(String tempUuid, int id, String status);

    public abstract void updateMessageStatus(String tempUuid, String status);

    public abstract void updateMessageStatus(int id, String status);

    int deleteAll(int id);
}
