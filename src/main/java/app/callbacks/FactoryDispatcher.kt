/*
 * Builds objects for screens on demand: invoke reads kind and either returns a ViewModel, a paging
 * source, a ViewModel factory or a back-press callback, or refreshes a search fragment's published
 * state. Branches 16, 17, 18, 21 and 23 resolve their ViewModel directly through a
 * ViewModelProvider scoped to the fragment held in source. Other kinds pass through createSource,
 * createViewModel or updateState, which dispatch on the same kind. Each branch casts source to the
 * one type it expects, so a kind paired with any other object fails with ClassCastException.
 */
package app.callbacks

import android.telephony.TelephonyManager
import androidx.lifecycle.ViewModelProvider.Factory as z1_2
import androidx.navigation.fragment.NavHostFragment
import app.contacts.autocomplete.ContactPagingSource
import app.contacts.autocomplete.ContactSearchViewModel
import kotlin.jvm.internal.Reflection as TypeReflection
import kotlinx.serialization.serializer
import blocked.BlockedContactPagingSource
import app.blocked.BlockedContactsViewModel
import blockedcontacts.AddBlockedViewModel
import blockedcontacts.AddBlockedViewModelFactory
import app.chat.ChatsMediator
import app.chat.ChatsPagingSource
import app.chat.ChatsViewModel
import com.obbefen.app.chats.media_preview.MediaPreviewFragment
import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment
import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment
import com.obbefen.app.core.entity.Media
import app.work.store.SendMessageUseCase
import androidx.lifecycle.ViewModelProvider
import app.contacts.details.ContactDetailsViewModel
import app.contacts.details.ContactDetailsViewModelFactory
import app.contactform.NewContactViewModel as EditContactViewModel
import app.contactform.NewContactViewModelFactory as EditContactViewModelFactory
import app.viewmodel.ViewModelLocator
import app.contacts.BlockContactUseCase as ContactActionUseCase
import app.contacts.ResubscribeUseCase as ContactQueryUseCase
import app.contacts3.ChatMapper as ChatsQuerySource
import app.contacts3.EntityListMapper as ContactNotesQuerySource
import app.data.ResourcePagingSource
import app.auth2.AppServices
import editlist.EditListFragmentArgs
import editlist.EditListViewModelFactory
import app.contacts2.DeleteListContactsUseCase
import app.listdetails.ListDetailsViewModel
import app.listdetails.ListDetailsViewModelFactory
import app.coroutines.CoroutineContextHolder as ListUseCase
import app.media.preview.MediaPreviewFragmentArgs
import app.media.preview.MediaPreviewViewModelFactory
import app.contacts.notedetails.NoteDetailsFragmentArgs
import app.contacts.notedetails.NoteDetailsViewModelFactory
import app.contacts.notes.NotesViewModel
import androidx.paging.PagingSource
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase as Database
import app.location.observers.BaseFragment
import app.ui.common.BaseSearchFragment
import app.user.GetUserCountryUseCase as UserUseCase
import app.unsubs.UnsubsViewModel
import unsubscribed.UnsubscribedContactPagingSource
import app.upload.UploadFileDialogFragment
import app.upload.UploadViewModelFactory
import dispatch.ScopedDispatcher as ContactUseCase
import java.util.Locale

/**
 * Zero-argument callback whose body is selected by [kind]; [source] is the object that body works on.
 * (R8 had merged library lazies in as kinds 0-11: DataStore file, lifecycle and activity view-model
 * stores, NavHostFragment's controller, paging events, Room statements, SQLite open helper, bitmap
 * decoding; the libraries bring their own.)
 */
