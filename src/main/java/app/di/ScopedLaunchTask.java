/*
 * A no-argument function whose fixed integer selector decides what it does with its two stored
 * objects. For most selectors, invoke treats the receiver as a coroutine scope and the argument as
 * a fragment, launches one to six coroutines in that scope with the fragment passed to each, and
 * returns Unit. The launched work therefore lives and is cancelled with the scope, not with this
 * object. Selectors 23 and 24 instead return a paging source from createResult, built from a
 * sender item and a user repository or from a fields repository and a search string. The selector
 * is final, so one instance always takes the same branch each time it is invoked.
 */
package app.di;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import app.auth3.LoginEmailObserveCoroutine;

import app.blocked.LifecycleCollectionLauncher;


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

import app.contactform.ObserveSaveStateJob;

import app.contactlists.ContactListsFragment;
import app.contactlists.ContactListsSocketJob;

import app.contacts.details.ContactDetailsSocketCollector;

import app.contacts.notedetails.NoteDetailsLoader;

import app.contacts.notes.NotesLifecycleCoroutine;

import app.contacts.select.SelectContactsOwnerWatcherTask;
import app.contacts.select.SelectContactsQueueWatcherTask;
import app.contacts.select.SelectContactsSocketSyncTask;
import app.contacts.select.SelectContactsWatcherTask;
import app.contacts.select.SelectMyContactsWatcherTask;

import app.contacts.sync.ContactsSyncFragment;

import app.contacts2.SocketStatusCollector;

import app.contacts3.CustomFieldRowMapper;
import app.contacts3.SharedHelper;


import app.data.FieldsRepository;
import app.data.UserRepository;

import selectlists.ObserveListsCoroutine;

import app.login.CollectLoginEventsCoroutine;

import app.messages.details.ConnectionStateCollector;

import app.notes.ui.FetchSettingsAction;
import app.notes.ui.MessagePreviewItemFragment;


import app.templates2.TemplateDetailsLoader;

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


import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.paging.PagingSource;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

// Runs one of several small actions, chosen by classId, on the two stored objects.
public final class ScopedLaunchTask extends Lambda implements Function0 {

    /**
     * Selects the branch in both invoke and createResult. The caller must pair it with receiver
     * and argument objects of the types that branch casts to, or the call fails with
     * ClassCastException when invoked, not when constructed.
     */
    public final int classId;
    /**
     * In the launch branches this is the fragment handed to every coroutine. For selector 23 it is
     * a UserRepository, and for 24 it is the tag search string, which may be null.
     */
    public final Object argument;
    /**
     * In the launch branches this is the CoroutineScope that owns the coroutines. For selector 23
     * it is a SenderItem, and for 24 a FieldsRepository.
     */
    public final Object receiver;

    /**
     * The first parameter becomes the receiver and the third the argument, the reverse of the
     * field order. For example, new ScopedLaunchTask(scope, 7, fragment) launches the six
     * chats-pager collectors in scope when invoked.
     */
    public ScopedLaunchTask(Object obj, int i, Object obj2) {
        // Arity 0 matches Function0, since invoke takes no parameters and reads everything from
        // the fields.
        super(0);
        this.classId = i;
        this.argument = obj2;
        this.receiver = obj;
    }

