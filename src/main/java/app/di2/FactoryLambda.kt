/*
 * Builds, on demand, the objects a screen needs, choosing what to build from the integer kind and
 * casting source to the type that kind expects. invoke is the only entry point. Some kinds are
 * built inline there, kinds that yield a ViewModelProvider.Factory go through
 * createViewModelFactory, and kinds that yield a paging source go through createDetails. Each
 * branch fetches repositories from AppServices with the source's context, wraps them in use cases
 * and hands them to a factory, and fragment branches then ask ViewModelProvider for a keyed view
 * model. Some branches fill shared AppServices fields the first time they find them null, so later
 * builds reuse those instances.
 */
package app.di2

import app.auth.UploadAvatarUseCase as UserFlowUseCase
import app.auth.SuspendUseCase as UserUseCase
import app.contacts.BlockContactUseCase as MessageActionUseCase
import app.contacts.ResubscribeUseCase as MessageQueryUseCase
import app.data.ChatOperations as ChatRepository
import app.data.MessageCleanupRepository
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.Factory as z1_2
import app.work.store.BulkMessageLoader
import app.templates2.DeleteTemplateUseCase as DeleteUseCase
import app.work.store.SendMessageUseCase as FetchUseCase
import app.work.store.DeleteSchedulesUseCase as ObserveUseCase
import androidx.lifecycle.ViewModelProvider
import app.bulkmessage.BulkMessageDetailsViewModel
import app.bulkmessage.BulkMessageDetailsViewModelFactory
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import com.obbefen.app.image.GetImage
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment
import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment
import com.obbefen.app.settings.account_details.AccountDetailsFragment
import com.obbefen.app.settings.change_password.ChangePasswordFragment
import com.obbefen.app.settings.edit_account.EditAccountFragment
import com.obbefen.app.settings.mydata.MyDataFragment
import com.obbefen.app.templates.details.TemplateDetailsFragment
import com.obbefen.app.templates.edit.EditTemplateFragment
import app.usecase.SourceDispatcher as ChatUseCase
import app.usecase.KindedSource as ScheduledMessageUseCase
import app.usecase.SwitchingSource as UserDataUseCase
import app.messages.details.ChatViewModel as MessageDetailsViewModel
import app.messages.details.MessageDetailsViewModelFactory
import app.templates2.TemplateDetailsViewModel
import app.templates2.TemplateDetailsViewModelFactory
import app.auth2.AppServices
import app.templates.edit.EditTemplateViewModelFactory
import app.messages2.ScheduleRepository
import app.messages2.ScheduleViewModelFactory
import app.swipe.MultiCallback as GetUserUseCase
import app.media.preview.MediaPreviewViewModelFactory as SimpleViewModelFactory
import app.fragments.MessagePagingSource as ChatMessagesPagingSource
import app.fragments.SearchMessagesViewModel as ChatMessagesViewModel
import app.data.MessageRepository
import kotlinx.coroutines.Dispatchers
import app.dispatch2.ScopedDispatcher as ContactUseCase
import dispatch.ScopedDispatcher as MessageUseCase
import accountdetails.AccountDetailsViewModel
import accountdetails.AccountDetailsViewModelFactory
import app.changepassword.EditPasswordViewModel as ChangePasswordViewModel
import app.changepassword.EditPasswordViewModelFactory as ChangePasswordViewModelFactory
import app.usecase.messages.DeleteMessagesUseCase as ChatContactsUseCase
import app.usecase.messages.MessageDetailsUseCase as MessageDetailsLoader
import app.templates.edit.GetMessageUseCase as RecipientsLoader
import androidx.paging.PagingSource as o4_2
import app.account.edit.UserProfileViewModel as EditAccountViewModel
import app.account.edit.EditAccountViewModelFactory
import obbefen.com.textmagicmessenger.R
import app.notifications.DataExportRepository
import app.contacts4.ContactsDialogClickHandler as DialogClickListener
import app.mydata.MyDataViewModel
import app.mydata.MyDataViewModelFactory
import app.timezone.ScheduleDialogFragment as UserFragment
import app.sender.SenderPagingSource
import app.sender.SenderViewModel

/**
 * An instance keeps only kind and source, both fixed at construction, so calling it again builds
 * fresh objects except those already held in AppServices fields or in a fragment's ViewModelStore.
 */
