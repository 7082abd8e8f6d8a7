package app.di;

import android.content.Context;

import androidx.activity.ComponentActivity;

import app.auth3.LoginEmailObserveCoroutine;

import app.blocked.FirstFlowCollector;
import app.blocked.SecondFlowCollector;
import app.blocked.SocketStateCollector;
import app.blocked.ThirdFlowCollector;

import app.bulkmessage.BulkSocketCollector;

import app.chat.messages.ChatSocketCollector;

import app.chat.ui.ChatFlowCollector;
import app.chat.ui.ChatQueueCollector;
import app.chat.ui.ChatWatchCoroutine;

import app.chats.pager.PrimaryEventsCollector;
import app.chats.pager.PrimaryItemsCollector;
import app.chats.pager.PrimaryStateCollector;
import app.chats.pager.SecondaryEventsCollector;
import app.chats.pager.SecondaryItemsCollector;
import app.chats.pager.SecondaryStateCollector;

import app.contactform.CollectSaveResultsJob;

import app.contactlists.ContactListsFragment;
import app.contactlists.ContactListsSocketJob;

import app.contacts.details.ContactDetailsSocketCollector;

import app.contacts.notedetails.NoteDetailsLoader;

import app.contacts.notes.NotesDeleteCoroutine;
import app.contacts.notes.NotesLoadCoroutine;
import app.contacts.notes.NotesSyncCoroutine;
import app.contacts.notes.SocketSyncCoroutine;

import app.contacts.select.SelectContactsOwnerWatcherTask;
import app.contacts.select.SelectContactsQueueWatcherTask;
import app.contacts.select.SelectContactsSocketSyncTask;
import app.contacts.select.SelectContactsWatcherTask;
import app.contacts.select.SelectMyContactsWatcherTask;

import app.contacts.sync.ContactsSyncState;
import app.contacts.sync.SocketConnectJob;

import app.contacts2.SocketStatusCollector;

import app.contacts3.CustomFieldRowMapper;
import app.contacts3.SharedHelper;

import app.customfields.LoadFieldsJob;
import app.customfields.SocketRefreshJob;

import app.data.FieldsRepository;
import app.data.UserRepository;

import selectlists.CollectListsCoroutine;

import app.login.CollectLoginEventsCoroutine;

import app.messages.details.ConnectionStateCollector;

import app.notes.ui.FetchSettingsAction;
import app.notes.ui.MessagePreviewFragment2;

import app.recipients.PagerEventCollector;
import app.recipients.PagerStateCollector;

import app.reply.ReplyState;
import app.reply.SocketCollector;

import app.search.SearchEventsCollector;
import app.search.SearchItemsCollector;
import app.search.SearchQueryCollector;
import app.search.SearchResultCollector;
import app.search.SearchSelectionCollector;
import app.search.SearchStateCollector;

import app.unsubs.UnsubsQueueCollector;
import app.unsubs.UnsubsSocketCollector;
import app.unsubs.UnsubsStateCollector;
import app.unsubs.UnsubsWatcherTask;

import app.usecase.SenderSourcePagingSource;

import blockedcontacts.BlockedContactsCollector;

import com.obbefen.app.auth.login.LoginFragment;
import com.obbefen.app.auth.login.email.LoginEmailFragment;
import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;
import com.obbefen.app.chats.main.ChatsPagerFragment;
import com.obbefen.app.chats.search.SearchPagerFragment;
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;
import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;
import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment;
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment;
import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment;
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment;
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;
import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment;
import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment;
import com.obbefen.app.core.entity.SenderItem;
import com.obbefen.app.customfields.CustomFieldsFragment;
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment;
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment;

import java.io.File;
import java.util.TreeMap;

import ke.z_2;

import od.x_2;

import app.coroutine.o4_2;
import app.coroutine.u4_2;

import x1.d0_2;
import x1.h0_2;

// Runs one of several small actions, chosen by classId, on the two stored objects.
public final class ScopedLaunchTask extends be.j_2 implements ae.a_2 {

    /**
     * Selects the branch in d(). What receiver and argument must be depends on this value.
     */
    public final int classId;
    public final Object argument;
    public final Object receiver;

    /**
     * The first parameter becomes receiver and the third becomes argument, the reverse of their
     * field order.
     */
    public ScopedLaunchTask(Object obj, int i, Object obj2) {
        super(0);
        this.classId = i;
        this.argument = obj2;
        this.receiver = obj;
    }

