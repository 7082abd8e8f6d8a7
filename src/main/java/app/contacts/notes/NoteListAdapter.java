/*
 * Binds contact notes into a selectable list with one view type. Each note is keyed by its id and
 * drawn with the note item layout through a title/subtitle binding. The description is the
 * author's full name, the subtitle is the note text, and the title is the creation time formatted
 * with its time part. A missing author or creation time becomes an empty string rather than null.
 */
package app.contacts.notes;

import kotlin.jvm.internal.Intrinsics;

import androidx.databinding.ViewDataBinding;

import app.auth2.DateDefaults;
import app.auth2.SmartDateTime;
import app.binding.TitleSubtitleBinding;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.core.entity.User;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.list.SelectableAdapter;
import app.startup.ItemDiffCallback;
import app.location.observers.SelectableViewModel;

import obbefen.com.textmagicmessenger.R;

public final class NoteListAdapter extends SelectableAdapter {

    public NoteListAdapter(SelectableViewModel selectable, ItemDiffCallback callback) {
        super(selectable, callback);
    }

    /**
     * Returns the note id as the row key. The cast assumes every item passed in is a ContactNote
     * and throws ClassCastException otherwise.
     */
    @Override
    public final int getItemKey(Object obj) {
        ContactNote contactNote = (ContactNote) obj;
        Intrinsics.checkNotNullParameter(contactNote, "item");
        return contactNote.getId();
    }

    /**
     * The position is ignored, so every row uses the same layout.
     */
    @Override
    public final int getItemType(int i) {
        return R.layout.item_note;
    }

    @Override
    public final void bindItem(ViewHolder viewHolderBase, Object obj, ViewDataBinding viewDataBinding) {
        String str;
        ContactNote contactNote = (ContactNote) obj;
        Intrinsics.checkNotNullParameter(viewDataBinding, "binding");
        super.bindItem(viewHolderBase, contactNote, viewDataBinding);
        TitleSubtitleBinding titleSubtitleBinding = (TitleSubtitleBinding) viewDataBinding;
        User user = contactNote.getUser();
        // A note without a user, or a user without a full name, shows an empty description.
        if (user == null || (str = user.getFullName()) == null) {
            str = "";
        }
        titleSubtitleBinding.setDescription(str);
        titleSubtitleBinding.setSubtitle(contactNote.getNote());
        TimeFormat timeFormat = DateDefaults.timeFormat;
        String createdAt = contactNote.getCreatedAt();
        // An absent creation time is parsed as an empty string instead of passing null on.
        if (createdAt == null) {
            createdAt = "";
        }
        SmartDateTime smartDateTime = new SmartDateTime(createdAt, null, null, 6);
        // The time part is switched on before formatting, so the title carries the time as well as
        // the date.
        smartDateTime.withTime = true;
        titleSubtitleBinding.setTitle(smartDateTime.formatInput(null));
    }
}
