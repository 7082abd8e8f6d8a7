/*
 * Coroutine body that reacts to a save result on the edit-list screen. invoke builds a copy
 * holding the result through create and runs invokeSuspend on it. Only a SuccessResult causes
 * navigation; any other result leaves the screen as it is. A successful save of a new list opens
 * that list's details screen, and every other success goes back.
 */
package editlist;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.contacts_lists.lists.edit.EditListFragment;
import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.Result;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.FragmentKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Pair;
import kotlin.Unit;

import androidx.navigation.NavOptions;

import app.entity.serializers.SuccessResult;

import obbefen.com.textmagicmessenger.R;

public final class SaveResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create and cast to Result in invokeSuspend.
     */
    public Object result;
    public final EditListFragment fragment;

    public SaveResultHandler(EditListFragment editListFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editListFragment;
    }

    @Override
    public final Object invoke(Object result, Object continuation) {
        return ((SaveResultHandler) create((Result) result, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveResultHandler saveResultHandler = new SaveResultHandler(this.fragment, continuation);
        saveResultHandler.result = obj;
        return saveResultHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        EditListFragment editListFragment = this.fragment;
        // Calling getClass works as a null check on the fragment.
        editListFragment.getClass();
        if (result instanceof SuccessResult) {
            // A newly created list opens its details screen; an edited one just goes back
            if (((EditListFragmentArgs) editListFragment.navArgsLazy.getValue()).listId < 0 && result.getData() != null) {
                Object data = result.getData();
                Intrinsics.checkNotNull(data);
                // The success data is cast to LocationResource, and its id becomes the "list_id"
                // argument of the details screen.
                int id = ((LocationResource) data).getId();
                Pair[] countryMessagesArr = {new Pair("list_id", Integer.valueOf(id))};
                Bundle bundle = BundleKt.bundleOf(countryMessagesArr);
                // The third argument names the contacts pager as the destination to pop back to
                // before the details screen opens; the -1 values leave the animations unset.
                NavOptions navOptions = new NavOptions(false, false, R.id.contacts_pager_fragment, false, false, -1, -1, -1, -1);
                FragmentKt.findNavController(editListFragment).navigate(R.id.list_details_fragment, bundle, navOptions);
            } else {
                // Returns to the previous destination after an existing list is saved.
                FragmentKt.findNavController(editListFragment).navigateUp();
            }
        }
        return Unit.INSTANCE;
    }
}
