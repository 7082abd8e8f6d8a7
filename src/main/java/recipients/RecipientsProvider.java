/*
 * Lazily supplies one of two objects for MessageRecipientsFragment, chosen by kind. Kind 0 gives a
 * RecipientAdapter wired to the fragment's view model, and any other value gives a
 * ViewModelFactory. The factory gets a GetMessageRecipientsUseCase built from the app's
 * contact-list and contact repositories on the default dispatcher, plus the fragment's navigation
 * arguments as lists.
 */
package recipients;

import android.content.Context;

import app.auth2.AppServices;
import app.auth3.ViewModelFactory;
import app.data.ContactListRepository;
import app.data.ContactRepository;
import app.startup.ItemDiffCallback;
import app.work.store.GetMessageRecipientsUseCase;

import com.obbefen.app.messages.recipients.MessageRecipientsFragment;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class RecipientsProvider extends Lambda implements Function0 {

    public final int kind;
    public final MessageRecipientsFragment fragment;

    public RecipientsProvider(MessageRecipientsFragment messageRecipientsFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = messageRecipientsFragment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MessageRecipientsFragment messageRecipientsFragment = this.fragment;
        switch (kind) {
            case 0:
                return new RecipientAdapter(messageRecipientsFragment.createViewModel(), new ItemDiffCallback(19));
            default:
                AppServices appServices = AppServices.INSTANCE;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so invoke must run while it is attached.
                Context contextRequireContext = messageRecipientsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                appServices.getClass();
                ContactListRepository contactListRepository = AppServices.getContactListRepository(contextRequireContext);
                Context contextRequireContext2 = messageRecipientsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(contextRequireContext2, "requireContext(...)");
                ContactRepository contactRepository = AppServices.getContactRepository(contextRequireContext2);
                CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
                Intrinsics.checkNotNullParameter(coroutineDispatcher, "defaultDispatcher");
                // The use case is built empty, and its three fields are filled here before it
                // reaches the factory.
                GetMessageRecipientsUseCase getMessageRecipientsUseCase = new GetMessageRecipientsUseCase();
                getMessageRecipientsUseCase.contactListRepository = contactListRepository;
                getMessageRecipientsUseCase.contactRepository = contactRepository;
                getMessageRecipientsUseCase.dispatcher = coroutineDispatcher;
                Lazy argsLazy = messageRecipientsFragment.viewModelOwnerProvider;
                // The Lazy is read three times, once per argument array. Each array is turned into
                // a list and passed in the order numbers, lists, contacts.
                return new ViewModelFactory(getMessageRecipientsUseCase, ArraysKt.toList(((RecipientsFragmentArgs) argsLazy.getValue()).numbers), ArraysKt.toList(((RecipientsFragmentArgs) argsLazy.getValue()).lists), ArraysKt.toList(((RecipientsFragmentArgs) argsLazy.getValue()).contacts));
        }
    }
}
