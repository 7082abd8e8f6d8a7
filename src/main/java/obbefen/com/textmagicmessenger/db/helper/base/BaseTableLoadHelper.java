package obbefen.com.textmagicmessenger.db.helper.base;

import android.database.Cursor;

import java.util.List;

/**
 * Table-specific parts shared by the loaders: table name, id column, cursor parsing, and an
 * optional extra where clause with its ? arguments.
 */
public abstract class BaseTableLoadHelper<Entity> {

    /**
     * Method for parse {@link Cursor} into {@link java.util.List}
     * @param cursor {@link Cursor} object, nullable
     * @return List instance, never null
     */
    public abstract List<Entity> parseCursorToList(final Cursor cursor);

    /**
     * Method that return name of record ID column
     * @return Column name
     */
    public abstract String getRecordIdColumnName();

    /**
     * Method that return additional stroke for request, e.g. SELECT_TYPE_STRING = ?;
     * @return Additional SELECT_TYPE_STRING
     */
    public abstract String getPaginationWhere();

    /**
     * Method that return additional WHERE block params, e.g. {@code WHERE SELECT_TYPE_STRING = params[0]}
     * @return Array, nullable
     */
    public abstract String[] getPaginationWhereArgs();

    /**
     * Method that return name of table
     * @return table name
     */
    public abstract String getTableName();
}
