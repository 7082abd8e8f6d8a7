/*
 * Holds the home screen state: a fixed list of fifteen menu entries and the selected page,
 * published as a StateFlow. The constructor builds the entries, seeds a mutable state with them
 * and DEFAULT_PAGE, and exposes a read-only view of that state. It then starts an init coroutine
 * in the view model scope that receives this instance.
 */
package app.home;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDeepLinkRequest;

import kotlinx.coroutines.BuildersKt;
import app.data.ChatOperations;
import app.recipients.AppContainer;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import com.obbefen.app.home.HomeUiState;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import obbefen.com.textmagicmessenger.R;

public final class HomeViewModel extends ViewModel {
    /**
     * The constructor only null-checks and stores this; the init coroutine is handed this
     * instance.
     */
    public final ChatOperations repository;
    /**
     * A StateFlow holds one HomeUiState at a time, so each update replaces the value and
     * collectors see the latest one.
     */
    public final MutableStateFlow<HomeUiState> uiState;
    /**
     * Read-only view over uiState, so outside code can collect it but cannot set it.
     */
    public final StateFlow menuItems;

    public HomeViewModel(ChatOperations chatsRepository) {
        super();
        // Fails fast on a null repository, before any state is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatsRepository, "chatsRepo");
        this.repository = chatsRepository;

        // Construct Home Menu Items
        HomeMenuItem newChatItem = new HomeMenuItem(0, R.string.newchat_title, R.drawable.ic_new_message_34, new ActionOnlyNavDirections(R.id.to_new_chat), null, 48, 0);
        // Every entry goes through the mask constructor, so each unread count starts at 0. Entries
        // given mask 32 keep their deep link request; those given 48 have bit 16 set, which forces
        // the request to null even when one is supplied.
        HomeMenuItem newContactItem = new HomeMenuItem(1, R.string.contacts_new_title, R.drawable.ic_addcontact_34, new ActionOnlyNavDirections(R.id.to_new_contact), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://contacts_lists/contacts/edit/new_contact_fragment")).build(), 32, 0);
        // Chats and sent history take their directions from AppContainer helpers, while closed
        // chats and received history use this package's actions with page 1.
        HomeMenuItem myChatsItem = new HomeMenuItem(2, R.string.chats_title, R.drawable.ic_chats_34, AppContainer.toChats(), null, 48, 0);
        HomeMenuItem scheduledItem = new HomeMenuItem(3, R.string.messages_scheduled, R.drawable.ic_scheduled_34, new ActionOnlyNavDirections(R.id.to_scheduled), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://messages/scheduled/scheduled_pager_fragment")).build(), 32, 0);
        HomeMenuItem listsItem = new HomeMenuItem(4, R.string.contacts_lists, R.drawable.ic_lists_34, new ActionOnlyNavDirections(R.id.to_contacts), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://contacts_lists/contacts_pager_fragment")).build(), 32, 0);
        // Shares the contacts action with the lists entry above; only its deep link differs,
        // adding a page=1 query.
        HomeMenuItem homeContactsItem = new HomeMenuItem(5, R.string.contacts_mycontacts, R.drawable.ic_person_34, new ActionOnlyNavDirections(R.id.to_contacts), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://contacts_lists/contacts_pager_fragment?page=1")).build(), 32, 0);
        HomeMenuItem sentItem = new HomeMenuItem(6, R.string.messages_outbound_sms, R.drawable.ic_sent_34, AppContainer.toHistory(), null, 48, 0);
        HomeMenuItem receivedItem = new HomeMenuItem(7, R.string.messages_inbound_sms, R.drawable.ic_received_34, new ToHistoryAction(1), null, 48, 0);
        HomeMenuItem settingsItem = new HomeMenuItem(8, R.string.settings_title, R.drawable.ic_settings_34, new ActionOnlyNavDirections(R.id.to_settings), null, 48, 0);
        HomeMenuItem templatesItem = new HomeMenuItem(9, R.string.templates_title, R.drawable.ic_templates_34, new ActionOnlyNavDirections(R.id.to_templates), null, 48, 0);
        HomeMenuItem closedItem = new HomeMenuItem(10, R.string.chats_closed_title, R.drawable.ic_chats_closed_34, new ToChatsAction(1), null, 48, 0);
        HomeMenuItem senderItem = new HomeMenuItem(11, R.string.settings_sender_title, R.drawable.ic_globe_34, new ActionOnlyNavDirections(R.id.to_sender_settings), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://settings/sender_settings_fragment")).build(), 32, 0);
        HomeMenuItem accountItem = new HomeMenuItem(12, R.string.account_details_title, R.drawable.ic_account_34, new ActionOnlyNavDirections(R.id.to_account), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://settings/account_details/account_details_fragment")).build(), 32, 0);
        HomeMenuItem blockedItem = new HomeMenuItem(13, R.string.contacts_blocked_list_title, R.drawable.ic_blocked_34, new ActionOnlyNavDirections(R.id.to_blocked_list), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://contacts_lists/contacts/blocked/blocked_list_fragment")).build(), 32, 0);
        HomeMenuItem myDataItem = new HomeMenuItem(14, R.string.mydata_title, R.drawable.ic_data_34, new ActionOnlyNavDirections(R.id.to_my_data), NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://settings/mydata/my_data_fragment")).build(), 32, 0);

        // Copies the fifteen entries, in this order, into a mutable ArrayList, so HomeUiState gets
        // its own list rather than the fixed-size array view.
        ArrayList home = new ArrayList(ArraysKt.asList(new HomeMenuItem[]{
                newChatItem,
                newContactItem,
                myChatsItem,
                scheduledItem,
                listsItem,
                homeContactsItem,
                sentItem,
                receivedItem,
                settingsItem,
                templatesItem,
                closedItem,
                senderItem,
                accountItem,
                blockedItem,
                myDataItem
        }));

        // The screen starts on DEFAULT_PAGE (0) with all fifteen entries.
        uiState = StateFlowKt.MutableStateFlow(new HomeUiState(home, HomeConstants.DEFAULT_PAGE));
        // asStateFlow wraps the same flow rather than a snapshot, so menuItems always shows
        // uiState's current value.
        menuItems = FlowKt.asStateFlow(uiState);

        // Start the init coroutine in the view model's scope
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeInitCoroutine(this, null));
    }
}
