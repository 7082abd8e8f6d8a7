package app.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.location.observers.BaseFragment;
import app.location.observers.ShowMessageCoroutine;

import kotlinx.coroutines.flow.FlowKt;

/**
 * A form or details screen: while its view lives, each message its view model posts is shown as
 * a bar.
 */
public abstract class BaseStateFragment extends BaseFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FlowKt.launchIn(FlowKt.onEach(createViewModel().messageFlow, new ShowMessageCoroutine(this, null)),
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
    }
}