    @Override
    public final Object d() {
        // Each case casts receiver and argument to its own types; a mismatched pair throws
        // ClassCastException.
        switch (this.classId) {
            case 0:
                Context context = (Context) this.receiver;
                u6.i_2.n("applicationContext", context);
                String instanceName = ((PreferencesDataStoreDelegate) this.argument).name;
                u6.i_2.o("name", instanceName);
                // Example: name "settings" gives "settings.preferences_pb", and the file is
                // filesDir/datastore/settings.preferences_pb.
                String stringPlus = u6.i_2.H0(instanceName, ".preferences_pb");
                u6.i_2.o("fileName", stringPlus);
                return new File(context.getApplicationContext().getFilesDir(), u6.i_2.H0("datastore/", stringPlus));
            case 1:
                // Removes the observer. The registry's d() runs only when this removal actually
                // took out the last one.
                z2.f_2 listenerRegistry = ((y2.d_2) this.receiver).a;
                y2.b_2 stateObserver = (y2.b_2) this.argument;
                listenerRegistry.getClass();
                u6.i_2.o("listener", stateObserver);
                // Removal and the empty check share the registry's lock, so no other add or remove
                // can run between them under that lock.
                synchronized (listenerRegistry.c) {
                    if (listenerRegistry.d.remove(stateObserver) && listenerRegistry.d.isEmpty()) {
                        listenerRegistry.d();
                    }
                }
                return x_2.a;
            case 2:
                // Uses extras from the supplied function when it gives any; a null function or a
                // null result falls back to the activity's defaults.
                ae.a_2 zeroArgFunction = (ae.a_2) this.receiver;
                n1.c_2 creationExtras;
                if (zeroArgFunction != null) {
                    creationExtras = (n1.c_2) zeroArgFunction.d();
                    if (creationExtras != null) {
                        return creationExtras;
                    }
                }
                creationExtras = ((ComponentActivity) this.argument).getDefaultViewModelCreationExtras();
                return creationExtras;
            case 3:
                // Cases 3 to 28 and the default start coroutines in the receiver scope, each given
                // the argument, and return x_2.a.
                w6.c_2.G((z_2) this.receiver, null, 0, new CollectLoginEventsCoroutine((LoginFragment) this.argument, null), 3);
                return x_2.a;
            case 4:
                w6.c_2.G((z_2) this.receiver, null, 0, new LoginEmailObserveCoroutine((LoginEmailFragment) this.argument, null), 3);
                return x_2.a;
            case 5:
                z_2 coroutineScope = (z_2) this.receiver;
                ChatFragment chatFragment = (ChatFragment) this.argument;
                // One fragment gets three separate launches; each is started on its own in the
                // same scope.
                w6.c_2.G(coroutineScope, null, 0, new ChatWatchCoroutine(chatFragment, null), 3);
                w6.c_2.G(coroutineScope, null, 0, new ChatFlowCollector(chatFragment, null), 3);
                w6.c_2.G(coroutineScope, null, 0, new ChatQueueCollector(chatFragment, null), 3);
                return x_2.a;
            case 6:
                w6.c_2.G((z_2) this.receiver, null, 0, new ChatSocketCollector((ChatMessagesFragment) this.argument, null), 3);
                return x_2.a;
            case 7:
                z_2 coroutineScope2 = (z_2) this.receiver;
                ChatsPagerFragment chatsPagerFragment = (ChatsPagerFragment) this.argument;
                // Six launches share one pager fragment: state, items and events for the primary
                // side, then the same three for the secondary side.
                w6.c_2.G(coroutineScope2, null, 0, new PrimaryStateCollector(chatsPagerFragment, null), 3);
                w6.c_2.G(coroutineScope2, null, 0, new PrimaryItemsCollector(chatsPagerFragment, null), 3);
                w6.c_2.G(coroutineScope2, null, 0, new PrimaryEventsCollector(chatsPagerFragment, null), 3);
                w6.c_2.G(coroutineScope2, null, 0, new SecondaryStateCollector(chatsPagerFragment, null), 3);
                w6.c_2.G(coroutineScope2, null, 0, new SecondaryItemsCollector(chatsPagerFragment, null), 3);
                w6.c_2.G(coroutineScope2, null, 0, new SecondaryEventsCollector(chatsPagerFragment, null), 3);
                return x_2.a;
            case 8:
                z_2 coroutineScope3 = (z_2) this.receiver;
                SearchPagerFragment searchPagerFragment = (SearchPagerFragment) this.argument;
                // Six launches, all on the same search fragment and scope.
                w6.c_2.G(coroutineScope3, null, 0, new SearchStateCollector(searchPagerFragment, null), 3);
                w6.c_2.G(coroutineScope3, null, 0, new SearchItemsCollector(searchPagerFragment, null), 3);
                w6.c_2.G(coroutineScope3, null, 0, new SearchEventsCollector(searchPagerFragment, null), 3);
                w6.c_2.G(coroutineScope3, null, 0, new SearchQueryCollector(searchPagerFragment, null), 3);
                w6.c_2.G(coroutineScope3, null, 0, new SearchResultCollector(searchPagerFragment, null), 3);
                w6.c_2.G(coroutineScope3, null, 0, new SearchSelectionCollector(searchPagerFragment, null), 3);
                return x_2.a;
            case 9:
                w6.c_2.G((z_2) this.receiver, null, 0, new SocketConnectJob((ContactsSyncState) this.argument, null), 3);
                return x_2.a;
            case 10:
                z_2 coroutineScope4 = (z_2) this.receiver;
                BlockedListFragment blockedListFragment = (BlockedListFragment) this.argument;
                w6.c_2.G(coroutineScope4, null, 0, new SocketStateCollector(blockedListFragment, null), 3);
                w6.c_2.G(coroutineScope4, null, 0, new FirstFlowCollector(blockedListFragment, null), 3);
                w6.c_2.G(coroutineScope4, null, 0, new SecondFlowCollector(blockedListFragment, null), 3);
                w6.c_2.G(coroutineScope4, null, 0, new ThirdFlowCollector(blockedListFragment, null), 3);
                return x_2.a;
            case 11:
                w6.c_2.G((z_2) this.receiver, null, 0, new BlockedContactsCollector((AddBlockedFragment) this.argument, null), 3);
                return x_2.a;
            case 12:
                w6.c_2.G((z_2) this.receiver, null, 0, new ContactDetailsSocketCollector((ContactDetailsFragment) this.argument, null), 3);
                return x_2.a;
            case 13:
                w6.c_2.G((z_2) this.receiver, null, 0, new CollectSaveResultsJob((NewContactFragment) this.argument, null), 3);
                return x_2.a;
            case 14:
                w6.c_2.G((z_2) this.receiver, null, 0, new NoteDetailsLoader((NoteDetailsFragment) this.argument, null), 3);
                return x_2.a;
            case 15:
                z_2 coroutineScope5 = (z_2) this.receiver;
                NotesFragment notesFragment = (NotesFragment) this.argument;
                // Four launches for the notes fragment, each started separately in the same scope.
                w6.c_2.G(coroutineScope5, null, 0, new SocketSyncCoroutine(notesFragment, null), 3);
                w6.c_2.G(coroutineScope5, null, 0, new NotesLoadCoroutine(notesFragment, null), 3);
                w6.c_2.G(coroutineScope5, null, 0, new NotesSyncCoroutine(notesFragment, null), 3);
                w6.c_2.G(coroutineScope5, null, 0, new NotesDeleteCoroutine(notesFragment, null), 3);
                return x_2.a;
            case 16:
                z_2 coroutineScope6 = (z_2) this.receiver;
                SelectContactsFragment selectContactsFragment = (SelectContactsFragment) this.argument;
                w6.c_2.G(coroutineScope6, null, 0, new SelectContactsSocketSyncTask(selectContactsFragment, null), 3);
                w6.c_2.G(coroutineScope6, null, 0, new SelectContactsWatcherTask(selectContactsFragment, null), 3);
                w6.c_2.G(coroutineScope6, null, 0, new SelectContactsOwnerWatcherTask(selectContactsFragment, null), 3);
                w6.c_2.G(coroutineScope6, null, 0, new SelectContactsQueueWatcherTask(selectContactsFragment, null), 3);
                return x_2.a;
            case 17:
                w6.c_2.G((z_2) this.receiver, null, 0, new SelectMyContactsWatcherTask((SelectMyContactsFragment) this.argument, null), 3);
                return x_2.a;
            case 18:
                z_2 coroutineScope7 = (z_2) this.receiver;
                UnsubsListFragment unsubsListFragment = (UnsubsListFragment) this.argument;
                w6.c_2.G(coroutineScope7, null, 0, new UnsubsSocketCollector(unsubsListFragment, null), 3);
                w6.c_2.G(coroutineScope7, null, 0, new UnsubsWatcherTask(unsubsListFragment, null), 3);
                w6.c_2.G(coroutineScope7, null, 0, new UnsubsStateCollector(unsubsListFragment, null), 3);
                w6.c_2.G(coroutineScope7, null, 0, new UnsubsQueueCollector(unsubsListFragment, null), 3);
                return x_2.a;
            case 19:
                w6.c_2.G((z_2) this.receiver, null, 0, new ContactListsSocketJob((ContactListsFragment) this.argument, null), 3);
                return x_2.a;
            case 20:
                w6.c_2.G((z_2) this.receiver, null, 0, new SocketStatusCollector((ListContactsFragment) this.argument, null), 3);
                return x_2.a;
            case 21:
                w6.c_2.G((z_2) this.receiver, null, 0, new CollectListsCoroutine((SelectListsFragment) this.argument, null), 3);
                return x_2.a;
            case 22:
                z_2 coroutineScope8 = (z_2) this.receiver;
                RecipientsPagerFragment recipientsPagerFragment = (RecipientsPagerFragment) this.argument;
                w6.c_2.G(coroutineScope8, null, 0, new PagerStateCollector(recipientsPagerFragment, null), 3);
                w6.c_2.G(coroutineScope8, null, 0, new PagerEventCollector(recipientsPagerFragment, null), 3);
                return x_2.a;
            case 23:
                // Cases 23 and 24 both go through createResult, which switches on classId again.
                return createResult();
            case 24:
                return createResult();
            case 25:
                z_2 coroutineScope9 = (z_2) this.receiver;
                CustomFieldsFragment customFieldsFragment = (CustomFieldsFragment) this.argument;
                w6.c_2.G(coroutineScope9, null, 0, new SocketRefreshJob(customFieldsFragment, null), 3);
                w6.c_2.G(coroutineScope9, null, 0, new LoadFieldsJob(customFieldsFragment, null), 3);
                return x_2.a;
            case 26:
                w6.c_2.G((z_2) this.receiver, null, 0, new FetchSettingsAction((MessagePreviewFragment2) this.argument, null), 3);
                return x_2.a;
            case 27:
                w6.c_2.G((z_2) this.receiver, null, 0, new BulkSocketCollector((BulkMessageDetailsFragment) this.argument, null), 3);
                return x_2.a;
            case 28:
                w6.c_2.G((z_2) this.receiver, null, 0, new ConnectionStateCollector((MessageDetailsFragment) this.argument, null), 3);
                return x_2.a;
            // Every classId not listed above, including any negative value, lands here and expects
            // a ReplyState argument.
            default:
                w6.c_2.G((z_2) this.receiver, null, 0, new SocketCollector((ReplyState) this.argument, null), 3);
                return x_2.a;
        }
    }

    /**
     * Only case 23 builds a paging source; any other classId takes the tags query branch.
     */
    public final o4_2 createResult() {
        switch (this.classId) {
            case 23:
                return new SenderSourcePagingSource((SenderItem) this.receiver, (UserRepository) this.argument);
            default:
                FieldsRepository fieldsRepository = (FieldsRepository) this.receiver;
                String str = (String) this.argument;
                SharedHelper sharedHelper = fieldsRepository.database.createHelper();
                sharedHelper.getClass();
                TreeMap treeMap = h0_2.q;
                // The bound text is wrapped in % on both sides, so any tag name containing it
                // matches. Example: "sale" matches "sales" and "resale", ordered by name.
                h0_2 acquire = u4_2.c(1, "SELECT * FROM tags WHERE name LIKE '%' || ? || '%' ORDER BY name ASC");
                // A null filter binds SQL NULL. Concatenating with NULL makes the pattern NULL, so
                // no rows match.
                if (str == null) {
                    acquire.N(1);
                } else {
                    acquire.v(1, str);
                }
                return new CustomFieldRowMapper(acquire, (d0_2) sharedHelper.state, new String[]{"tags"}, 0);
        }
    }
}
