package app.di2

import app.auth.UserFlowUseCase
import app.auth.UserUseCase
import app.contacts.MessageActionUseCase
import app.contacts.MessageQueryUseCase
import app.data.ChatRepository
import app.data.MessageCleanupRepository
import androidx.fragment.app.Fragment
import androidx.lifecycle.z1_2
import app.work.store.BulkMessageLoader
import app.work.store.DeleteUseCase
import app.work.store.FetchUseCase
import app.work.store.ObserveUseCase
import app.work.store.ViewModelLoader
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
import app.usecase.ChatUseCase
import app.usecase.ScheduledMessageUseCase
import app.usecase.UserDataUseCase
import app.messages.details.MessageDetailsViewModel
import app.messages.details.MessageDetailsViewModelFactory
import app.templates2.TemplateDetailsViewModel
import app.templates2.TemplateDetailsViewModelFactory
import app.auth2.AppServices
import app.templates.edit.EditTemplateViewModelFactory
import app.messages2.ScheduleRepository
import app.messages2.ScheduleViewModelFactory
import app.dispatch.t0_2
import app.swipe.GetUserUseCase
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.X509Certificate
import app.media.preview.SimpleViewModelFactory
import app.fragments.ChatMessagesPagingSource
import app.fragments.ChatMessagesViewModel
import app.fragments.SwitchLambda
import ke.a0_2
import ke.h0_2
import app.dispatch2.ContactUseCase
import dispatch.MessageUseCase
import app.state.p1_2
import accountdetails.AccountDetailsViewModel
import accountdetails.AccountDetailsViewModelFactory
import app.changepassword.ChangePasswordViewModel
import app.changepassword.ChangePasswordViewModelFactory
import rf.c0_2
import rf.l0_2
import app.contacts3.ChatContactsUseCase
import app.contacts3.MessageDetailsLoader
import app.contacts3.RecipientsLoader
import app.coroutine.o4_2
import app.account.edit.EditAccountViewModel
import app.account.edit.EditAccountViewModelFactory
import obbefen.com.textmagicmessenger.R
import app.notifications.DataExportRepository
import app.contacts4.DialogClickListener
import app.mydata.MyDataViewModel
import app.mydata.MyDataViewModelFactory
import app.timezone.UserFragment
import app.sender.SenderPagingSource
import app.sender.SenderViewModel

