/*
 * Binds rows of a cursor that joins notes with their author users into note cards, filling the
 * title, text and time by column name. Links that TextFormatter.extractLinks finds in the note
 * text become coloured clickable spans that hand their URL to the hyperlink listener. Taps on the
 * text or the card go to the item listener with the holder's adapter position. Selection is keyed
 * by the notes_note_id column and, in selection mode, switches the card to a blue background with
 * white text. getAdapterItem reads a full TMContactNote from any row while leaving the shared
 * cursor where it was.
 */
package obbefen.com.textmagicmessenger.adapters.cursors;

import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obbefen.sdk.resource.instance.TMContactNote;

import java.text.SimpleDateFormat;
import java.util.Date;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.BaseSelectionByIdCursorAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.NotesHelper;
import obbefen.com.textmagicmessenger.holders.ItemClickHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.OnHyperlinkClickListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.UrlClickableSpan;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.ClickableMovementMethod;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

public class NotesCursorAdapter
        extends BaseSelectionByIdCursorAdapter<TMContactNote, NotesCursorAdapter.ViewHolder> {
    /**
     * One SimpleDateFormat is reused for every bind and used only from onBindViewHolder. The class
     * itself is not thread-safe.
     */
    private final SimpleDateFormat dateFormat = DateFormatter.get().getDateMonthYearTimeFormat(false);
    private OnHyperlinkClickListener onHyperlinkClickListener;
    private ClickableMovementMethod clickableMovementMethod = new ClickableMovementMethod();
    private PositionClickListener onItemClickListener;
    private LayoutInflater inflater;
    private PositionClickListener onLongClickListener;
    /**
     * The default note colours are resolved once from the application context when the adapter is
     * built, and they are restored on every unselected bind.
     */
    private int noteColor = ContextCompat.
            getColor(App.getContext(), R.color.colorHeader);
    private int greyTextColor = ContextCompat.
            getColor(App.getContext(), R.color.greyTextColor);

    public NotesCursorAdapter(Cursor cursor) {
        super(cursor);
    }

    @Override
    public TMContactNote getAdapterItem(int position) {
        if (DataBaseHelper.isValidCursor(cursor)) {
            // When the cursor already sits on the requested row, the row is read without moving.
            if (position == cursor.getPosition()) {
                return NotesHelper.fromJoinedCursor(cursor);
            } else {
                // Reading another row moves the shared cursor, so the old position is saved and
                // restored in finally, even when the read throws or the move fails. Otherwise a
                // bind in progress could read the wrong row. A failed move returns null.
                int currentPosition = cursor.getPosition();
                try {
                    if (cursor.moveToPosition(position)) {
                        return NotesHelper.fromJoinedCursor(cursor);
                    }
                } finally {
                    cursor.moveToPosition(currentPosition);
                }
            }
        }
        return null;
    }

    public PositionClickListener getOnLongClickListener() {

        return onLongClickListener;
    }

    @Override
    public String getRecordsColumnId() {
        // The base class keys selection by this column, and it matches the note id read in
        // onBindViewHolder.
        return "notes_note_id";
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, Cursor cursor) {
        int noteId = cursor.getInt(cursor.getColumnIndex("notes_note_id"));
        String description = cursor.getString(cursor.getColumnIndex("notes_note"));
        String firstName = cursor.getString(cursor.getColumnIndex("users_first_name"));
        String lastName = cursor.getString(cursor.getColumnIndex("users_last_name"));
        String userName = cursor.getString(cursor.getColumnIndex("users_user_name"));
        long updatedAt = cursor.getLong(cursor.getColumnIndex("notes_updated_at"));
        long createdAt = cursor.getLong(cursor.getColumnIndex("notes_created_at"));
        // The title falls back to the user name when the first and last name give empty text.
        String title = AppUtil.getFullName(firstName, lastName);
        if (TextUtils.isEmpty(title)) {
            title = userName;
        }

        holder.titleView.setText(title);

        String[] links = TextFormatter.extractLinks(description);
        if (links.length > 0) {
            int linkColor = ContextCompat.getColor(App.getContext(), R.color.link_color);
            SpannableStringBuilder ssb = new SpannableStringBuilder(description);

            for (final String link : links) {

                // The span reads onHyperlinkClickListener when it is clicked, so a listener set
                // after binding still applies. With no listener set, the click does nothing.
                UrlClickableSpan clickableSpan = new UrlClickableSpan(link) {

                    @Override
                    public void onClick(View widget) {
                        if (onHyperlinkClickListener != null) {
                            onHyperlinkClickListener.onHyperlinkClicked(getUrl());
                        }
                    }
                };


                // Occurrences that already carry a link span are skipped, so a link that appears
                // twice gets its spans on each occurrence.
                int start = description.indexOf(link);
                // For "see x.io and x.io" with x.io twice in links, the first pass spans index 4.
                // The second pass finds a span at index 4, moves to index 13 and spans that. If
                // every occurrence already has a span, the loop stops on the last one.
                while (start >= 0 && ssb.getSpans(start, start + link.length(), UrlClickableSpan.class).length > 0) {
                    int next = description.indexOf(link, start + 1);
                    if (next < 0) break;
                    start = next;
                }
                int end = start + link.length();


                ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text and movement method are set again after each link, so the view ends up
                // showing the builder with every span added.
                holder.descriptionTextView.setText(ssb);
                holder.descriptionTextView.setMovementMethod(clickableMovementMethod);

            }

        } else {
            holder.descriptionTextView.setText(description);
        }

        // The description view gets its own click listener. At tap time it reads
        // onItemClickListener and forwards the holder's current position, so taps on the text also
        // reach the item listener.
        holder.descriptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(holder.getAdapterPosition());
            }
        });


        // A created time of zero counts as missing, and the updated time is shown instead. Both
        // values are passed to Date as epoch milliseconds.
        holder.timeTextView.setText(dateFormat.format(new Date(createdAt == 0 ? updatedAt : createdAt)));

        holder.setItemClickListener(onItemClickListener);
        holder.setLongClickListener(onLongClickListener);

        // Both branches set the background and all three text colours because holders are
        // recycled. Without the else branch, a row bound after a selected one would stay blue and
        // white.
        if (super.displayMode == DisplayMode.SELECTION && isSelectedId(noteId)) {
            holder.contentView.setBackgroundResource(R.drawable.blue_rounded);
            holder.titleView.setTextColor(Color.WHITE);
            holder.descriptionTextView.setTextColor(Color.WHITE);
            holder.timeTextView.setTextColor(Color.WHITE);

        } else {
            holder.contentView.setBackgroundResource(R.drawable.note_circled_bg);
            holder.titleView.setTextColor(greyTextColor);
            holder.descriptionTextView.setTextColor(noteColor);
            holder.timeTextView.setTextColor(CachedValues.getDefaultGreyColor());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is made lazily from the first parent and reused for later holders.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        return ViewHolder.init(inflater, parent);
    }

    public void setOnHyperlinkClickListener(OnHyperlinkClickListener onHyperlinkClickListener) {
        this.onHyperlinkClickListener = onHyperlinkClickListener;
    }

    public void setOnItemClickListener(PositionClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Passed to each holder at bind time, so it only affects rows bound after it is set.
     */
    public void setOnLongClickListener(PositionClickListener listener) {
        onLongClickListener = listener;
    }

    /**
     * Holds the four views of the note_item layout. ItemClickHolder provides the click and
     * long-click setters that onBindViewHolder calls.
     */
    public static class ViewHolder extends ItemClickHolder {
        private View contentView;
        private TextView titleView, descriptionTextView, timeTextView;

        private ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.contentView);
            titleView = itemView.findViewById(R.id.titleView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
        }

        public static ViewHolder init(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new ViewHolder(inflater.inflate(R.layout.note_item, parent, false));
        }
    }

}