    @Override
    public final Object invoke() {
        // Each launch returns at once with a Job that is thrown away. The coroutines run
        // concurrently with this call, and only the scope can cancel them. Invoking the same
        // instance twice launches a second set of the same coroutines.
        switch (this.classId) {
            case 3:
                // Cases 3 to 28 and the default start coroutines in the receiver scope, each given
                // the argument, and return Unit.
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectLoginEventsCoroutine((LoginFragment) this.argument, null));
                return Unit.INSTANCE;
            case 4:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginEmailObserveCoroutine((LoginEmailFragment) this.argument, null));
                return Unit.INSTANCE;
            case 5:
                // Three chat coroutines share one fragment. Launch order only fixes the order in
                // which they are scheduled, not the order in which they finish.
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                ChatFragment chatFragment = (ChatFragment) this.argument;
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatWatchCoroutine(chatFragment, null));
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatFlowCollector(chatFragment, null));
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatQueueCollector(chatFragment, null));
                return Unit.INSTANCE;
            case 6:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatSocketCollector((ChatMessagesFragment) this.argument, null));
                return Unit.INSTANCE;
            case 7:
                CoroutineScope coroutineScope2 = (CoroutineScope) this.receiver;
                ChatsPagerFragment chatsPagerFragment = (ChatsPagerFragment) this.argument;
                // Starts three primary collectors (state, items, events) and then the matching
                // three secondary collectors, all on the same chats pager fragment.
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrimaryStateCollector(chatsPagerFragment, null));
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrimaryItemsCollector(chatsPagerFragment, null));
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrimaryEventsCollector(chatsPagerFragment, null));
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecondaryStateCollector(chatsPagerFragment, null));
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecondaryItemsCollector(chatsPagerFragment, null));
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecondaryEventsCollector(chatsPagerFragment, null));
                return Unit.INSTANCE;
            case 8:
                CoroutineScope coroutineScope3 = (CoroutineScope) this.receiver;
                SearchPagerFragment searchPagerFragment = (SearchPagerFragment) this.argument;
                // Six search collectors (state, items, events, query, result, selection) run side
                // by side on one search pager fragment.
                BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchStateCollector(searchPagerFragment, null));
                BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchItemsCollector(searchPagerFragment, null));
                BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchEventsCollector(searchPagerFragment, null));
                BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchQueryCollector(searchPagerFragment, null));
                BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchResultCollector(searchPagerFragment, null));
                BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchSelectionCollector(searchPagerFragment, null));
                return Unit.INSTANCE;
            case 9:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SocketConnectJob((ContactsSyncFragment) this.argument, null));
                return Unit.INSTANCE;
            case 10:
                CoroutineScope coroutineScope4 = (CoroutineScope) this.receiver;
                BlockedListFragment blockedListFragment = (BlockedListFragment) this.argument;
                // Only one coroutine is launched here, even though the scope and fragment are
                // first held in locals as in the multi-launch branches.
                BuildersKt.launch(coroutineScope4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleCollectionLauncher(blockedListFragment, null));
                return Unit.INSTANCE;
            case 11:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BlockedContactsCollector((AddBlockedFragment) this.argument, null));
                return Unit.INSTANCE;
            case 12:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsSocketCollector((ContactDetailsFragment) this.argument, null));
                return Unit.INSTANCE;
            case 13:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveSaveStateJob((NewContactFragment) this.argument, null));
                return Unit.INSTANCE;
            case 14:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoteDetailsLoader((NoteDetailsFragment) this.argument, null));
                return Unit.INSTANCE;
            case 15:
                CoroutineScope coroutineScope5 = (CoroutineScope) this.receiver;
                NotesFragment notesFragment = (NotesFragment) this.argument;
                // The notes list's four collectors (socket sync, load, sync, delete), started with the fragment.
                BuildersKt.launch(coroutineScope5, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotesLifecycleCoroutine(notesFragment, null));
                return Unit.INSTANCE;
            case 16:
                CoroutineScope coroutineScope6 = (CoroutineScope) this.receiver;
                SelectContactsFragment selectContactsFragment = (SelectContactsFragment) this.argument;
                // Four coroutines start on the select-contacts fragment: socket sync, then the
                // contacts, owner and queue watchers.
                BuildersKt.launch(coroutineScope6, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectContactsSocketSyncTask(selectContactsFragment, null));
                BuildersKt.launch(coroutineScope6, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectContactsWatcherTask(selectContactsFragment, null));
                BuildersKt.launch(coroutineScope6, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectContactsOwnerWatcherTask(selectContactsFragment, null));
                BuildersKt.launch(coroutineScope6, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectContactsQueueWatcherTask(selectContactsFragment, null));
                return Unit.INSTANCE;
            case 17:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectMyContactsWatcherTask((SelectMyContactsFragment) this.argument, null));
                return Unit.INSTANCE;
            case 18:
                CoroutineScope coroutineScope7 = (CoroutineScope) this.receiver;
                UnsubsListFragment unsubsListFragment = (UnsubsListFragment) this.argument;
                // Four coroutines start on the unsubscribes list fragment: socket, watcher, state
                // and queue.
                BuildersKt.launch(coroutineScope7, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnsubsSocketCollector(unsubsListFragment, null));
                BuildersKt.launch(coroutineScope7, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnsubsWatcherTask(unsubsListFragment, null));
                BuildersKt.launch(coroutineScope7, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnsubsStateCollector(unsubsListFragment, null));
                BuildersKt.launch(coroutineScope7, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnsubsQueueCollector(unsubsListFragment, null));
                return Unit.INSTANCE;
            case 19:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactListsSocketJob((ContactListsFragment) this.argument, null));
                return Unit.INSTANCE;
            case 20:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SocketStatusCollector((ListContactsFragment) this.argument, null));
                return Unit.INSTANCE;
            case 21:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveListsCoroutine((SelectListsFragment) this.argument, null));
                return Unit.INSTANCE;
            case 22:
                CoroutineScope coroutineScope8 = (CoroutineScope) this.receiver;
                RecipientsPagerFragment recipientsPagerFragment = (RecipientsPagerFragment) this.argument;
                // Two collectors on the recipients pager, one for state and one for events.
                BuildersKt.launch(coroutineScope8, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PagerStateCollector(recipientsPagerFragment, null));
                BuildersKt.launch(coroutineScope8, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PagerEventCollector(recipientsPagerFragment, null));
                return Unit.INSTANCE;
            case 23:
                // Unlike the launch branches, this branch returns a PagingSource built from the
                // stored objects, and the caller consumes that value.
                return createResult();
            case 24:
                // Shares createResult with selector 23. createResult's default branch handles this
                // value.
                return createResult();
            case 25:
                CoroutineScope coroutineScope9 = (CoroutineScope) this.receiver;
                CustomFieldsFragment customFieldsFragment = (CustomFieldsFragment) this.argument;
                // Two jobs on the custom fields fragment, one refreshing on socket events and one
                // loading fields. They run independently of each other.
                BuildersKt.launch(coroutineScope9, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SocketRefreshJob(customFieldsFragment, null));
                BuildersKt.launch(coroutineScope9, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadFieldsJob(customFieldsFragment, null));
                return Unit.INSTANCE;
            case 26:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchSettingsAction((MessagePreviewItemFragment) this.argument, null));
                return Unit.INSTANCE;
            case 27:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BulkSocketCollector((BulkMessageDetailsFragment) this.argument, null));
                return Unit.INSTANCE;
            case 28:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectionStateCollector((MessageDetailsFragment) this.argument, null));
                return Unit.INSTANCE;
            // Every classId not listed above, including any negative value, lands here and expects
            // a TemplateDetailsLoader argument.
            default:
                BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SocketCollector((TemplateDetailsLoader) this.argument, null));
                return Unit.INSTANCE;
        }
    }

    /**
     * Only selectors 23 and 24 call this. Selector 23 builds a sender paging source. Any other
     * value takes the default branch, which needs a FieldsRepository receiver and a String or null
     * argument.
     */
    public final PagingSource createResult() {
        switch (this.classId) {
            case 23:
                // Here the receiver is the SenderItem and the argument is the UserRepository.
                // These are the reverse roles of the launch branches.
                return new SenderSourcePagingSource((SenderItem) this.receiver, (UserRepository) this.argument);
            default:
                FieldsRepository fieldsRepository = (FieldsRepository) this.receiver;
                String str = (String) this.argument;
                // The tag DAO is taken from the repository's database on each call, so every
                // paging source built here queries that database.
                SharedHelper sharedHelper = fieldsRepository.getDatabase().tagDao();
                // Forces a NullPointerException right here if the DAO is null, before any query is
                // prepared.
                sharedHelper.getClass();
                // The bound text is wrapped in % on both sides, so it matches tag names that
                // contain it anywhere. For example, "vip" matches "vip" and "a-vip-b". Results are
                // sorted by name ascending. The query declares one argument slot, which the next
                // lines fill.
                RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE name LIKE '%' || ? || '%' ORDER BY name ASC", 1);
                // A null search binds SQL NULL. Then '%' || NULL || '%' is NULL, LIKE NULL is
                // never true, and the query returns no rows rather than every tag.
                if (str == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str);
                }
                // Passes the prepared query, the database held by the DAO and the tags table name
                // to the row mapper that serves as the paging source.
                return new CustomFieldRowMapper(acquire, (RoomDatabase) sharedHelper.state, new String[]{"tags"}, 0);
        }
    }
}