class FactoryLambda(
    @JvmField val kind: Int,
    @JvmField val source: Any?,
) : be.j_2<Any?>(0), ae.a_2<Any?> {

    /**
     * Kinds 0, 2 and 5 have their own branches. Every other kind, 13 included, is treated as an
     * EditTemplateFragment and fails with ClassCastException if source is anything else.
     */
    fun createViewModelFactory(): z1_2 = when (kind) {
        0 -> {
            val f = source as ChooseFieldDialog
            val repo = AppServices.getFieldsRepository(f.requireContext())
            SimpleViewModelFactory(repo)
        }
        2 -> {
            val f = source as UserFragment
            val repo = AppServices.getUserRepository(f.requireContext())
            SimpleViewModelFactory(UserUseCase(repo, 1))
        }
        5 -> {
            val f = source as ScheduleDetailsFragment
            val ctx = f.requireContext()
            val messageId = f.args.value.messageId
            val USER_REPO = AppServices.getUserRepository(ctx)
            val SCHEDULED_MESSAGES_REPO = AppServices.getScheduledMessageRepository(ctx)
            val MESSAGES_REPO = AppServices.getMessageRepository(ctx)
            val CONTACTS_REPO = AppServices.getContactRepository(ctx)
            val getUser = GetUserUseCase(USER_REPO)
            val messageUseCase = MessageUseCase(MESSAGES_REPO, 2)
            val queryUseCase = MessageQueryUseCase(MESSAGES_REPO, 2)
            val scheduledUseCase = ScheduledMessageUseCase(SCHEDULED_MESSAGES_REPO, 0)
            val messageUseCase1 = MessageUseCase(MESSAGES_REPO, 1)
            val actionUseCase = MessageActionUseCase(MESSAGES_REPO, 5)
            val queryUseCase1 = MessageQueryUseCase(MESSAGES_REPO, 3)
            val observeUseCase = ObserveUseCase(SCHEDULED_MESSAGES_REPO)
            val contactUseCase = ContactUseCase(CONTACTS_REPO, 2)

            // Two MessageUseCase and two MessageQueryUseCase instances share the repository but
            // differ in their second argument. Swapping them between slots still compiles, so keep
            // each one where it is.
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
            val f = source as EditTemplateFragment
            val c = f.requireContext()

            val args = f.navArgs()
            // Ids that are not numeric become null instead of throwing. For example, "12" gives 12
            // and "abc" gives null.
            val categoryId = args.categoryId?.toIntOrNull()
            val folderId = args.folderId?.toIntOrNull()
            val fields = AppServices.getFieldsRepository(c)
            val contactLists = AppServices.getContactListRepository(c)
            val chats = AppServices.getChatRepository(c)
            val templates = AppServices.getTemplateRepository(c)
            val scheduled = AppServices.getScheduledMessageRepository(c)
            val fetch = FetchUseCase(templates)
            val observe = ObserveUseCase(templates)
            val recipients = RecipientsLoader().apply {
                contactListRepository = contactLists
                chatRepository = chats
                defaultDispatcher = h0_2.b
            }

            EditTemplateViewModelFactory(
                args.templateId,
                categoryId,
                args.isEditing,
                folderId,
                fields,
                chats,
                scheduled,
                fetch,
                observe,
                recipients,
                g0.d_2.a(c, R.color.red),
            )
        }
    }

    /**
     * Kind 6 builds the chat paging source; any other kind assumes a SenderViewModel source.
     */
    fun createDetails(): o4_2 = when (kind) {
        6 -> {
            val h = source as ChatMessagesViewModel
            // Throws ClassCastException if the chat source does not currently hold a
            // ChatRepository.
            val chatRepository = h.chatSource.value as ChatRepository
            ChatMessagesPagingSource(h.chatId, h.filter, chatRepository)
        }
        else -> {
            val c = source as SenderViewModel
            SenderPagingSource(c.userDataUseCase)
        }
    }

    fun loadCertificatesOrEntries(): List<Any?> {
        // Kind 18 returns certificates. Every other kind reaching this method scans resources and
        // jars.
        if (kind == 18) {
            val h = source as if_.m_2
            // Throws NullPointerException when e is null. The cast below throws if any element is
            // not an X509Certificate.
            val e = h.e!!
            return e.a().map { it as X509Certificate }
        }
        val h = source as sf.e_2
        val c = h.b
        val resources = c.getResources("")
        // Only resources with the "file" protocol are kept as directories; all others are dropped.
        val directories = resources.toList().mapNotNull {
            if (it.protocol == "file") {
                Pair(h.c, pf.a_2.e(File(it.toURI())))
            } else {
                null
            }
        }
        val e = c.getResources("META-INF/MANIFEST.MF")
        val manifests = e.toList().mapNotNull {
            val path = it.toString()
            // Manifests from other URL schemes are dropped, and so are jar URLs without "!".
            if (!path.startsWith("jar:file:")) {
                null
            } else {
                val line = path.indexOf("!")
                if (line == -1) {
                    null
                } else {
                    // Strips the leading "jar:" and everything from "!". For example,
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
                    val jarPath = path.substring(startIndex = 4, endIndex = line)
                    val uri = URI.create(jarPath)
                    val z = pf.a_2.e(File(uri))
                    val u = h.c.j(z)
                    // The handle is closed once parsing ends, including when one of the
                    // IOExceptions above is thrown.
                    val zipFileSystem = u.use { handle ->
                        var scanOffset = handle.b() - 22
                        // A file shorter than 22 bytes cannot hold an end of central directory
                        // record.
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + handle.b())
                        }
                        // The record is 22 bytes plus a comment of at most 65535 bytes, so the
                        // scan stops 65536 bytes below the first candidate. For a 1000-byte file
                        // it starts at 978 and may go down to 0.
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        lateinit var eocdSource: c0_2
                        var diskNumber = 0
                        var diskWithCentralDir = 0
                        var entryCount = 0L
                        var totalEntries = 0L
                        // Scan backwards for the end of central directory record
                        while (true) {
                            // A new source is opened at every candidate offset. It is closed
                            // before stepping back, or before rethrowing if a read fails. After
                            // the break it stays open for the reads below.
                            eocdSource = a0_2.d(handle.f(scanOffset))
                            try {
                                if (eocdSource.T() == 101010256) {
                                    // All four fields are unsigned 16-bit values, so they are
                                    // masked to avoid negative counts.
                                    diskNumber = eocdSource.b().toInt() and 0xffff
                                    diskWithCentralDir = eocdSource.b().toInt() and 0xffff
                                    entryCount = (eocdSource.b().toInt() and 0xffff).toLong()
                                    totalEntries = (eocdSource.b().toInt() and 0xffff).toLong()
                                    break
                                }
                            } catch (t: Throwable) {
                                eocdSource.close()
                                throw t
                            }
                            eocdSource.close()
                            scanOffset += -1L
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                        var record = try {
                            // Only single-disk archives are read. The entries on this disk must
                            // equal the total entries.
                            if (entryCount != totalEntries || diskNumber != 0 || diskWithCentralDir != 0) {
                                throw IOException("unsupported zip: spanned")
                            }
                            // Skips the 4-byte central directory size, which is not needed to find
                            // the entries.
                            eocdSource.skip(4L)
                            // The offset is an unsigned 32-bit field, widened to Long so offsets
                            // above 2 GiB stay positive.
                            val centralDirOffset = eocdSource.T().toLong() and 0xffffffffL
                            val commentLength = eocdSource.b().toInt() and 0xffff
                            val eocdRecord = t0_2(commentLength, entryCount, centralDirOffset)
                            eocdSource.f(commentLength)
                            eocdRecord
                        } catch (t: Throwable) {
                            eocdSource.close()
                            throw t
                        }
                        eocdSource.close()

                        // A zip64 end of central directory locator precedes the record
                        val locatorOffset = scanOffset - 20
                        // Checked only when there is room before the record. When present, the
                        // zip64 record's 64-bit count and offset replace the 16/32-bit ones read
                        // above.
                        if (locatorOffset > 0L) {
                            a0_2.d(handle.f(locatorOffset)).use { locator ->
                                if (locator.T() == 117853008) {
                                    val diskWithZip64 = locator.T()
                                    val zip64Offset = locator.q()
                                    // The locator's disk count must be exactly 1, and the zip64
                                    // record must be on disk 0.
                                    if (locator.T() != 1 || diskWithZip64 != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    a0_2.d(handle.f(zip64Offset)).use { zip64 ->
                                        val signature = zip64.T()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + p1_2.Z(101075792) +
                                                    " but was " + p1_2.Z(signature)
                                            )
                                        }
                                        // Skips the record size (8 bytes) and the two version
                                        // fields (2 bytes each).
                                        zip64.skip(12L)
                                        val diskNumber64 = zip64.T()
                                        val diskWithCentralDir64 = zip64.T()
                                        val entryCount64 = zip64.q()
                                        // The entries on this disk must match the total entries,
                                        // which is the next 8-byte field.
                                        if (entryCount64 != zip64.q() || diskNumber64 != 0 || diskWithCentralDir64 != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the central directory size before reading its
                                        // offset.
                                        zip64.skip(8L)
                                        val centralDirOffset64 = zip64.q()
                                        // Keeps the comment length from the plain record, since
                                        // the zip64 record does not carry one.
                                        record = t0_2(record.c, entryCount64, centralDirOffset64)
                                    }
                                }
                            }
                        }

                        val entries = ArrayList<sf.f_2>()
                        a0_2.d(handle.f(record.b)).use { centralDir ->
                            val count = record.a
                            var index = 0L
                            while (index < count) {
                                val entry = p1_2.u0(centralDir)
                                // Every local header must lie before the central directory;
                                // anything else means a corrupt archive.
                                if (entry.g >= record.b) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                if (pf.a_2.b(entry.a)) {
                                    entries.add(entry)
                                }
                                index += 1L
                            }
                        }
                        l0_2(z, h.c, p1_2.s(entries))
                    }
                    Pair(zipFileSystem, sf.e_2.e)
                }
            }
        }
        // Jar entries come first in the result, then directories.
        return manifests + directories
    }

    /**
     * The kind chooses both the branch and the type source must have; a mismatch throws
     * ClassCastException. Kinds 0, 2, 5 and 13 build through createViewModelFactory, 6 and 11
     * through createDetails, and 18 and any unlisted kind through loadCertificatesOrEntries.
     */
    override fun d(): Any? = when (kind) {
        0 -> createViewModelFactory()
        1 -> {
            val r = source as GetImage
            val builder = p5.b_2(r, 0)
            builder.z(R.string.compress_dialog_tile)
            builder.t(R.string.upload_dialog_message)
            builder.q()
            builder.w(R.string.cancel, DialogClickListener(9, r))
            builder.h()
        }
        2 -> createViewModelFactory()
        3 -> {
            val h = source as BulkMessageDetailsFragment
            val b = h.requireContext()
            val sessionId = h.navArgs().sessionId
            val userRepo = AppServices.getUserRepository(b)
            val chatRepo = AppServices.getChatRepository(b)
            var messageCleanup = AppServices.messageCleanupRepository
            // The shared repository is created only when absent and stored, so later details
            // screens reuse the same instance.
            if (messageCleanup == null) {
                messageCleanup = MessageCleanupRepository(AppServices.getApiClient(b))
                AppServices.messageCleanupRepository = messageCleanup
            }
            val getUser = GetUserUseCase(userRepo)
            val fetch = FetchUseCase(messageCleanup)
            val loader = BulkMessageLoader().apply {
                repository = messageCleanup
                chatRepository = chatRepo
                getUserUseCase = getUser
                defaultDispatcher = h0_2.b
            }
            val factory = BulkMessageDetailsViewModelFactory(sessionId, fetch, loader)
            ViewModelLoader(h, factory)
                .obtain(BulkMessageDetailsViewModel::class.java, "BulkMessageDetailsViewModel") as BulkMessageDetailsViewModel
        }
        4 -> {
            val h = source as MessageDetailsFragment
            val c = h.requireContext()
            val args = h.args
            val messageId = args.value.messageId
            val isReply = args.value.isReply
            val userRepo = AppServices.getUserRepository(c)
            val chatRepo = AppServices.getChatRepository(c)
            val contactListRepo = AppServices.getContactListRepository(c)
            // Same lazy creation as the bulk details branch; both branches read and fill the same
            // AppServices field.
            var messageCleanup = AppServices.messageCleanupRepository
            if (messageCleanup == null) {
                messageCleanup = MessageCleanupRepository(AppServices.getApiClient(c))
                AppServices.messageCleanupRepository = messageCleanup
            }
            val contactRepo = AppServices.getContactRepository(c)
            val messageRepo = AppServices.getMessageRepository(c)
            // The action and query use cases are built once here and shared by the loader below,
            // while queryUseCase1 goes only to the factory.
            val actionUseCase = MessageActionUseCase(messageRepo, 4)
            val queryUseCase = MessageQueryUseCase(messageRepo, 3)
            val contactUseCase = ContactUseCase(contactRepo, 2)
            val messageUseCase = MessageUseCase(messageRepo, 1)
            val queryUseCase1 = MessageQueryUseCase(messageRepo, 5)
            val chatContacts = ChatContactsUseCase(contactListRepo, chatRepo)
            val loader = MessageDetailsLoader().apply {
                userRepository = userRepo
                contactListRepository = contactListRepo
                chatRepository = chatRepo
                messageCleanupRepository = messageCleanup
                queryUseCase = queryUseCase
                actionUseCase = actionUseCase
                defaultDispatcher = h0_2.b
            }
            val factory = MessageDetailsViewModelFactory(
                messageId,
                isReply,
                contactUseCase,
                messageUseCase,
                queryUseCase1,
                chatContacts,
                loader,
            )
            ViewModelLoader(h, factory)
                .obtain(MessageDetailsViewModel::class.java, "MessageDetailsViewModel") as MessageDetailsViewModel
        }
        5 -> createViewModelFactory()
        6 -> createDetails()
        7 -> {
            val f: Fragment = source as AccountDetailsFragment
            val repo = AppServices.getUserRepository(f.requireContext())
            val factory = AccountDetailsViewModelFactory(
                repo,
                UserFlowUseCase(repo, 1),
                UserDataUseCase(repo, 0),
            )
            ViewModelLoader(f, factory)
                .obtain(AccountDetailsViewModel::class.java, "AccountDetailsViewModel") as AccountDetailsViewModel
        }
        8 -> {
            val h: Fragment = source as ChangePasswordFragment
            val c = h.requireContext()
            val userRepo = AppServices.getUserRepository(c)
            val factory = ChangePasswordViewModelFactory(
                UserDataUseCase(userRepo, 3)
            )
            ViewModelLoader(h, factory)
                .obtain(ChangePasswordViewModel::class.java, "ChangePasswordViewModel") as ChangePasswordViewModel
        }
        9 -> {
            val h: Fragment = source as EditAccountFragment
            val c = h.requireContext()
            val repo = AppServices.getUserRepository(c)
            val factory = EditAccountViewModelFactory(
                repo,
                UserUseCase(repo, 2),
                UserFlowUseCase(repo, 1),
                UserDataUseCase(repo, 0),
                UserUseCase(repo, 1),
            )
            ViewModelLoader(h, factory)
                .obtain(EditAccountViewModel::class.java, "EditAccountViewModel") as EditAccountViewModel
        }
        10 -> {
            val h: Fragment = source as MyDataFragment
            val c = h.requireContext()
            val repo = AppServices.getUserRepository(c)
            val messages = AppServices.getMessageRepository(c)
            val chats = AppServices.getChatRepository(c)
            var dataExport = AppServices.dataExportRepository
            // Created once and stored in AppServices, so later calls reuse the same instance.
            if (dataExport == null) {
                dataExport = DataExportRepository(AppServices.getApiClient(c))
                AppServices.dataExportRepository = dataExport
            }
            val factory = MyDataViewModelFactory(
                repo,
                MessageActionUseCase(messages, 3),
                ChatUseCase(chats, 0),
                ObserveUseCase(dataExport),
            )
            ViewModelLoader(h, factory)
                .obtain(MyDataViewModel::class.java, "MyDataViewModel") as MyDataViewModel
        }
        11 -> createDetails()
        12 -> {
            val f = source as TemplateDetailsFragment
            val c = f.requireContext()
            val key = f.args.value
            val templates = AppServices.getTemplateRepository(c)
            val delete = DeleteUseCase(templates)
            val factory = TemplateDetailsViewModelFactory(key.templateId, templates, delete)
            ViewModelLoader(f, factory)
                .obtain(TemplateDetailsViewModel::class.java, "TemplateDetailsViewModel") as TemplateDetailsViewModel
        }
        13 -> createViewModelFactory()
        14 -> w6.c_2.F(source as Array<Any?>)
        // Returns source unchanged.
        15 -> source
        16 -> {
            val serializer = source as te.e_2
            val descriptor = oe.c_2.b(
                "kotlinx.serialization.Polymorphic",
                ue.c_2.a,
                arrayOf<ue.g_2>(),
                SwitchLambda(14, serializer),
            )
            ue.b_2(descriptor, serializer.a)
        }
        17 -> {
            val descriptor = source as ue.h_2
            a0_2.l(descriptor, descriptor.k)
        }
        18 -> loadCertificatesOrEntries()

        else -> loadCertificatesOrEntries()
    }
}
