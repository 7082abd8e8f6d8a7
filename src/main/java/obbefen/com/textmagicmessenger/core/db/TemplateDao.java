/*
 * Room data-access contract for message templates scoped by username: paged reading, insert,
 * update, and bulk deletes either per user or by an id list.
 */
package obbefen.com.textmagicmessenger.core.db;

import androidx.paging.PagingSource;

import java.util.List;

import obbefen.com.textmagicmessenger.core.entity.Template;

public interface TemplateDao {
    PagingSource<Integer, Template> pagingSource(String username);

    void insert(Template template);

    void insertAll(List<Template> templates);

    void update(Template template);

    int deleteAll(String username);

    int deleteByIds(String username, int[] ids);
}
