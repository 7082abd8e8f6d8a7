/*
 * Runs as a coroutine body that starts the note load for the note-details fragment and then
 * returns at once. invoke first builds a fresh copy bound to the given continuation and runs it
 * with Unit. invokeSuspend then hands a LoadNoteAction to the view model's own scope on the IO
 * dispatcher. The load therefore does not wait on this coroutine, and its lifetime is tied to the
 * view model rather than to this body.
 */
package app.contacts.notedetails;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment;






/**
 * Each copy runs once. It reads the fragment's note view model and passes a new LoadNoteAction for
 * it to BuildersKt.launch.
 */
public final class NoteDetailsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteDetailsFragment fragment;

    public NoteDetailsLoader(NoteDetailsFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Going through create first gives each invocation its own instance with its own
        // continuation.
        return ((NoteDetailsLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoteDetailsLoader(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows before any work starts if the value this coroutine was resumed with is a
        // failure.
        ResultKt.throwOnFailure(obj);
        int flag = NoteDetailsFragment.defaultFlag;
        NoteDetailsViewModel viewModel = this.fragment.getNoteViewModel();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadNoteAction(viewModel, null));
        return Unit.INSTANCE;
    }
}
