package app.callbacks

import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.telephony.TelephonyManager
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.protobuf.l1_2
import androidx.lifecycle.d2_2
import androidx.lifecycle.n1_2
import androidx.lifecycle.z1_2
import androidx.navigation.fragment.NavHostFragment
import autocomplete.ContactPagingSource
import app.contacts.autocomplete.ContactSearchViewModel
import base.FunctionBase
import base.TypeReflection
import bitmaps.BitmapConfigs
import blocked.BlockedContactPagingSource
import app.blocked.BlockedContactsViewModel
import blockedcontacts.AddBlockedViewModel
import blockedcontacts.AddBlockedViewModelFactory
import bundles.BundleHelpers
import app.chat.ChatsMediator
import app.chat.ChatsPagingSource
import app.chat.ChatsViewModel
import collections.CollectionHelpers
import collections.ElementDeque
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
import app.work.store.ViewModelProvider
import compat.ColorSpaceCompat
import app.contacts.details.ContactDetailsViewModel
import app.contacts.details.ContactDetailsViewModelFactory
import contactedit.EditContactViewModel
import contactedit.EditContactViewModelFactory
import contactselection.SelectContactsViewModels
import contactusecases.ContactActionUseCase
import contactusecases.ContactQueryUseCase
import core.Buffering
import core.Cancellable
import dao.ChatsQuerySource
import dao.ContactNotesQuerySource
import app.data.ResourcePagingSource
import decode.BitmapDecoder
import decode.DecodeResult
import decode.DecodeUtils
import decode.ExceptionCatchingSource
import decode.ExifData
import decode.ExifInputStream
import decode.ExifSupport
import decode.ResourceMetadata
import app.auth2.AppServices
import editlist.EditListFragmentArgs
import editlist.EditListViewModelFactory
import exif.ExifReader
import functions.ZeroArgFunction
import holder.Holder
import app.contacts2.DeleteListContactsUseCase
import app.listdetails.ListDetailsViewModel
import app.listdetails.ListDetailsViewModelFactory
import listusecases.ListUseCase
import app.media.preview.MediaPreviewFragmentArgs
import app.media.preview.MediaPreviewViewModelFactory
import navfragment.DialogNavigator
import navfragment.FragmentScreenNavigator
import navigation.BackStackEntryState
import navigation.GraphInflater
import navigation.HostNavigationController
import navigation.NavigationController
import navigation.NavigationViewModel
import app.contacts.notedetails.NoteDetailsFragmentArgs
import app.contacts.notedetails.NoteDetailsViewModelFactory
import app.contacts.notes.NotesViewModel
import paging.FetcherSnapshot
import paging.FetcherState
import paging.LoadType
import paging.LoadTypeEvent
import paging.PageEvent
import paging.PagingDiffer
import paging.PagingSource
import paging.QueryPool
import room.Database
import runtime.SerializerLookup
import app.location.observers.BaseFragment
import app.ui.common.BaseSearchFragment
import sizes.Dimensions
import sizing.DimensionMath
import sqlite.FrameworkOpenHelper
import sqlite.OpenHelper
import statement.SharedStatement
import support.UserUseCase
import obbefen.com.textmagicmessenger.R
import app.unsubs.UnsubsViewModel
import unsubscribed.UnsubscribedContactPagingSource
import app.upload.UploadFileDialogFragment
import app.upload.UploadViewModelFactory
import usecases.ContactUseCase
import util.StdHelpers
import java.io.File
import java.util.Locale

/**
 * Zero-argument callback whose body is selected by [kind]; [source] is the object that body works on.
 */
