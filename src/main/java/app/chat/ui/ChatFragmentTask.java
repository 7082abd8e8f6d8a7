/*
 * Wraps one deferred chat-fragment action as a no-argument function whose branch is chosen by
 * actionId, both in invoke() and in dispatchAction(). Ids 0–3 and 6–9 run a view-model side effect
 * through dispatchAction and return Unit. Ids 4 and 5 build and return objects from the fragment's
 * context. Any other id gathers repositories from AppServices, wires them into a
 * ChatViewModelFactory and returns the fragment-scoped ChatViewModel.
 */
package app.chat.ui;

import android.content.Context;

import app.auth2.AppServices;
import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.data.ChatOperations;
import app.data.ContactRepository;
import app.data.ReadFlagsFetcher;
import app.data.UserRepository;
import app.dispatch2.BatchRunner;
import app.dispatch2.ScopedDispatcher;
import app.pages.FlowRunner;
import app.recipients.AppContainer;
import app.usecase.SwitchingSource;
import app.work.store.DeleteSchedulesUseCase;
import com.obbefen.app.chats.chat.ChatFragment;
import helper.AppHelper;
import operations.ContactsOperation;

/**
 * One deferred fragment action. actionId decides whether invoke() runs a view-model call or builds and
 * returns an object.
 */
