/*
 * One Function0 type serves several ChatsFragment callbacks, with actionId choosing the body. Id 0
 * builds the list adapter, and ids outside 0–7 obtain the ChatsViewModel. Ids 2–5 are installed as
 * view-model actions in onCreate. Prompt ids 3, 4 and 5 show a Material dialog whose positive
 * button wraps a new instance with id 1, 7 or 6. The bulk jobs pass null ids when everything is
 * selected, switch loading on, and run in the view model's scope.
 */
package app.chat;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import helper.AppHelper;
import dialogs.DialogClickListener;
import notifications.NotificationHelper;
import notifications.NotifyChatDialog;
import obbefen.com.textmagicmessenger.R;

/**
 * Lambdas of ChatsFragment; actionId picks the body.
 */
public final class ChatsDialogLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int actionId;

    public final app.chat.ChatsFragment fragment;

    public ChatsDialogLambda(app.chat.ChatsFragment fragment, int actionId) {
        super(0);
        this.actionId = actionId;
        this.fragment = fragment;
    }

    /**
     * Handles ids 1 to 7. Ids 0 and 8 produce values and are handled only in invoke().
     */
    public final void runAction() {
        // invoke routes only ids 1–7 here, so the default branch below runs only for 7.
        switch (actionId) {
            case 1 ://CLOSE
            {
                app.chat.ChatsViewModel vm = fragment.viewModel();
                // A null id array stands for every chat in the list when allSelected is set;
                // otherwise the selection's original ids are sent.
                int[] ids = vm.allSelected ? null : vm.getOriginalChatIds();
                vm.setLoading(true);
                // Loading is switched on before launch so progress shows at once. The job runs in
                // viewModelScope, so it is not tied to the dialog or the fragment view.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.CloseChatJob(vm, ids, null));
                break;
            }
            case 2 ://NOTIFY
            {
                int REQUEST_CODE = app.chat.ChatsFragment.requestCode;
                app.chat.ChatsFragment context = fragment;
                int anInt = NotifyChatDialog.DEFAULT_INDEX;
                FragmentActivity activity = context.requireActivity();
                String notifyKey = context.notifyKey;
                // notifyKey is assigned in onCreate; reaching here earlier throws
                // UninitializedPropertyAccessException.
                if (notifyKey == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notifyKey");
                    throw null;
                }
                // Uses the same key the fragment registers its result listener for in
                // onViewCreated.
                NotificationHelper.show(activity, notifyKey);
                break;
            }
            case 3 ://CLOSE_PROMPT
            {
                int requestCode = app.chat.ChatsFragment.requestCode;
                Context context = fragment.requireContext();
                // selectedCount returns 2 when everything is selected, so the plural message takes
                // its many form rather than an exact count.
                int size = fragment.viewModel().selectedCount();
                ChatsDialogLambda action = new ChatsDialogLambda(fragment, 1);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context, 0);
                builder.setTitle(R.string.chats_dialog_closechat_title);
                builder.setMessage(context.getResources().getQuantityString(R.plurals.chats_dialog_closechat_message, size));
                builder.setNegativeButton(R.string.cancel, null);
                // Confirming runs a new instance with id 1 (the close job); a null negative
                // listener only dismisses the dialog.
                builder.setPositiveButton(R.string.close, new DialogClickListener(action, 3));
                builder.create().show();
                break;
            }
            case 4 ://REOPEN_PROMPT
            {
                int requestCode = app.chat.ChatsFragment.requestCode;
                Context context = fragment.requireContext();
                int size = fragment.viewModel().selectedCount();
                // Id 7 is the reopen job, run only after the user agrees.
                ChatsDialogLambda action = new ChatsDialogLambda(fragment, 7);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context, 0);
                builder.setTitle(R.string.chats_dialog_reopenchat_title);
                builder.setMessage(context.getResources().getQuantityString(R.plurals.chats_dialog_reopenchat_message, size));
                builder.setNegativeButton(R.string.disagree, null);
                builder.setPositiveButton(R.string.agree, new DialogClickListener(action, 2));
                builder.create().show();
                break;
            }
            case 5 ://DELETE_PROMPT
            {
                int requestCode = app.chat.ChatsFragment.requestCode;
                Context context = fragment.requireContext();
                int size = fragment.viewModel().selectedCount();
                // Id 6 is the delete job, run only after confirmation.
                ChatsDialogLambda action = new ChatsDialogLambda(fragment, 6);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context, 0);
                builder.setTitle(R.string.delete_confirmation);
                builder.setMessage(context.getResources().getQuantityString(R.plurals.chats_dialog_deletechat_message, size));
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.delete, new DialogClickListener(action, 1));
                builder.create().show();
                break;
            }
            case 6 : {
                ChatsViewModel viewModel = fragment.viewModel();
                int[] selectedIds = viewModel.allSelected ? null : viewModel.getOriginalChatIds();
                viewModel.setLoading(true);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteChatJob(viewModel, selectedIds, null));
                break;
            }
            default ://case 7:
                ChatsViewModel viewModel = fragment.viewModel();
                int[] selectedIds = viewModel.allSelected ? null : viewModel.getOriginalChatIds();
                viewModel.setLoading(true);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReopenAction(viewModel, selectedIds, null));
                break;
        }
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        switch (actionId) {
            case 0 : {
                ChatItemAdapter newAdapter;
                ChatsViewModel selectable = this.fragment.viewModel();
                String type = this.fragment.type;
                if (type == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("type");
                    throw null;
                }
                // Only the exact type "type_search_messages" turns on message-search mode; every
                // other type, including chat search, uses the title view.
                boolean isMessageSearch = kotlin.jvm.internal.Intrinsics.areEqual(type, "type_search_messages");
                newAdapter = new ChatItemAdapter(selectable, isMessageSearch);
                return newAdapter;
            }
            case 1 ://CLOSE
                runAction();
                return kotlin.Unit.INSTANCE;
            case 2 ://NOTIFY
                runAction();
                return kotlin.Unit.INSTANCE;
            case 3 ://CLOSE_PROMPT
                runAction();
                return kotlin.Unit.INSTANCE;
            case 4 ://REOPEN_PROMPT
                runAction();
                return kotlin.Unit.INSTANCE;
            case 5 ://DELETE_PROMPT
                runAction();
                return kotlin.Unit.INSTANCE;
            case 6 : {
                runAction();
                return kotlin.Unit.INSTANCE;
            }
            case 7 : {
                runAction();
                return kotlin.Unit.INSTANCE;
            }
            // Ids 8 and above, and negative ids, end here. The view model is resolved with the
            // parent fragment and the list type. type must already be set by onCreate.
            default ://VIEW_MODEL
                Context requireContext = this.fragment.requireContext();
                Fragment requireParentFragment = this.fragment.requireParentFragment();
                String type2 = this.fragment.type;
                if (type2 != null) {
                    return AppHelper.provideChatsViewModel(requireContext, requireParentFragment, type2);
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("type");
                throw null;
        }
    }
}
