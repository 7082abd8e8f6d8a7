package app.contacts.notedetails;

import ae.p_2;

import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment;

import ke.h0_2;
import ke.z_2;

import od.x_2;

import sd.e_2;

import app.coroutines2.a_2;

import ud.i_2;

/**
 * Each copy runs once. It reads the fragment's note view model and passes a new LoadNoteAction for
 * it to w6.c_2.G.
 */
public final class NoteDetailsLoader extends i_2 implements p_2 {
    public final NoteDetailsFragment fragment;

    public NoteDetailsLoader(NoteDetailsFragment fragment, e_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((NoteDetailsLoader) n((z_2) obj, (e_2) obj2)).r(x_2.a);
    }

    @Override
    public final e_2 n(Object obj, e_2 continuation) {
        return new NoteDetailsLoader(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        int flag = NoteDetailsFragment.defaultFlag;
        // getNoteViewModel() is called when this block runs, not when the loader is built.
        NoteDetailsViewModel viewModel = this.fragment.getNoteViewModel();
        w6.c_2.G(q6.b_2.E(viewModel), h0_2.b, 0, new LoadNoteAction(viewModel, null), 2);
        return x_2.a;
    }
}