public final class ChatFragmentTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0–9 each have a case in invoke. Any value outside that range falls to the branch that
     * builds the view model.
     */
    public final int actionId;
    public final ChatFragment fragment;

    public ChatFragmentTask(ChatFragment chatFragment, int i) {
        super(0);
        this.actionId = i;
        this.fragment = chatFragment;
    }

    /**
     * Only invoke calls this, and only for ids 0–3 and 6–9. Id 9 has no case here, so it reaches
     * the default branch and launches the reopen coroutine.
     */
    public final void dispatchAction() {
        int i = 0;
        int i1 = this.actionId;
        ChatFragment chatFragment = this.fragment;
        switch (i1) {
            case 0:
                // Ids 0 and 1 both block the contact and differ only in the handler mode (0 or 1).
                // This lets the handler tell the two callers apart. Ids 2 and 3 unblock in the
                // same way, with modes 2 and 3.
                chatFragment.createViewModel().blockContact(new ChatActionResultHandler(chatFragment, i));
                break;
            case 1:
                chatFragment.createViewModel().blockContact(new ChatActionResultHandler(chatFragment, 1));
                break;
            case 2:
                chatFragment.createViewModel().unblockContact(new ChatActionResultHandler(chatFragment, 2));
                break;
            case 3:
                chatFragment.createViewModel().unblockContact(new ChatActionResultHandler(chatFragment, 3));
                break;
            case 6:
                ChatViewModel viewModel = chatFragment.createViewModel();
                // Id 6 uses handler mode 4. Loading is switched on before the launch, so the flag
                // is already set when the coroutine starts.
                ChatActionResultHandler closeHandler = new ChatActionResultHandler(chatFragment, 4);
                viewModel.setLoading(true);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ResultDispatchCoroutine(viewModel, closeHandler, null));
                break;
            case 7:
                int i2 = ChatFragment.stableFlags;
                // While search is expanded, the page load is skipped and the stored state job is
                // left alone.
                boolean zIsSearchExpanded = chatFragment.isSearchExpanded();
                if (!zIsSearchExpanded) {
                    ChatViewModel viewModel2 = chatFragment.createViewModel();
                    // Any earlier page-load job is cancelled before the new one is stored. A quick
                    // repeat therefore replaces the older job instead of running beside it.
                    kotlinx.coroutines.Job previousJob = viewModel2.getStateJob();
                    if (previousJob != null) {
                        previousJob.cancel((java.util.concurrent.CancellationException) null);
                    }
                    viewModel2.setStateJob(kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PageLoadCoroutine(viewModel2, null)));
                    break;
                } else {
                    return;
                }
            case 8:
                ChatViewModel viewModel3 = chatFragment.createViewModel();
                // Id 8 uses handler mode 7 and, like id 6, sets loading before launching.
                ChatActionResultHandler deleteHandler = new ChatActionResultHandler(chatFragment, 7);
                viewModel3.setLoading(true);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel3), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatRequestCoroutine(viewModel3, deleteHandler, null));
                break;
            default:
                ChatViewModel viewModel4 = chatFragment.createViewModel();
                viewModel4.setLoading(true);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel4), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatReopenedCoroutine(viewModel4, null));
                break;
        }
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.actionId;
        ChatFragment chatFragment = this.fragment;
        switch (i) {
            case 0:
                dispatchAction();
                return unit;
            case 1:
                dispatchAction();
                return unit;
            case 2:
                dispatchAction();
                return unit;
            case 3:
                dispatchAction();
                return unit;
            case 4:
                // Id 4 returns a factory for the message-input view model. requireContext throws
                // if the fragment is not attached to a context.
                Context contextRequireContext = chatFragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                return app.message_input.internal.MessageInputViewModelFactory.forFragment(contextRequireContext, chatFragment);
            case 5:
                int i2 = ChatFragment.stableFlags;
                // Id 5 reads the chat id from the view model and returns what
                // AppHelper.createForChat builds for that id.
                int i3 = chatFragment.getViewModel().chatId;
                Context contextRequireContext2 = chatFragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contextRequireContext2, "requireContext(...)");
                return AppHelper.createForChat(i3, contextRequireContext2, chatFragment);
            case 6:
                dispatchAction();
                // Ids 6–9 break out of the switch and return Unit through the shared return at the
                // end.
                break;
            case 7:
                dispatchAction();
                break;
            case 8:
                dispatchAction();
                break;
            case 9:
                dispatchAction();
                break;
            default:
                // This branch reads the chat id from the existing view model before it builds the
                // factory.
                int i4 = ChatFragment.stableFlags;
                int i5 = chatFragment.getViewModel().chatId;
                Context contextRequireContext3 = chatFragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contextRequireContext3, "requireContext(...)");
                UserRepository userRepository = AppServices.getUserRepository(contextRequireContext3);
                ChatOperations chatOperations = AppServices.getChatOperations(contextRequireContext3);
                ContactRepository contactRepository = AppServices.getContactRepository(contextRequireContext3);
                // Shared fetcher is created once and cached on AppServices
                ReadFlagsFetcher readFlagsFetcher = AppServices.readFlagsFetcher;
                if (readFlagsFetcher == null) {
                    readFlagsFetcher = new ReadFlagsFetcher(AppServices.getApi(contextRequireContext3), 0);
                    AppServices.readFlagsFetcher = readFlagsFetcher;
                }
                // Every helper here is built from the same ChatOperations, ContactRepository or
                // UserRepository plus a fixed int. They are passed to the factory by position, so
                // the order in the constructor call must match its parameter list.
                ScopedDispatcher scopedDispatcher = new ScopedDispatcher(chatOperations, 3);
                ScopedDispatcher scopedDispatcher2 = new ScopedDispatcher(chatOperations, 4);
                BatchRunner batchRunner = new BatchRunner(chatOperations, 0);
                FlowRunner flowRunner = new FlowRunner(chatOperations, 2);
                BatchRunner batchRunner2 = new BatchRunner(chatOperations, 2);
                ScopedDispatcher scopedDispatcher3 = new ScopedDispatcher(chatOperations, 0);
                DeleteSchedulesUseCase deleteSchedulesUseCase = new DeleteSchedulesUseCase(readFlagsFetcher);
                ResubscribeUseCase resubscribeUseCase = new ResubscribeUseCase(contactRepository, 4);
                SwitchingSource switchingSource = new SwitchingSource(userRepository, 1);
                ContactsOperation contactsOperation = new ContactsOperation(contactRepository, 1);
                BlockContactUseCase blockContactUseCase = new BlockContactUseCase(contactRepository, 5);
                ResubscribeUseCase resubscribeUseCase2 = new ResubscribeUseCase(contactRepository, 3);
                ChatViewModelFactory chatViewModelFactory = new ChatViewModelFactory(i5, chatOperations, scopedDispatcher, scopedDispatcher2, batchRunner, flowRunner, batchRunner2, scopedDispatcher3, deleteSchedulesUseCase, resubscribeUseCase, switchingSource, contactsOperation, blockContactUseCase, resubscribeUseCase2);
                // A ViewModelProvider with the fragment as owner returns the instance already
                // stored under "ChatViewModel" if there is one. In that case the factory and the
                // objects built above are used only the first time.
                return (ChatViewModel) new androidx.lifecycle.ViewModelProvider(chatFragment, chatViewModelFactory).get("ChatViewModel", ChatViewModel.class);
        }
        return unit;
    }
}