class FactoryLambda(
    @JvmField val kind: Int,
    @JvmField val source: Any?,
) : () -> Any? {

    /**
     * Returns a factory without registering it, so the caller must pass it to a ViewModelProvider.
     * Kinds other than 0, 2 and 5 all take the last branch, which means source must then be an
     * EditTemplateFragment or the cast throws ClassCastException.
     */
    fun createViewModelFactory(): z1_2 = when (kind) {
        0 -> {
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // this and the other branches must run after attachment.
            val f = source as ChooseFieldDialog
            val repo = AppServices.getFieldsRepository(f.requireContext())
            SimpleViewModelFactory(repo)
        }
        2 -> {
            val f = source as UserFragment
            val repo = AppServices.getUserRepository(f.requireContext())
            // The user repository is wrapped in a use case here, while kind 0 hands its repository
            // to the same factory type directly.
            SimpleViewModelFactory(UserUseCase(repo, 1))
        }
        5 -> {
            val f = source as ScheduleDetailsFragment
            val ctx = f.requireContext()
            // The message id is read from the fragment's args at build time and passed to the
            // factory unchanged.
            val messageId = f.args.messageId
            val USER_REPO = AppServices.getUserRepository(ctx)
            val SCHEDULED_MESSAGES_REPO = AppServices.getScheduledMessageRepository(ctx)
            val MESSAGES_REPO = AppServices.getContactRepository(ctx)
            val CONTACTS_REPO = AppServices.getContactRepository(ctx)
            val getUser = GetUserUseCase(USER_REPO)
            // Several use cases below share one repository and differ only in the integer passed
            // beside it, and each one is a separate instance.
            val messageUseCase = MessageUseCase(MESSAGES_REPO, 2)
            val queryUseCase = MessageQueryUseCase(MESSAGES_REPO, 2)
            val scheduledUseCase = ScheduledMessageUseCase(SCHEDULED_MESSAGES_REPO, 0)
            val messageUseCase1 = MessageActionUseCase(MESSAGES_REPO, 1)
            val actionUseCase = MessageActionUseCase(CONTACTS_REPO, 5)
            val queryUseCase1 = MessageQueryUseCase(MESSAGES_REPO, 3)
            val observeUseCase = ObserveUseCase(SCHEDULED_MESSAGES_REPO)
            val contactUseCase = ContactUseCase(AppServices.getChatOperations(ctx), 2)

            // Three use cases go to the factory directly, and six more are grouped into a
            // ScheduleRepository passed as its last argument. The positional order must match the
            // factory's and ScheduleRepository's constructors.
            ScheduleViewModelFactory(
                messageId,
                messageUseCase1,
                actionUseCase,
                observeUseCase,
                ScheduleRepository(
                    getUser,
                    contactUseCase,
                    messageUseCase,
                    scheduledUseCase,
                    queryUseCase1,
                    queryUseCase,
                ),
            )
        }
        else -> {
            // Every kind not matched above lands here, so this branch is also the one reached for
            // kind 13.
            val f = source as EditTemplateFragment
            val c = f.requireContext()

            val args = f.args
            // toIntOrNull yields null both when the argument is absent and when it is not a
            // base-10 integer. For example, "42" gives 42, while "abc" or null gives null, so the
            // factory receives a nullable id.
            val categoryId = args.messageId?.toIntOrNull()
            val folderId = args.scheduleId?.toIntOrNull()
            val fields = AppServices.getFieldsRepository(c)
            val contactLists = AppServices.getContactListRepository(c)
            val chats = AppServices.getMessageRepository(c)
            val templates = AppServices.getTemplateRepository(c)
            val scheduled = AppServices.getScheduledMessageRepository(c)
            val fetch = FetchUseCase(templates)
            val observe = ObserveUseCase(templates)
            // The recipients loader combines the cleanup repository with the same message
            // repository instance that is also passed to the factory as chats.
            val recipients = RecipientsLoader(AppServices.getMessageCleanupRepository(c), chats)

            // The red color is resolved to a color int against this context now, before the
            // factory exists, so the factory receives a plain int and no resource id.
            EditTemplateViewModelFactory(
                args.id,
                categoryId,
                args.isReply,
                folderId,
                fields,
                chats,
                scheduled,
                fetch,
                observe,
                recipients,
                androidx.core.content.ContextCompat.getColor(c, R.color.red),
            )
        }
    }

    /**
     * Returns a new PagingSource on every call, built from state read off the view model at that
     * moment. Kinds other than 6 fall into the SenderViewModel branch.
     */
    fun createDetails(): o4_2<*, *> = when (kind) {
        6 -> {
            val h = source as ChatMessagesViewModel
            // The payload held by the view model's use case is cast to MessageRepository, and any
            // other type throws ClassCastException.
            val chatRepository = h.sessionMessagesSourceUseCase.payload as MessageRepository
            // Session id and status are captured now, so a later change on the view model only
            // shows up in the next paging source built.
            ChatMessagesPagingSource(h.sessionId, h.sessionStatus, chatRepository)
        }
        else -> {
            val c = source as SenderViewModel
            SenderPagingSource(c.userDataUseCase)
        }
    }

    /**
     * The kind chooses both the branch and the type source must have; a mismatch throws
     * ClassCastException. Kinds 0, 2, 5 and 13 build through createViewModelFactory, 6 and 11
     * through createDetails; any unlisted kind returns source. (R8 had merged library lazies in as
     * kinds 14 and 16-19: kotlinx.serialization descriptors, OkHttp's peer certificates and okio's
     * class-path file system; the libraries bring their own.)
     */
    override fun invoke(): Any? = when (kind) {
        0 -> createViewModelFactory()
        1 -> {
            val r = source as GetImage
            // GetImage itself serves as the dialog's Context, and an override theme id of 0 leaves
            // theming to that context.
            val builder = com.google.android.material.dialog.MaterialAlertDialogBuilder(r, 0)
            builder.setTitle(R.string.compress_dialog_tile)
            builder.setMessage(R.string.upload_dialog_message)
            // The dialog cannot be dismissed by back press or an outside tap, and its only button
            // is the negative one handled by DialogClickListener.
            builder.setCancelable(false)
            builder.setNegativeButton(R.string.cancel, DialogClickListener(9, r))
            // The dialog is created and returned without being shown, so the caller decides when
            // to display it.
            builder.create()
        }
        2 -> createViewModelFactory()
        3 -> {
            val h = source as BulkMessageDetailsFragment
            val b = h.requireContext()
            val sessionId = h.args.sessionId
            val userRepo = AppServices.getUserRepository(b)
            val chatRepo = AppServices.getChatOperations(b)
            var messageCleanup = AppServices.messageCleanupRepository
            if (messageCleanup == null) {
                messageCleanup = AppServices.getMessageCleanupRepository(b)
                AppServices.messageCleanupRepository = messageCleanup
            }
            val getUser = GetUserUseCase(userRepo)
            // The sessions' fetcher is shared the same way (ChatFragmentTask fills it too).
            var sessions = AppServices.readFlagsFetcher
            if (sessions == null) {
                sessions = app.data.ReadFlagsFetcher(AppServices.getApi(b), 0)
                AppServices.readFlagsFetcher = sessions
            }
            val fetch = FetchUseCase(sessions)
            // The loader is configured through properties after construction, and both its
            // repository and its dispatcher are set before the factory receives it.
            val loader = BulkMessageLoader().apply {
                repository = userRepo
                defaultDispatcher = Dispatchers.IO
            }
            val factory = BulkMessageDetailsViewModelFactory(sessionId, fetch, loader)
            // A keyed get returns the view model already stored under that key in the fragment's
            // ViewModelStore and only calls the factory when none exists, so on later calls the
            // objects built above go unused.
            ViewModelProvider(h, factory)
                .get("BulkMessageDetailsViewModel", BulkMessageDetailsViewModel::class.java) as BulkMessageDetailsViewModel
        }
        4 -> {
            val h = source as MessageDetailsFragment
            val c = h.requireContext()
            val args = h.args
            val messageId = args.messageId
            val isReply = args.isReply
            val userRepo = AppServices.getUserRepository(c)
            val chatRepo = AppServices.getChatOperations(c)
            val contactListRepo = AppServices.getContactListRepository(c)
            // Reads the shared cleanup repository and, when it is still null, creates it and
            // stores it back so later callers reuse the same instance.
            var messageCleanup = AppServices.messageCleanupRepository
            if (messageCleanup == null) {
                messageCleanup = AppServices.getMessageCleanupRepository(c)
                AppServices.messageCleanupRepository = messageCleanup
            }
            val contactRepo = AppServices.getContactRepository(c)
            val messageRepo = AppServices.getMessageRepository(c)
            // The details load finds the sender's contact through queryUseCase; the factory gets
            // the chat lookup, the block and unblock use cases and the delete use case.
            val queryUseCase = MessageQueryUseCase(contactRepo, 3)
            val contactUseCase = ContactUseCase(chatRepo, 2)
            val messageUseCase = MessageActionUseCase(contactRepo, 1)
            val queryUseCase1 = MessageActionUseCase(contactRepo, 5)
            // The delete use case receives the cleanup repository ensured just above, so it is
            // non-null by this point.
            val chatContacts = ChatContactsUseCase(messageCleanup, messageRepo)
            val loader = MessageDetailsLoader(userRepo, queryUseCase)
            val factory = MessageDetailsViewModelFactory(
                messageId,
                isReply,
                contactUseCase,
                messageUseCase,
                queryUseCase1,
                chatContacts,
                loader,
            )
            // This uses the same keyed lookup as kind 3, and the key string keeps this view model
            // apart from others in the same fragment's store.
            ViewModelProvider(h, factory)
                .get("MessageDetailsViewModel", MessageDetailsViewModel::class.java) as MessageDetailsViewModel
        }
        5 -> createViewModelFactory()
        6 -> createDetails()
        7 -> {
            // One user repository instance feeds the factory both directly and through the two use
            // cases built from it.
            val f: Fragment = source as AccountDetailsFragment
            val repo = AppServices.getUserRepository(f.requireContext())
            val factory = AccountDetailsViewModelFactory(
                repo,
                UserFlowUseCase(repo, 1),
                UserDataUseCase(repo, 0),
            )
            ViewModelProvider(f, factory)
                .get("AccountDetailsViewModel", AccountDetailsViewModel::class.java) as AccountDetailsViewModel
        }
        8 -> {
            val h: Fragment = source as ChangePasswordFragment
            val c = h.requireContext()
            val userRepo = AppServices.getUserRepository(c)
            // Only a single use case is built here, and the user repository itself is not handed
            // to this factory.
            val factory = ChangePasswordViewModelFactory(
                UserDataUseCase(userRepo, 3)
            )
            ViewModelProvider(h, factory)
                .get("ChangePasswordViewModel", ChangePasswordViewModel::class.java) as ChangePasswordViewModel
        }
        9 -> {
            val h: Fragment = source as EditAccountFragment
            val c = h.requireContext()
            val repo = AppServices.getUserRepository(c)
            // Two UserUseCase instances on the same repository differ only in the integer
            // argument, and the positional order follows the factory's constructor.
            val factory = EditAccountViewModelFactory(
                repo,
                UserUseCase(repo, 2),
                UserFlowUseCase(repo, 1),
                UserDataUseCase(repo, 0),
                UserUseCase(repo, 1),
            )
            ViewModelProvider(h, factory)
                .get("EditAccountViewModel", EditAccountViewModel::class.java) as EditAccountViewModel
        }
        10 -> {
            val h: Fragment = source as MyDataFragment
            val c = h.requireContext()
            val repo = AppServices.getUserRepository(c)
            val messages = AppServices.getContactRepository(c)
            val chats = AppServices.getMessageRepository(c)
            // The export repository is created from the API once and kept in AppServices, so
            // MyDataFragment builds after the first reuse it.
            var dataExport = AppServices.dataExportRepository
            if (dataExport == null) {
                dataExport = DataExportRepository(AppServices.getApi(c))
                AppServices.dataExportRepository = dataExport
            }
            val factory = MyDataViewModelFactory(
                repo,
                MessageActionUseCase(messages, 3),
                ChatUseCase(chats, 0),
                ObserveUseCase(dataExport),
            )
            ViewModelProvider(h, factory)
                .get("MyDataViewModel", MyDataViewModel::class.java) as MyDataViewModel
        }
        11 -> createDetails()
        12 -> {
            val f = source as TemplateDetailsFragment
            val c = f.requireContext()
            // The fragment's viewModel value is cast to the template details args, and any other
            // type throws ClassCastException.
            val key = f.viewModel.value as app.templates2.TemplateDetailsFragmentArgs
            val templates = AppServices.getTemplateRepository(c)
            val delete = DeleteUseCase(templates)
            // The delete use case and the factory share one template repository instance.
            val factory = TemplateDetailsViewModelFactory(key.templateId, templates, delete)
            ViewModelProvider(f, factory)
                .get("TemplateDetailsViewModel", TemplateDetailsViewModel::class.java) as TemplateDetailsViewModel
        }
        // Kind 13 reaches the EditTemplateFragment branch of createViewModelFactory through its
        // default case, just as kind 11 above reaches the SenderViewModel default of
        // createDetails.
        13 -> createViewModelFactory()
        else -> source
    }
}