class NavControllerLazyKt(
    val kind: Int,
    val source: Any?,
) : FunctionBase(0), ZeroArgFunction {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val file = (source as FileDataStore).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                // The set of active paths is shared, so the check and the insert must happen under
                // one lock. A second store on the same absolute path throws here instead of
                // writing to the file alongside the first. Paths are compared as absolute, not
                // canonical, strings.
                synchronized(FileDataStore.activeFilesLock) {
                    val activeFiles = FileDataStore.activeFiles
                    if (activeFiles.contains(absolutePath)) {
                        throw IllegalStateException(
                            ("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).").toString()
                        )
                    }
                    activeFiles.add(absolutePath)
                }
                file
            }

            1 -> {
                updateState()
                Unit
            }

            2 -> n1_2.e(source as d2_2)

            3 -> {
                val controller = source as NavigationController
                GraphInflater(controller.context, controller.navigatorProvider)
            }

            4 -> {
                val fragment = source as NavHostFragment
                // Creation needs a context, so it has to wait until the fragment is attached.
                val context = fragment.context
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val controller: NavigationController = HostNavigationController(context)
                // The controller's lifecycle observer is moved from any previous owner to this
                // fragment, so it is never registered on two lifecycles.
                if (fragment != controller.lifecycleOwner) {
                    val owner = controller.lifecycleOwner
                    val observer = controller.lifecycleObserver
                    if (owner != null) {
                        val lifecycle = owner.lifecycle
                        if (lifecycle != null) {
                            lifecycle.c(observer)
                        }
                    }
                    controller.lifecycleOwner = fragment
                    fragment.lifecycle.a(observer)
                }
                val viewModelStore = fragment.viewModelStore
                val currentViewModel = controller.viewModel
                val factory = NavigationViewModel.FACTORY
                // The controller must use the NavigationViewModel held in the fragment's store. A
                // different instance can only be swapped in while the back stack is still empty.
                if (currentViewModel != (ViewModelProvider(viewModelStore, factory, 0).get(NavigationViewModel::class.java) as NavigationViewModel)) {
                    if (!controller.backQueue.isEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    controller.viewModel = ViewModelProvider(viewModelStore, factory, 0).get(NavigationViewModel::class.java) as NavigationViewModel
                }
                val navigators = controller.navigatorProvider
                val dialogContext = fragment.requireContext()
                val dialogFragmentManager = fragment.childFragmentManager
                navigators.add(DialogNavigator(dialogContext, dialogFragmentManager))
                val fragmentContext = fragment.requireContext()
                val fragmentManager = fragment.childFragmentManager
                val id = fragment.id
                // A fragment with no id (0 or -1) has its navigators use the default container id.
                val containerId = if (id == 0 || id == -1) R.id.nav_host_fragment_container else id
                navigators.add(FragmentScreenNavigator(fragmentContext, fragmentManager, containerId))
                val bundle = fragment.savedStateRegistry.a("android-support-nav:fragment:navControllerState")
                // Saved navigator state, back stack, per-destination ids and the deep-link flag
                // are put back before any graph is set below.
                if (bundle != null) {
                    bundle.classLoader = context.classLoader
                    controller.navigatorStateToRestore = bundle.getBundle("android-support-nav:controller:navigatorState")
                    controller.backStackToRestore = bundle.getParcelableArray("android-support-nav:controller:backStack")
                    val backStackStates = controller.backStackStates
                    backStackStates.clear()
                    val intArray = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                    val stringArrayList = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                    // Destination ids and back stack ids are parallel lists paired by index, and
                    // both must be present.
                    if (intArray != null && stringArrayList != null) {
                        var i = 0
                        for (destId in intArray) {
                            controller.backStackMap[destId] = stringArrayList[i]
                            i++
                        }
                    }
                    val stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (stateIds != null) {
                        for (stateId in stateIds) {
                            val parcelableArray = bundle.getParcelableArray("android-support-nav:controller:backStackStates:" + stateId)
                            if (parcelableArray != null) {
                                val length = parcelableArray.size
                                // The deque is sized to the saved array. An empty array shares the
                                // empty element storage instead of allocating.
                                val deque = ElementDeque(0)
                                val elementData: Array<Any?>
                                if (length == 0) {
                                    elementData = ElementDeque.EMPTY_ELEMENT_DATA
                                } else {
                                    if (length <= 0) {
                                        throw IllegalArgumentException("Illegal Capacity: " + length)
                                    }
                                    elementData = arrayOfNulls(length)
                                }
                                deque.elementData = elementData
                                val iterator = StdHelpers.iterate(parcelableArray)
                                while (iterator.hasNext()) {
                                    deque.addLast(iterator.next() as BackStackEntryState)
                                }
                                backStackStates[stateId] = deque
                            }
                        }
                    }
                    controller.deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                fragment.savedStateRegistry.c("android-support-nav:fragment:navControllerState", androidx.activity.f_2(3, controller))
                val graphBundle = fragment.savedStateRegistry.a("android-support-nav:fragment:graphId")
                if (graphBundle != null) {
                    fragment.k = graphBundle.getInt("android-support-nav:fragment:graphId")
                }
                fragment.savedStateRegistry.c("android-support-nav:fragment:graphId", androidx.activity.f_2(4, fragment))

                val graphId = fragment.k
                // A graph id that is already held takes priority over one from the arguments, and
                // it is set with no start arguments. If neither id is non-zero, no graph is set.
                if (graphId != 0) {
                    controller.setGraph((controller.navInflater.value as GraphInflater).inflate(graphId), null)
                } else {
                    val fragmentArguments = fragment.arguments
                    val argumentGraphId = if (fragmentArguments != null) fragmentArguments.getInt("android-support-nav:fragment:graphId") else 0
                    val startDestinationArgs =
                        if (fragmentArguments != null) fragmentArguments.getBundle("android-support-nav:fragment:startDestinationArgs") else null
                    if (argumentGraphId != 0) {
                        controller.setGraph((controller.navInflater.value as GraphInflater).inflate(argumentGraphId), startDestinationArgs)
                    }
                }
                controller
            }

            5 -> {
                // Only a refresh event that is the latest event is returned. A newer event of any
                // other kind gives null.
                val event = CollectionHelpers.lastOrNull(((source as FetcherSnapshot).holder.state as FetcherState).events.snapshot()) as PageEvent?
                if (event != null && event is LoadTypeEvent) {
                    if (event.loadType == LoadType.REFRESH) {
                        return event
                    }
                }
                null
            }

            6 -> {
                updateState()
                Unit
            }

            7 -> {
                updateState()
                Unit
            }

            8 -> {
                val sharedStatement = source as SharedStatement
                val query = sharedStatement.createQuery()
                (sharedStatement.database as Database).compileStatement(query)
            }

            9 -> {
                val frameworkHelper = source as FrameworkOpenHelper
                val helper: SQLiteOpenHelper
                // A null name would make SQLiteOpenHelper open an in-memory database, so the
                // no-backup directory is only used for a named database.
                if (frameworkHelper.name != null && frameworkHelper.useNoBackupDirectory) {
                    val context = frameworkHelper.context
                    val noBackupFilesDir = context.noBackupFilesDir
                    val file = File(noBackupFilesDir, frameworkHelper.name)
                    helper = OpenHelper(
                        frameworkHelper.context,
                        file.absolutePath,
                        Holder(null),
                        frameworkHelper.callback,
                        frameworkHelper.allowDataLossOnRecovery
                    )
                } else {
                    helper = OpenHelper(
                        frameworkHelper.context,
                        frameworkHelper.name,
                        Holder(null),
                        frameworkHelper.callback,
                        frameworkHelper.allowDataLossOnRecovery
                    )
                }
                // The write-ahead logging setting is applied whichever path was built.
                helper.setWriteAheadLoggingEnabled(frameworkHelper.writeAheadLoggingEnabled)
                helper
            }

            10 -> {
                // Reads bounds and EXIF orientation first, then decodes with sampling and rotation applied.
                val decoder = source as BitmapDecoder
                val options = BitmapFactory.Options()
                val imageSource = decoder.imageSource
                val exceptionSource = ExceptionCatchingSource(imageSource.source())
                val bufferedSource = Buffering.buffer(exceptionSource)
                options.inJustDecodeBounds = true
                // peek() reads ahead without consuming, so the same buffered source can serve the
                // bounds pass, the EXIF read and the full decode in turn.
                BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
                // decodeStream reports a failure only by returning null. Errors caught by the
                // wrapping source are rethrown after each pass so the real cause is not lost.
                val boundsError = exceptionSource.exception as Exception?
                if (boundsError != null) {
                    throw boundsError
                }
                options.inJustDecodeBounds = false
                val outMimeType = options.outMimeType
                val policy = decoder.exifPolicy.ordinal
                // Ordinal 0 never reads EXIF. Ordinal 1 reads it only for MIME types listed as
                // supported. Ordinal 2 always reads it. Any other ordinal throws.
                val exifData = if (policy == 0) {
                    ExifData.NONE
                } else if (policy == 1 && (outMimeType == null || !ExifSupport.supportedMimeTypes.contains(outMimeType))) {
                    ExifData.NONE
                } else if (policy != 1 && policy != 2) {
                    throw l1_2(0)
                } else {
                    val exif = ExifReader(ExifInputStream(bufferedSource.peek().inputStream()))
                    val orientation = exif.orientation()
                    // In EXIF, orientations 2, 4, 5 and 7 are the mirrored ones. 4, 5 and 7 pair a
                    // mirror with 180, 270 and 90 degrees. 3, 6 and 8 are pure rotations, and 1 or
                    // unknown means no change.
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val degrees = when (exif.orientation()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    ExifData(degrees, flipped)
                }
                val exifError = exceptionSource.exception as Exception?
                if (exifError != null) {
                    throw exifError
                }
                options.inMutable = false
                val sdkInt = Build.VERSION.SDK_INT
                val decodeOptions = decoder.options
                if (sdkInt >= 26) {
                    val colorSpace = decodeOptions.colorSpace
                    if (colorSpace != null) {
                        ColorSpaceCompat.setPreferredColorSpace(options, colorSpace)
                    }
                }
                options.inPremultiplied = decodeOptions.premultipliedAlpha
                var preferredConfig = decodeOptions.config
                val rotationDegrees = exifData.rotationDegrees
                val isFlipped = exifData.isFlipped
                // A flipped or rotated image is redrawn below through a software Canvas, which
                // cannot draw a hardware bitmap. In that case, and when no config is given,
                // ARGB_8888 is decoded instead.
                if ((isFlipped || rotationDegrees > 0) && (preferredConfig == null || BitmapConfigs.isHardware(preferredConfig))) {
                    preferredConfig = Bitmap.Config.ARGB_8888
                }
                // RGB_565 has no alpha channel, so it is only substituted for JPEG input, where
                // there is no alpha to lose.
                if (decodeOptions.allowRgb565 && preferredConfig == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    preferredConfig = Bitmap.Config.RGB_565
                }
                // outConfig is read from the bounds pass and only exists from API 26. A source
                // that reports RGBA_F16 keeps that precision unless a hardware bitmap was
                // requested.
                options.inPreferredConfig = if (sdkInt >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 &&
                    preferredConfig != Bitmap.Config.HARDWARE
                ) Bitmap.Config.RGBA_F16 else preferredConfig
                val metadata = imageSource.metadata()
                val isResource = metadata is ResourceMetadata
                val context = decodeOptions.context
                val size = decodeOptions.size
                // A resource decoded at its original size is scaled from its own density to the
                // display density, with no sampling.
                if (isResource && size == Dimensions.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = (metadata as ResourceMetadata).density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    // If the bounds pass gave no usable size (0 or -1), the image is decoded
                    // unsampled and unscaled.
                    if (outWidth > 0) {
                        val outHeight = options.outHeight
                        if (outHeight > 0) {
                            val rotation = exifData.rotationDegrees
                            // The bitmap is rotated only after decoding, so a 90 or 270 degree
                            // image is measured in its displayed orientation. A stored 3000x4000
                            // image with rotation 90 counts as 4000x3000 against the target.
                            val srcWidth = if (rotation != 90 && rotation != 270) outWidth else outHeight
                            val srcHeight = if (rotation != 90 && rotation != 270) outHeight else outWidth
                            val scale = decodeOptions.scale
                            val dstWidth = if (size == Dimensions.ORIGINAL) srcWidth else DimensionMath.toPixels(size.width, scale)
                            val dstHeight = if (size == Dimensions.ORIGINAL) srcHeight else DimensionMath.toPixels(size.height, scale)
                            // Only powers of two are used for sampling. For a 4000x3000 source and
                            // a 1000x1000 target, the width gives 4 and the height gives 3, which
                            // becomes 2. Ordinal 0 keeps the smaller value (2) and ordinal 1 keeps
                            // the larger (4).
                            val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
                            val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)
                            var sampleSize = when (scale.ordinal) {
                                0 -> Math.min(widthRatio, heightRatio)
                                1 -> Math.max(widthRatio, heightRatio)
                                else -> throw l1_2(0)
                            }
                            // When the target is larger than the source, the division gives 0 and
                            // highestOneBit(0) is 0. For example, 500 / 1000 = 0. inSampleSize
                            // must be at least 1.
                            if (sampleSize < 1) {
                                sampleSize = 1
                            }
                            options.inSampleSize = sampleSize
                            val sample = sampleSize.toDouble()
                            // This is the leftover scale once sampling is done. With sample 2 the
                            // 4000x3000 source decodes at 2000x1500, so widthScale = 0.5 and
                            // heightScale ≈ 0.667. Ordinal 0 takes the larger value and ordinal 1
                            // the smaller, the opposite of the pick made for the sample size.
                            val widthScale = dstWidth / (srcWidth / sample)
                            val heightScale = dstHeight / (srcHeight / sample)
                            var multiplier = when (scale.ordinal) {
                                0 -> Math.max(widthScale, heightScale)
                                1 -> Math.min(widthScale, heightScale)
                                else -> throw l1_2(0)
                            }
                            // A multiplier above 1 would upscale past the sampled size. Allowing
                            // an inexact size caps it at 1, so the image is left smaller instead.
                            if (decodeOptions.allowInexactSize && multiplier > 1.0) {
                                multiplier = 1.0
                            }
                            options.inScaled = multiplier != 1.0
                            if (options.inScaled) {
                                if (multiplier > 1.0) {
                                    // BitmapFactory scales by inTargetDensity / inDensity, so the
                                    // multiplier is encoded as a density ratio. Int.MAX_VALUE
                                    // keeps rounding small: a multiplier of 1.5 gives inDensity =
                                    // round(2147483647 / 1.5) = 1431655765.
                                    options.inDensity = StdHelpers.roundToInt(Int.MAX_VALUE / multiplier)
                                    options.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    options.inDensity = Int.MAX_VALUE
                                    options.inTargetDensity = StdHelpers.roundToInt(Int.MAX_VALUE * multiplier)
                                }
                            }
                        } else {
                            options.inSampleSize = 1
                            options.inScaled = false
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                // The source is closed on both paths. On failure the original throwable is
                // rethrown once the close has run.
                var bitmap: Bitmap? = try {
                    BitmapFactory.decodeStream(bufferedSource.inputStream(), null, options)
                } catch (e: Throwable) {
                    try {
                        throw e
                    } finally {
                        StdHelpers.closeFinally(bufferedSource, e)
                    }
                }
                StdHelpers.closeFinally(bufferedSource, null)
                val decodeError = exceptionSource.exception as Exception?
                if (decodeError != null) {
                    throw decodeError
                }
                if (bitmap == null) {
                    throw IllegalStateException(
                        "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
                    )
                }
                // Setting the display density keeps the BitmapDrawable from rescaling the pixels
                // when it draws.
                bitmap.density = context.resources.displayMetrics.densityDpi
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        // The mirror is applied before the rotation, which matches the EXIF
                        // mirrored orientations 5 and 7 as flip plus 270 and flip plus 90 degrees.
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    // Rotating about the centre can move the image off the origin. A 400x300
                    // bitmap turned 90 degrees about (200,150) maps to (50,-50)-(350,350), so it
                    // is shifted by (-50,50) to land at (0,0)-(300,400).
                    matrix.mapRect(rect)
                    val left = rect.left
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }
                    val outputRotation = exifData.rotationDegrees
                    val width: Int
                    val height: Int
                    val outputConfig: Bitmap.Config
                    // A 90 or 270 degree rotation swaps the output width and height. A null config
                    // falls back to ARGB_8888.
                    if (outputRotation != 90 && outputRotation != 270) {
                        width = bitmap.width
                        height = bitmap.height
                        outputConfig = bitmap.config ?: Bitmap.Config.ARGB_8888
                    } else {
                        width = bitmap.height
                        height = bitmap.width
                        outputConfig = bitmap.config ?: Bitmap.Config.ARGB_8888
                    }
                    val outputBitmap = Bitmap.createBitmap(width, height, outputConfig)
                    Canvas(outputBitmap).drawBitmap(bitmap, matrix, DecodeUtils.paint)
                    // The unrotated decode is no longer needed once it has been drawn into the new
                    // bitmap.
                    bitmap.recycle()
                    bitmap = outputBitmap
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // The result counts as sampled when the image was downsampled or density-scaled in
                // either direction.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                DecodeResult(drawable, isSampled)
            }

            11 -> (source as ComponentActivity).viewModelStore

            12 -> createSource()
            13 -> createSource()
            14 -> createViewModel()
            15 -> createSource()
            16 -> {
                val fragment = source as AddBlockedFragment
                val context = fragment.requireContext()
                val userRepository = AppServices.userRepository(context)
                val contactRepository = AppServices.contactRepository(context)
                val contactUseCase = ContactUseCase(contactRepository, 1)
                val userUseCase = UserUseCase(userRepository)
                // The network country is preferred, with the default locale's country as the
                // fallback. Uppercasing with Locale.ROOT keeps locale-specific case rules, such as
                // Turkish dotted i, out of the code.
                val systemService = context.getSystemService("phone")
                var networkCountryIso: String? = (systemService as TelephonyManager).networkCountryIso
                if (networkCountryIso == null || networkCountryIso.length == 0) {
                    networkCountryIso = Locale.getDefault().country
                }
                val countryCode = networkCountryIso!!.uppercase(Locale.ROOT)
                val factory = AddBlockedViewModelFactory(countryCode, contactUseCase, userUseCase)
                // With an explicit key, repeated calls within the fragment's store return the same
                // ViewModel.
                ViewModelProvider(fragment, factory).getWithKey(AddBlockedViewModel::class.java, "AddBlockedViewModel") as AddBlockedViewModel
            }

            17 -> {
                val fragment = source as ContactDetailsFragment
                val contactId = fragment.args().contactId
                val context = fragment.requireContext()
                val fieldsRepository = AppServices.fieldsRepository(context)
                val contactRepository = AppServices.contactRepository(context)
                val contactUseCase = ContactUseCase(contactRepository, 2)
                val actionUseCase = ContactActionUseCase(contactRepository, 0)
                val secondActionUseCase = ContactActionUseCase(contactRepository, 3)
                val queryUseCase = ContactQueryUseCase(contactRepository, 5)
                val secondQueryUseCase = ContactQueryUseCase(contactRepository, 0)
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
                ViewModelProvider(fragment, factory).getWithKey(ContactDetailsViewModel::class.java, "ContactDetailsViewModel") as ContactDetailsViewModel
            }

            18 -> {
                val fragment = source as NewContactFragment
                val contactIdArg = fragment.args().contactId
                // A missing contact id becomes -1.
                val contactId = Integer.parseInt(contactIdArg ?: "-1")
                val phone = fragment.args().phone
                val context = fragment.requireContext()
                val userRepository = AppServices.userRepository(context)
                val listRepository = AppServices.listRepository(context)
                val fieldsRepository = AppServices.fieldsRepository(context)
                val contactRepository = AppServices.contactRepository(context)
                val systemService = context.getSystemService("phone")
                var networkCountryIso: String? = (systemService as TelephonyManager).networkCountryIso
                if (networkCountryIso == null || networkCountryIso.length == 0) {
                    networkCountryIso = Locale.getDefault().country
                }
                val countryCode = networkCountryIso!!.uppercase(Locale.ROOT)
                val contactUseCase = ContactUseCase(contactRepository, 2)
                val queryUseCase = ContactQueryUseCase(contactRepository, 2)
                val actionUseCase = ContactActionUseCase(contactRepository, 0)
                val userUseCase = UserUseCase(userRepository)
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
                ViewModelProvider(fragment, factory).getWithKey(EditContactViewModel::class.java, "EditContactViewModel") as EditContactViewModel
            }

            19 -> createViewModel()
            20 -> createSource()
            21 -> {
                val fragment = source as SelectMyContactsFragment
                val context = fragment.requireContext()
                val arguments = fragment.arguments
                SelectContactsViewModels.create(
                    context,
                    fragment,
                    (arguments ?: BundleHelpers.empty()).getBoolean("extra_filter_selected", true)
                )
            }

            22 -> createSource()
            23 -> {
                val fragment = source as ListDetailsFragment
                val listId = fragment.args().listId
                val context = fragment.requireContext()
                val userRepository = AppServices.userRepository(context)
                val listRepository = AppServices.listRepository(context)
                val contactRepository = AppServices.contactRepository(context)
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
                ViewModelProvider(fragment, factory).getWithKey(ListDetailsViewModel::class.java, "ListDetailsViewModel") as ListDetailsViewModel
            }

            24 -> createViewModel()
            25 -> createSource()
            26 -> {
                val fragment = source as BaseFragment
                val active = fragment.isActive()
                androidx.fragment.app.q0_2(3, fragment, active)
            }

            27 -> {
                updateState()
                Unit
            }

            28 -> createSource()

            else -> createViewModel()
        }
    }

    fun createSource(): PagingSource<*, *> {
        return when (kind) {
            12 -> {
                val mediator = source as ChatsMediator
                val closed = mediator.type == "type_closed"
                val chatsRepo = mediator.chatsRepo
                val pagingSource: ChatsQuerySource
                if (closed) {
                    val chatDao = chatsRepo.database.chatDao()
                    // Closed chats have status 'c', and the other branch takes every other status.
                    // Both list pinned chats first, then the most recently updated.
                    val query = QueryPool.acquire(0, "SELECT * FROM chats WHERE status='c' ORDER BY pinned DESC, updatedAt DESC")
                    val database = chatDao.database
                    val tableNames = arrayOf("chats")
                    pagingSource = ChatsQuerySource(chatDao, query, database, tableNames, 1)
                } else {
                    val chatDao = chatsRepo.database.chatDao()
                    val query = QueryPool.acquire(0, "SELECT * FROM chats WHERE status!='c' ORDER BY pinned DESC, updatedAt DESC")
                    val database = chatDao.database
                    val tableNames = arrayOf("chats")
                    pagingSource = ChatsQuerySource(chatDao, query, database, tableNames, 0)
                }
                pagingSource
            }
            13 -> {
                val viewModel = source as ChatsViewModel
                val chatsRepo = viewModel.chatsRepo
                // The query is read once here. A later change to the state only takes effect in a
                // newly created source.
                val query = viewModel.stateFlowSource.value as String
                val type = viewModel.type
                ChatsPagingSource(chatsRepo, type, query)
            }
            15 -> {
                val viewModel = source as BlockedContactsViewModel
                val contactRepo = viewModel.contactRepo
                val query = viewModel.stateFlowSource.value as String
                BlockedContactPagingSource(contactRepo, query)
            }
            20 -> {
                val viewModel = source as NotesViewModel
                val noteDao = viewModel.contactRepo.database.contactNoteDao()
                val query = QueryPool.acquire(1, "SELECT * FROM contact_notes WHERE contactId=? ORDER BY id DESC")
                // SQLite bind indices start at 1, and this query has one placeholder.
                query.bindLong(1, viewModel.contactId.toLong())
                val database = noteDao.database as Database
                val tableNames = arrayOf("contact_notes")
                ContactNotesQuerySource(noteDao, query, database, tableNames, 2)
            }
            22 -> {
                val viewModel = source as UnsubsViewModel
                val contactRepo = viewModel.contactRepo
                val query = viewModel.stateFlowSource.value as String
                UnsubscribedContactPagingSource(contactRepo, query)
            }
            25 -> {
                val viewModel = source as ContactSearchViewModel
                val contactRepo = viewModel.contactRepo
                val query = viewModel.queryState.value as String
                ContactPagingSource(contactRepo, query)
            }
            else -> source as ResourcePagingSource
        }
    }

    fun updateState() {
        when (kind) {
            1 -> (source as androidx.lifecycle.k_2).m = null
            6 -> (source as Cancellable).cancel(null)
            7 -> (source as PagingDiffer).refreshSignal.tryEmit(Unit)
            else -> {
                val fragment = source as BaseSearchFragment
                val size = fragment.listAdapter().snapshot().size()
                // hasItems stays true unless the adapter reports no items. The snapshot size only
                // sets the fragment's own flag.
                var hasItems = true
                fragment.hasItems = size > 0
                val currentCount = (fragment.searchState().countState.value as Number).toInt()
                val itemCount = fragment.listAdapter().itemCount()
                // The count is written only when it differs from the adapter's. The
                // compare-and-set loop repeats until no concurrent write slips in between the read
                // and the write.
                if (currentCount != itemCount) {
                    val countState = fragment.searchState().countState
                    // Retries until the count is swapped in atomically.
                    while (true) {
                        val current = countState.value
                        if (countState.compareAndSet(current, itemCount)) {
                            break
                        }
                    }
                }
                if (fragment.listAdapter().itemCount() <= 0) {
                    hasItems = false
                }
                // The non-empty state is written only when it disagrees, using the same retry
                // loop.
                if ((fragment.searchState().nonEmpty.value as Boolean) != hasItems) {
                    val nonEmptyState = fragment.searchState().nonEmptyState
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

    fun createViewModel(): z1_2 {
        return when (kind) {
            14 -> {
                val json = AppServices.json()
                val args = (source as MediaPreviewFragment).args.value as MediaPreviewFragmentArgs
                val media = json.decodeFromString(
                    SerializerLookup.serializer(json.serializersModule, TypeReflection.typeOf(Media::class.java)),
                    args.media
                ) as Media
                MediaPreviewViewModelFactory(media)
            }
            19 -> {
                val fragment = source as NoteDetailsFragment
                val context = fragment.requireContext()
                val contactRepository = AppServices.contactRepository(context)
                val args = fragment.args
                val noteArgs = args.value as NoteDetailsFragmentArgs
                val contactArgs = args.value as NoteDetailsFragmentArgs
                val noteId = noteArgs.noteId
                val contactId = contactArgs.contactId
                NoteDetailsViewModelFactory(noteId, contactId, contactRepository)
            }
            24 -> {
                val fragment = source as EditListFragment
                val context = fragment.requireContext()
                val listRepository = AppServices.listRepository(context)
                val listUseCase = ListUseCase(listRepository, 1)
                val secondListUseCase = ListUseCase(listRepository, 0)
                val listId = (fragment.args.value as EditListFragmentArgs).listId
                EditListViewModelFactory(listId, listRepository, listUseCase, secondListUseCase)
            }
            else -> {
                val context = (source as UploadFileDialogFragment).requireContext()
                val messageRepository = AppServices.messageRepository(context)
                UploadViewModelFactory(messageRepository, 0)
            }
        }
    }
}
