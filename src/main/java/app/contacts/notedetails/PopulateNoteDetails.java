package app.contacts.notedetails;

import ae.p_2;

import androidx.lifecycle.s0_2;

import app.auth2.DateDefaults;
import app.auth2.SmartDateTime;

import app.recipients.AppContainer;

import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.core.entity.User;

import ke.z_2;

import od.x_2;

import sd.e_2;

import app.coroutines2.a_2;

import ud.i_2;

/**
 * Copies a possibly null ContactNote into the view model's note text, author name and creation
 * date holders.
 */
public final class PopulateNoteDetails extends i_2 implements p_2 {
    public final NoteDetailsViewModel viewModel;
    public final ContactNote note;

    public PopulateNoteDetails(NoteDetailsViewModel viewModel, ContactNote contactNote, e_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.note = contactNote;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((PopulateNoteDetails) n((z_2) obj, (e_2) obj2)).r(x_2.a);
    }

    @Override
    public final e_2 n(Object obj, e_2 continuation) {
        return new PopulateNoteDetails(this.viewModel, this.note, continuation);
    }

    @Override
    public final Object r(Object obj) {
        String note;
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        s0_2 noteText = this.viewModel.noteText;
        ContactNote contactNote = this.note;
        String str = "";
        // A null note and a null note text both publish an empty string, so observers never
        // receive null.
        if (contactNote == null || (note = contactNote.getNote()) == null) {
            note = "";
        }
        noteText.j(note);
        s0_2 userName = this.viewModel.userName;
        // A missing user or a null full name also falls back to an empty string.
        User user = contactNote != null ? contactNote.getUser() : null;
        String fullName = user != null ? user.getFullName() : null;
        if (fullName == null) {
            fullName = "";
        }
        userName.j(fullName);
        s0_2 createdAt = this.viewModel.createdAt;
        TimeFormat timeFormat = DateDefaults.timeFormat;
        // With no note or no creation time, parseDate still runs, on an empty string.
        if (contactNote != null) {
            String createdAt2 = contactNote.getCreatedAt();
            if (createdAt2 != null) {
                str = createdAt2;
            }
        }
        SmartDateTime dateTime = AppContainer.parseDate(str);
        // withTime is set on the parsed object before every formatInput call.
        dateTime.withTime = true;
        createdAt.j(dateTime.formatInput(null));
        return x_2.a;
    }
}
