/*
 * Dialog fragment that lets the user choose a date, time and timezone and returns them as a
 * fragment result. onCreateDialog inflates the binding and builds the alert dialog, and
 * onCreateView hands back that same root. onViewCreated binds the view model and wires the three
 * field containers. onStart attaches the confirm handler once the positive button exists. The view
 * model is created lazily and reached through getViewModel by the click listeners and coroutines.
 */
package app.timezone;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelLazy;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import app.databinding2.ContainersBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.di2.FactoryLambda;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.FragmentKt;
import app.location.observers.BaseFragment;
import app.preview.FragmentArgumentsLambda;
import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import obbefen.com.textmagicmessenger.R;

public final class ScheduleDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();

    /** Opens the schedule dialog; its result comes back under the key "ScheduleDialog". */
    public static final class Companion {
        public final void show(androidx.fragment.app.FragmentActivity activity) {
            new ScheduleDialogFragment().show(activity.getSupportFragmentManager(), "ScheduleDialog");
        }
    }
    /**
     * Set in onCreateDialog. onCreateView, onViewCreated and the coroutines read it without a null
     * check, so the dialog must be built first.
     */
    public ContainersBinding binding;
    public final ViewModelLazy viewModel;

    public ScheduleDialogFragment() {
        FactoryLambda factoryProducer = new FactoryLambda(2, this);
        FragmentArgumentsLambda ownerSource = new FragmentArgumentsLambda(this, 2);
        // The view model's store and creation extras come from the fragment that ownerSource
        // returns, and its factory comes from factoryProducer; nothing is created until
        // getViewModel first reads the lazy value.
        this.viewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScheduleViewModel.class),
                () -> ((Fragment) ownerSource.invoke()).getViewModelStore(), () -> ((Fragment) ownerSource.invoke()).getDefaultViewModelCreationExtras(), () -> (androidx.lifecycle.ViewModelProvider.Factory) factoryProducer.invoke());
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent and without attaching, because the root becomes the dialog's
        // content view.
        ViewDataBinding inflated = DataBindingUtil.inflate(getLayoutInflater(), R.layout.schedule_dialog, null,
                false);
        this.binding = (ContainersBinding) inflated;
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        alertDialogBuilder.setTitle(R.string.message_input_schedule_dialog_title);
        ViewDataBinding viewDataBinding = this.binding;
        alertDialogBuilder.setView(viewDataBinding.getRoot());
        // A null listener means Cancel simply dismisses the dialog.
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        // Click handling is attached in onStart so the dialog stays open on invalid input
        alertDialogBuilder.setPositiveButton(R.string.newchat_schedule, null);
        return alertDialogBuilder.create();
    }

    public final ScheduleViewModel getViewModel() {
        return (ScheduleViewModel) this.viewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // DialogFragment builds its dialog while obtaining the layout inflater, before this runs,
        // so binding is already set here.
        ViewDataBinding viewDataBinding = this.binding;
        View root = viewDataBinding.getRoot();
        return root;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public final void onStart() {
        // super.onStart shows the dialog, which creates its buttons; getButton would return null
        // before this call.
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        View button;
        if (dialog != null) {
            button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        } else {
            button = null;
        }
        if (button != null) {
            // Setting the listener on the button view replaces AlertDialog's own handler, which
            // dismisses on every click, so the dialog now closes only through kind 0 when
            // canSchedule holds.
            button.setOnClickListener(new ScheduleClickListener(this, 0));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewDataBinding viewDataBinding = this.binding;
        // Lets data-bound expressions in the layout observe the view model for as long as the view
        // lives.
        viewDataBinding.setLifecycleOwner(getViewLifecycleOwner());
        this.binding.setViewModel(getViewModel());
        // Kinds 1, 2 and 3 select the date, time and timezone branches of ScheduleClickListener.
        this.binding.dateContainer.setOnClickListener(new ScheduleClickListener(this, 1));
        this.binding.timeContainer.setOnClickListener(new ScheduleClickListener(this, 2));
        this.binding.timezoneContainer.setOnClickListener(new ScheduleClickListener(this, 3));
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Launched in the view lifecycle's scope, so it is cancelled when the view is destroyed
        // rather than when the fragment is.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewLifecycleCoroutine(this, null));
    }
}
