/*
 * Coroutine body that reacts to each save Result. A success leaves the add-blocked screen by
 * navigating up; any other result, such as idle or failure, leaves the screen as it is. create
 * stores the incoming Result on a fresh instance, and invokeSuspend reads it back.
 */
package blockedcontacts;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;
import com.obbefen.app.core.entity.Result;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddBlockedFragment fragment;
    public Object result;

    public SaveResultCollector(AddBlockedFragment addBlockedFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveResultCollector) create((Result) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveResultCollector saveResultCollector = new SaveResultCollector(this.fragment, continuation);
        saveResultCollector.result = obj;
        return saveResultCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        AddBlockedFragment addBlockedFragment = this.fragment;
        // getClass() only forces a NullPointerException if the fragment is null.
        addBlockedFragment.getClass();
        if (result.isSuccess()) {
            // findNavController throws IllegalStateException when the fragment is not inside a
            // navigation host.
            NavHostFragment.findNavController(addBlockedFragment).navigateUp();
        }
        return Unit.INSTANCE;
    }
}
