/*
 * Reports failed results on the list details screen and leaves the screen when nothing was loaded.
 * create stores each Result and invokeSuspend checks it once: only an ErrorResult that carries no
 * data is acted on, showing its message or a generic fallback string.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;
import com.obbefen.app.core.entity.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.entity.serializers.ErrorResult;

import obbefen.com.textmagicmessenger.R;
import androidx.navigation.fragment.FragmentKt;
import util.UiHelpers;

public final class ListResultErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListDetailsFragment fragment;
    public Object result;

    public ListResultErrorHandler(ListDetailsFragment listDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListResultErrorHandler listResultErrorHandler = (ListResultErrorHandler) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listResultErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListResultErrorHandler listResultErrorHandler = new ListResultErrorHandler(this.fragment, continuation);
        listResultErrorHandler.result = obj;
        return listResultErrorHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        ListDetailsFragment fragment = this.fragment;
        fragment.getClass();
        // An ErrorResult that still has data, and any non-error result, pass through with no
        // message shown.
        if ((result instanceof ErrorResult) && result.getData() == null) {
            String errorMessage = result.getErrorMessage();
            // A null message falls back to the app's generic error string, so showError always
            // gets some text.
            if (errorMessage == null) {
                String string = fragment.getString(R.string.something_went_wrong);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                errorMessage = string;
            }
            UiHelpers.showError(fragment, errorMessage);
            // Leave the screen when no list could be loaded at all
            if (((ListDetailsState) fragment.createViewModel().uiState.getValue()).list == null) {
                // The check reads the view model's state after the error, so a list loaded earlier
                // keeps the screen open and only the message appears.
                FragmentKt.findNavController(fragment).popBackStack();
            }
        }
        return Unit.INSTANCE;
    }
}
