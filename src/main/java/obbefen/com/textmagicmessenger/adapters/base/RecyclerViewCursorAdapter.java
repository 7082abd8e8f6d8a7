package obbefen.com.textmagicmessenger.adapters.base;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.db.DataBaseHelper;

/**
 * Base RecyclerView Adapter that has a generic way for providing Cursor data to RecyclerView
 * allows working with Cursor as a dataset.
 * Also provides default cases for setting records ids column, check record validation,
 * notify dataset about changing data in the cursor.
 */

public abstract class RecyclerViewCursorAdapter<HolderType extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<HolderType> {


    /**
     * The cursor provides data on the table
     */
    public Cursor cursor;
    /**
     * this is used to check if we can get data from the cursor
     */
    private boolean isDataValid;
    /**
     * this is used to notify updating cursor data
     */
    private DataSetObserver mDataSetObserver;
    /**
     * index of the column holding the record ids
     */
    private int mRowIdColumn;

    private final String _ID_COLUMN_NAME = "_id";
    private final String ID_COLUMN_NAME = "id";

    /**
     * An observer is created only for a non-null cursor. With a null cursor here, cursors passed
     * later through changeCursor are not observed either.
     */
    public RecyclerViewCursorAdapter(Cursor cursor) {
        this.cursor = cursor;
        isDataValid = (cursor != null);
        if (isDataValid) {
            mDataSetObserver = new NotifyingDataSetObserver();
            if (cursor != null)
                cursor.registerDataSetObserver(mDataSetObserver);
            initRowIdColumn();
        }
    }

    /**
     * this is used to find the id column, falling back from "_id" to "id"
     */
    private void initRowIdColumn() {
        if (cursor != null) {
            mRowIdColumn = cursor.getColumnIndex(_ID_COLUMN_NAME);
            if (mRowIdColumn == -1) {
                mRowIdColumn = cursor.getColumnIndex(ID_COLUMN_NAME);
            }
        }
    }

    private Cursor swapCursor(Cursor newCursor) {
        // Swapping in the current cursor returns null, so changeCursor never closes the cursor
        // still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null && mDataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (mDataSetObserver != null) {
                newCursor.registerDataSetObserver(mDataSetObserver);
            }
            // The id column is resolved here and in the constructor.
            initRowIdColumn();
            isDataValid = true;
//              notify the observers about the new cursor
        } else {
            mRowIdColumn = -1;
            isDataValid = false;
//              notify the observers about the lack of a data set
        }
        notifyDataSetChanged();
        return oldCursor;
    }


    public void changeCursor(Cursor newCursor) {
        Cursor c = swapCursor(newCursor);
        DataBaseHelper.closeCursor(c);
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * @return Items count in the cursor
     */
    @Override
    public int getItemCount() {
        if (isDataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * @param position Position of data in the list
     * @return item id of data
     */
    @Override
    public long getItemId(int position) {
        if (isDataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(mRowIdColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(HolderType holder, int position) {
        // A null cursor binds nothing. A cursor invalidated through the observer throws instead.
        if (cursor == null) {
            return;
        }
        if (!isDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    public abstract void onBindViewHolder(HolderType holder, Cursor cursor);

    /**
     * The field is cleared before closing, so getItemCount and getItemId return 0 afterwards. The
     * observer is not unregistered.
     */
    public void onDestroy() {
        Cursor cursor = this.cursor;
        this.cursor = null;
        DataBaseHelper.closeCursor(cursor);
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Stable ids are always enabled, whatever the argument. The ids come from getItemId.
        super.setHasStableIds(true);
    }


    public class NotifyingDataSetObserver extends DataSetObserver {
        private NotifyingDataSetObserver() {}

        @Override
        public void onChanged() {
            super.onChanged();
            isDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            isDataValid = false;
            notifyDataSetChanged();
        }
    }
}