class FactoryDispatcher(
    val kind: Int,
    val source: Any?,
) : () -> Any? {
    /**
     * Kinds 12, 13, 15, 20, 22, 25 and 28 go through createSource; 14, 19 and 24 go through
     * createViewModel. Any kind not listed, including negative or out-of-range values, also lands
     * in createViewModel, whose fallback expects an UploadFileDialogFragment.
     */
    override fun invoke(): Any? {
        return when (kind) {
            12 -> createSource()
            13 -> createSource()
            14 -> createViewModel()
            15 -> createSource()
            16 -> {
                val fragment = source as AddBlockedFragment
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this callback must only run while the fragment has a host.
                val context = fragment.requireContext()
                val userRepository = AppServices.getUserRepository(context)
                val contactRepository = AppServices.getContactRepository(context)
                // The integer given to each use case is passed through unchanged; which value the
                // constructor expects is set by that class.
                val contactUseCase = ContactActionUseCase(contactRepository, 1)
                val userUseCase = UserUseCase(userRepository)
                val systemService = context.getSystemService("phone")
                // The country comes from the mobile network first and falls back to the default
                // locale's country when the network reports null or an empty string.
                var networkCountryIso: String? = (systemService as TelephonyManager).networkCountryIso
                if (networkCountryIso == null || networkCountryIso.length == 0) {
                    networkCountryIso = Locale.getDefault().country
                }
                // Uppercasing with Locale.ROOT keeps the mapping independent of the device
                // language, so a network value of "us" always becomes "US".
                val countryCode = networkCountryIso!!.uppercase(Locale.ROOT)
                val factory = AddBlockedViewModelFactory(countryCode, contactUseCase, userUseCase)
                // ViewModelProvider.get returns the ViewModel already stored under this key in the
                // fragment's ViewModelStore when there is one. In that case the factory and the
                // repositories built above are left unused.
                ViewModelProvider(fragment, factory).get("AddBlockedViewModel", AddBlockedViewModel::class.java) as AddBlockedViewModel
            }

            17 -> {
                val fragment = source as ContactDetailsFragment
                // contactId is read from the fragment's navigation arguments before any repository
                // is fetched.
                val contactId = fragment.args.contactId
                val context = fragment.requireContext()
                val fieldsRepository = AppServices.getFieldsRepository(context)
                val contactRepository = AppServices.getContactRepository(context)
                val contactUseCase = ContactUseCase(contactRepository, 2)
                val actionUseCase = ContactActionUseCase(contactRepository, 0)
                val secondActionUseCase = ContactActionUseCase(contactRepository, 3)
                val queryUseCase = ContactQueryUseCase(contactRepository, 5)
                val secondQueryUseCase = ContactQueryUseCase(contactRepository, 0)
                // The factory takes its arguments by position, so they must follow the
                // constructor's order. Two of its parameters are ContactActionUseCase and two are
                // ContactQueryUseCase, so a swap between those would still compile.
                val factory = ContactDetailsViewModelFactory(
                    contactId,
                    fieldsRepository,
                    contactRepository,
                    contactUseCase,
                    actionUseCase,
                    secondActionUseCase,
                    queryUseCase,
                    secondQueryUseCase
                )
                ViewModelProvider(fragment, factory).get("ContactDetailsViewModel", ContactDetailsViewModel::class.java) as ContactDetailsViewModel
            }

            18 -> {
                val fragment = source as NewContactFragment
                val contactIdArg = fragment.args.contactId
                // A missing contactId becomes -1, which this branch passes on in place of a real
                // id. A non-numeric string makes parseInt throw NumberFormatException.
                val contactId = Integer.parseInt(contactIdArg ?: "-1")
                val phone = fragment.args.phone
                val context = fragment.requireContext()
                val userRepository = AppServices.getUserRepository(context)
                val listRepository = AppServices.getContactListRepository(context)
                val fieldsRepository = AppServices.getFieldsRepository(context)
                val contactRepository = AppServices.getContactRepository(context)
                val systemService = context.getSystemService("phone")
                // This is the same country lookup as in the AddBlockedFragment branch: the network
                // value first, then the locale country, then uppercased.
                var networkCountryIso: String? = (systemService as TelephonyManager).networkCountryIso
                if (networkCountryIso == null || networkCountryIso.length == 0) {
                    networkCountryIso = Locale.getDefault().country
                }
                val countryCode = networkCountryIso!!.uppercase(Locale.ROOT)
                val contactUseCase = ContactUseCase(contactRepository, 2)
                val queryUseCase = ContactQueryUseCase(contactRepository, 2)
                val actionUseCase = ContactActionUseCase(contactRepository, 0)
                // This branch builds NotificationParams from the user repository for the factory's
                // user parameter, where the AddBlockedFragment branch uses UserUseCase.
                val userUseCase = app.notifications.NotificationParams(userRepository)
                val secondQueryUseCase = ContactQueryUseCase(contactRepository, 0)
                val factory = EditContactViewModelFactory(
                    contactId,
                    phone,
                    countryCode,
                    listRepository,
                    fieldsRepository,
                    contactRepository,
                    contactUseCase,
                    queryUseCase,
                    actionUseCase,
                    userUseCase,
                    secondQueryUseCase
                )
                ViewModelProvider(fragment, factory).get("EditContactViewModel", EditContactViewModel::class.java) as EditContactViewModel
            }

            19 -> createViewModel()
            20 -> createSource()
            21 -> {
                val fragment = source as SelectMyContactsFragment
                val context = fragment.requireContext()
                val arguments = fragment.arguments
                // With no arguments bundle, Bundle.EMPTY is used instead, and getBoolean falls
                // back to true. The filter is therefore on unless "extra_filter_selected" is
                // explicitly false.
                ViewModelLocator.contactsViewModel(
                    context,
                    fragment,
                    (arguments ?: android.os.Bundle.EMPTY).getBoolean("extra_filter_selected", true)
                )
            }

            22 -> createSource()
            23 -> {
                val fragment = source as ListDetailsFragment
                val listId = fragment.args.listId
                val context = fragment.requireContext()
                val userRepository = AppServices.getUserRepository(context)
                val listRepository = AppServices.getContactListRepository(context)
                val contactRepository = AppServices.getContactRepository(context)
                // All list use cases below share one list repository and differ only in the
                // integer passed with it.
                val deleteUseCase = DeleteListContactsUseCase(listRepository, 1)
                val sendMessageUseCase = SendMessageUseCase(listRepository)
                val listUseCase = ListUseCase(listRepository, 2)
                val queryUseCase = ContactQueryUseCase(contactRepository, 1)
                val secondListUseCase = ListUseCase(listRepository, 0)
                val factory = ListDetailsViewModelFactory(
                    listId,
                    userRepository,
                    listRepository,
                    deleteUseCase,
                    sendMessageUseCase,
                    listUseCase,
                    queryUseCase,
                    secondListUseCase
                )
                ViewModelProvider(fragment, factory).get("ListDetailsViewModel", ListDetailsViewModel::class.java) as ListDetailsViewModel
            }

            24 -> createViewModel()
            25 -> createSource()
            26 -> {
                val fragment = source as BaseFragment
                // The enabled state is read once, when the callback is built; later changes in the
                // fragment are not picked up by this value.
                val active = fragment.isBackPressEnabled()
                app.location.observers.BackPressCallback(fragment, active)
            }

            27 -> {
                // updateState returns nothing, so invoke yields Unit for this kind.
                updateState()
                Unit
            }

            28 -> createSource()

            else -> createViewModel()
        }
    }

    /**
     * Chooses a paging source by kind. Kinds 13, 15, 22 and 25 capture the current search text
     * when they are created, so a changed query only takes effect in a newly built source.
     */
    fun createSource(): PagingSource<*, *> {
        return when (kind) {
            12 -> {
                val mediator = source as ChatsMediator
                // Only the exact type "type_closed" selects closed chats; every other type,
                // including null, selects the chats whose status is not 'c'.
                val closed = mediator.type == "type_closed"
                val chatsRepo = mediator.chatsRepo
                val pagingSource: ChatsQuerySource
                if (closed) {
                    val chatDao = chatsRepo.database.chatDao() as app.contacts3.DaoRegistry
                    // The query has no '?' placeholders, so it is acquired with 0 bind arguments.
                    // Pinned chats sort first, and within each group the newest updatedAt comes
                    // first.
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM chats WHERE status='c' ORDER BY pinned DESC, updatedAt DESC", 0)
                    val database = chatDao.database
                    // The table array names the one table the query reads. The last constructor
                    // argument (1 here, 0 in the open-chat branch) is the only value, besides the
                    // SQL text, that differs between the two branches.
                    val tableNames = arrayOf("chats")
                    pagingSource = ChatsQuerySource(chatDao, query, database, tableNames, 1)
                } else {
                    val chatDao = chatsRepo.database.chatDao() as app.contacts3.DaoRegistry
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM chats WHERE status!='c' ORDER BY pinned DESC, updatedAt DESC", 0)
                    val database = chatDao.database
                    val tableNames = arrayOf("chats")
                    pagingSource = ChatsQuerySource(chatDao, query, database, tableNames, 0)
                }
                pagingSource
            }
            13 -> {
                val viewModel = source as ChatsViewModel
                val chatsRepo = viewModel.chatsRepo
                // The search value is read as nullable, so a null query is passed through to
                // ChatsPagingSource as is.
                val query = viewModel.searchState.value as String?
                val type = viewModel.type
                ChatsPagingSource(chatsRepo, type, query)
            }
            15 -> {
                val viewModel = source as BlockedContactsViewModel
                val contactRepo = viewModel.contactRepo
                // The query text comes from the view model's contacts state and may be null.
                val query = viewModel.contacts.value as String?
                BlockedContactPagingSource(contactRepo, query)
            }
            20 -> {
                val viewModel = source as NotesViewModel
                val noteDao = viewModel.contactRepo.database.contactNoteDao() as app.contacts3.ContactNoteConverterHolder
                // One placeholder, so 1 bind argument is acquired. SQLite bind indexes start at 1,
                // which is why the next line binds position 1.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM contact_notes WHERE contactId=? ORDER BY id DESC", 1)
                // The Int contactId is widened to Long, because bindLong is the integer binder for
                // the query.
                query.bindLong(1, viewModel.contactId.toLong())
                val database = noteDao.database as Database
                val tableNames = arrayOf("contact_notes")
                // This source gets the contact_notes table and a final argument of 2, where the
                // chat sources get 1 or 0.
                ContactNotesQuerySource(noteDao, query, database, tableNames, 2)
            }
            22 -> {
                val viewModel = source as UnsubsViewModel
                val contactRepo = viewModel.contactRepo
                // The value of stateFlowSource is taken as the nullable search query for
                // unsubscribed contacts.
                val query = viewModel.stateFlowSource.value as String?
                UnsubscribedContactPagingSource(contactRepo, query)
            }
            25 -> {
                val viewModel = source as ContactSearchViewModel
                val contactRepo = viewModel.contactRepo
                // Unlike the other search branches, the cast here is to non-null String, so a null
                // queryState value throws instead of being passed on.
                val query = viewModel.queryState.value as String
                ContactPagingSource(contactRepo, query)
            }
            else -> source as ResourcePagingSource
        }
    }

    /**
     * The when has only an else branch, so kind makes no difference here: source must always be a
     * BaseSearchFragment.
     */
    fun updateState() {
        when (kind) {
            else -> {
                val fragment = source as BaseSearchFragment<*>
                // The fragment's hasItems flag is based on the adapter snapshot size, while the
                // published flags below use itemCount.
                val size = fragment.listAdapter.snapshot().size
                var hasItems = true
                fragment.hasItems = size > 0
                // The count is written only when it differs from itemCount. For example, a stored
                // 3 and an adapter holding 5 items lead to 5 being stored.
                val currentCount = (fragment.searchState.countState.value as Number).toInt()
                val itemCount = fragment.listAdapter.itemCount
                if (currentCount != itemCount) {
                    val countState = fragment.searchState.countState
                    // Retries until the count is swapped in atomically.
                    while (true) {
                        val current = countState.value
                        if (countState.compareAndSet(current, itemCount)) {
                            break
                        }
                    }
                }
                // hasItems began as true and drops to false only when the adapter reports zero
                // items. A non-empty adapter leaves it true.
                if (fragment.listAdapter.itemCount <= 0) {
                    hasItems = false
                }
                // When the published nonEmpty value differs from hasItems, nonEmptyState is
                // updated with the same retry loop. With 0 items and nonEmpty true, for example,
                // false is stored.
                if ((fragment.searchState.nonEmpty.value as Boolean) != hasItems) {
                    val nonEmptyState = fragment.searchState.nonEmptyState
                    while (true) {
                        val current = nonEmptyState.value
                        if (nonEmptyState.compareAndSet(current, hasItems)) {
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a factory rather than a ViewModel; the caller still has to pass it to a
     * ViewModelProvider to obtain the instance.
     */
    fun createViewModel(): z1_2 {
        return when (kind) {
            14 -> {
                val json = AppServices.getSettings()
                // Reading args.value gives the fragment's navigation arguments, whose media field
                // holds the Media object as a JSON string.
                val args = (source as MediaPreviewFragment).args.value as MediaPreviewFragmentArgs
                // The serializer is looked up from the settings Json's serializers module for the
                // Media type. Malformed or mismatched JSON makes decodeFromString throw, so no
                // factory is built.
                val media = json.decodeFromString(
                    json.serializersModule.serializer(TypeReflection.typeOf(Media::class.java)),
                    args.media
                ) as Media
                MediaPreviewViewModelFactory(media)
            }
            19 -> {
                val fragment = source as NoteDetailsFragment
                val context = fragment.requireContext()
                val contactRepository = AppServices.getContactRepository(context)
                // noteId and contactId are both taken from the same NoteDetailsFragmentArgs value
                // held by the delegate.
                val args = fragment.`args$delegate`
                val noteArgs = args.value as NoteDetailsFragmentArgs
                val contactArgs = args.value as NoteDetailsFragmentArgs
                val noteId = noteArgs.noteId
                val contactId = contactArgs.contactId
                NoteDetailsViewModelFactory(noteId, contactId, contactRepository)
            }
            24 -> {
                val fragment = source as EditListFragment
                val context = fragment.requireContext()
                val listRepository = AppServices.getContactListRepository(context)
                val listUseCase = ListUseCase(listRepository, 1)
                val secondListUseCase = ListUseCase(listRepository, 0)
                // listId comes from the fragment's navigation arguments and is handed to the
                // factory together with the list repository and two list use cases.
                val listId = (fragment.navArgsLazy.value as EditListFragmentArgs).listId
                EditListViewModelFactory(listId, listRepository, listUseCase, secondListUseCase)
            }
            else -> {
                // This fallback serves every kind other than 14, 19 and 24, including every kind
                // that invoke does not name.
                val context = (source as UploadFileDialogFragment).requireContext()
                val messageRepository = AppServices.getMessageRepository(context)
                UploadViewModelFactory(messageRepository, 0)
            }
        }
    }
}
