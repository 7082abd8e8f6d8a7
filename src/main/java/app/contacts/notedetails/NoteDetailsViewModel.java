package app.contacts.notedetails;

import androidx.lifecycle.s0_2;

import app.auth2.SingleLiveEvent;

import app.data.ContactRepository;

import app.location.observers.BaseViewModel;

import ke.h0_2;

public final class NoteDetailsViewModel extends BaseViewModel {
    public final int contactId;
    public final ContactRepository contactRepo;
    public final s0_2 createdAt;
    public final SingleLiveEvent deleteEvents;
    public final SingleLiveEvent editEvents;
    public final s0_2 errors;
    public final int noteId;
    public final s0_2 noteText;
    public final s0_2 userName;

    /**
     * Every holder is assigned before CollectNotesAction receives this, so it never sees an unset
     * field.
     */
    public NoteDetailsViewModel(int contactId, int noteId, ContactRepository contactRepository) {
        this.contactId = contactId;
        this.noteId = noteId;
        this.contactRepo = contactRepository;
        this.noteText = new s0_2();
        this.userName = new s0_2();
        this.createdAt = new s0_2();
        this.errors = new s0_2();
        this.deleteEvents = new SingleLiveEvent();
        this.editEvents = new SingleLiveEvent();
        // errors is passed to observeVisibility before note collection starts.
        BaseViewModel.observeVisibility(this, this.errors);
        w6.c_2.G(q6.b_2.E(this), h0_2.b, 0, new CollectNotesAction(this, null), 2);
    }
}
