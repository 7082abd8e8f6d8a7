package app.data;

import app.dao.TagDaoImpl;
import app.dao.TagPagingSource;

/**
 * Creates the paging source over the tags table; unless {@code all} is set, default tags are left out.
 */
public final class TagsQueryProvider extends be.j_2 implements ae.a_2 {

    public final boolean all;
    public final FieldsRepository repository;

    public TagsQueryProvider(boolean z, FieldsRepository fieldsRepository) {
        super(0);
        this.all = z;
        this.repository = fieldsRepository;
    }

    /**
     * Both branches read only the tags table, newest id first. With all set, every row is
     * returned. Otherwise only rows with isDefault=0 are kept, so default tags never appear. Each
     * call builds a new source.
     */
    @Override
    public final Object d() {
        TagPagingSource source;
        if (this.all) {
            TagDaoImpl tagDao = this.repository.database.tagDao();
            x1.h0_2 query = t1.u4_2.c(0, "SELECT * FROM tags ORDER BY id DESC");
            source = new TagPagingSource(query, (x1.d0_2) tagDao.db, new String[]{"tags"}, 1);
        } else {
            TagDaoImpl tagDao = this.repository.database.tagDao();
            x1.h0_2 query = t1.u4_2.c(0, "SELECT * FROM tags WHERE isDefault=0 ORDER BY id DESC");
            source = new TagPagingSource(query, (x1.d0_2) tagDao.db, new String[]{"tags"}, 2);
        }
        return source;
    }
}
