/*
 * Zero-argument function that builds a new paging source over the tags table each time it is
 * invoked, reaching the tag DAO's database through repository. The all flag picks both the SQL
 * text and the final int given to CustomFieldRowMapper.
 */
package app.data;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.contacts3.CustomFieldRowMapper;
import app.contacts3.SharedHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the paging source over the tags table; unless {@code all} is set, default tags are left out.
 */
public final class TagsQueryProvider extends Lambda<PagingSource<Integer, Object>> implements Function0<PagingSource<Integer, Object>> {

    public final boolean all;
    public final FieldsRepository repository;

    public TagsQueryProvider(boolean z, FieldsRepository fieldsRepository) {
        super(0);
        this.all = z;
        this.repository = fieldsRepository;
    }

    @Override
    public final PagingSource<Integer, Object> invoke() {
        CustomFieldRowMapper source;
        // In the else branch the filter isDefault=0 also excludes rows whose isDefault is NULL,
        // not just default ones.
        if (this.all) {
            SharedHelper tagDao = this.repository.getDatabase().tagDao();
            // The query has no bind parameters, hence 0. Rows come back highest id first.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tags ORDER BY id DESC", 0);
            source = new CustomFieldRowMapper(query, (RoomDatabase) tagDao.getDb(), new String[]{"tags"}, 1);
        } else {
            SharedHelper tagDao = this.repository.getDatabase().tagDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE isDefault=0 ORDER BY id DESC", 0);
            // Uses the same table list as the other branch. Only the query and the final argument
            // 2 differ.
            source = new CustomFieldRowMapper(query, (RoomDatabase) tagDao.getDb(), new String[]{"tags"}, 2);
        }
        return (PagingSource) source;
    }
}
