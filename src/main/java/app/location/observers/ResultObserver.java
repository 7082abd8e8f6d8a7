/*
 * Observer body for a Result-typed LiveData source. Every value sets the owning view model's
 * placeholderVisibility, which is visible only for a LoadingResult. An ErrorResult also emits a
 * CoreMessage when showError is set.
 */
package app.location.observers;

import android.view.View;
import androidx.lifecycle.MutableLiveData;

import app.entity.serializers.ErrorResult;
import app.entity.serializers.LoadingResult;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.CoreMessage;
import com.obbefen.app.core.entity.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ResultObserver extends Lambda implements Function1 {
    public final BaseViewModel viewModel;
    public final boolean showError;

    public ResultObserver(final BaseViewModel baseViewModel, final boolean showError) {
        super(1);
        this.viewModel = baseViewModel;
        this.showError = showError;
    }

    @Override
    public final Object invoke(final Object o) {
        final Result result = (Result)o;
        final BaseViewModel viewModel = this.viewModel;
        final MutableLiveData placeholderVisibility = viewModel.placeholderVisibility;
        // A null value throws NullPointerException here, before any state changes.
        Intrinsics.checkNotNull(result);
        if (result instanceof ErrorResult && this.showError) {
            // tryEmit on the drop-oldest buffer does not block or fail.
            viewModel.messageEvents.tryEmit(new CoreMessage(result.getErrorMessage(), null, null, 1));
        }
        // setValue requires the main thread, which is where LiveData delivers values to observers.
        placeholderVisibility.setValue(result instanceof LoadingResult ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
