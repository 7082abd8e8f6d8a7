package app.newchat;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.message_input.internal.MessageInputUiState;

import com.obbefen.app.newchat.NewChatFragment;

import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;



import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

/**
 * Handles dialog button clicks for the new-chat screen. Both actions first hide the keyboard if
 * the fragment still has a context. Action 0 then launches PrefsSaver; any other code snapshots
 * the selected recipients and the current input text and launches DraftSaveJob with them. The jobs
 * run in the view lifecycle owner's scope, so they are cancelled when the fragment's view is
 * destroyed and are not started at all when no view owner exists.
 */
public final /* synthetic */ class NewChatDialogClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;
    public final NewChatFragment fragment;

    public /* synthetic */ NewChatDialogClickListener(NewChatFragment newChatFragment, int i) {
        this.action = i;
        this.fragment = newChatFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewChatFragment newChatFragment = this.fragment;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                // getActivity and getContext are used instead of the require variants, so a click
                // that arrives after detach does not throw.
                Activity activity = newChatFragment.getActivity();
                View currentFocus = activity != null ? activity.getCurrentFocus() : null;
                Context context2 = newChatFragment.getContext();
                if (context2 != null) {
                    app.message_input.internal.Keyboard.hide(context2, currentFocus);
                }
                // The LiveData holds null once the fragment's view has been destroyed, and in that
                // case nothing is saved.
                LifecycleOwner owner = (LifecycleOwner) newChatFragment.getViewLifecycleOwnerLiveData().getValue();
                if (owner != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrefsSaver(newChatFragment, null));
                    break;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                Activity activity2 = newChatFragment.getActivity();
                View currentFocus2 = activity2 != null ? activity2.getCurrentFocus() : null;
                Context context4 = newChatFragment.getContext();
                if (context4 != null) {
                    app.message_input.internal.Keyboard.hide(context4, currentFocus2);
                }
                // The selected recipients are copied into a List in insertion order, since the
                // entries map is a LinkedHashMap in RecipientSelectionViewModel. Later changes to
                // the selection therefore do not alter what the job receives.
                List list = CollectionsKt.toList(((OrderSuspendState) newChatFragment.getRecipientViewModel().selections.getValue()).entries.values());
                // The input text is read at click time and passed to the job alongside the
                // recipient snapshot.
                CharSequence charSequence = (CharSequence) ((MessageInputUiState) newChatFragment.getFormViewModel().state.getValue()).textFlow.getValue();
                LifecycleOwner owner2 = (LifecycleOwner) newChatFragment.getViewLifecycleOwnerLiveData().getValue();
                if (owner2 != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DraftSaveJob(newChatFragment, charSequence, list, null));
                    break;
                }
                break;
        }
    }
}
