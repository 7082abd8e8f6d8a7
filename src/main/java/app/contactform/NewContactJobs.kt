/*
 * Drives the contact form from its view model's formState. NewContactScreenJob runs
 * ContactScreenLauncher only while the form's view is at least STARTED. Each Observe job reads one
 * slice of the state, taken either through IndexedFlowDelegate with an index or through
 * flatMapLatest on a nested flow, and hands each value to a handler. Every job uses collectLatest,
 * so a new value cancels any handling of the previous one that is still running.
 * ObserveSaveStateJob navigates away after a successful save, and ObserveFormStateJob keeps
 * fragment.isPhoneValid and the menu in step with the number's validation.
 */
package app.contactform

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import app.contacts.details.IndexedFlowDelegate
import app.entity.serializers.SuccessResult
import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment
import com.obbefen.app.core.entity.Contact
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * The handler objects are cast to this type so collectLatest accepts them; the cast is unchecked,
 * so a handler of another shape fails only when it is called.
 */
private typealias Step = suspend (Any?) -> Unit

/** The contact form's collectors, run while its view is started. */
class NewContactScreenJob(
    private val fragment: NewContactFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The block is cancelled when the view drops below STARTED and is started again when the
        // view comes back, so stopped views get no updates; this call suspends until the view
        // lifecycle is destroyed.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            (ContactScreenLauncher(fragment, null) as suspend (CoroutineScope) -> Unit).invoke(this)
        }
    }
}

/** Shows the photo picked or stored for the contact. */
class ObserveAvatarJob(private val fragment: NewContactFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * distinctUntilChanged keeps an unchanged value from reloading the same avatar.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        IndexedFlowDelegate(fragment.createViewModel().formState, 6).distinctUntilChanged().collectLatest(ContactAvatarUpdater(fragment, null) as Step)
}

/** Shows the flag of the phone number's region. */
class ObserveNameJob(private val fragment: NewContactFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Each new form state switches to its own phoneNumberFormatState flow and drops the previous
     * one.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().formState.flatMapLatest { it.phoneNumberFormatState as kotlinx.coroutines.flow.Flow<Any?> }
            .collectLatest(ContactNameUpdater(fragment, null) as Step)
}

/** Shows the custom fields. */
class ObserveFieldsJob(private val fragment: NewContactFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        IndexedFlowDelegate(fragment.createViewModel().formState, 8).collectLatest(ShowContactsLambda(fragment, null) as Step)
}

/** Leaves the form when the contact to edit cannot be loaded. */
class ObserveEventsJob(private val fragment: NewContactFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        IndexedFlowDelegate(fragment.createViewModel().formState, 9).distinctUntilChanged().collectLatest(HandleResultLambda(fragment, null) as Step)
}

/** After a save: a new contact opens its details, an edited one returns to them. */
class ObserveSaveStateJob(private val fragment: NewContactFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * distinctUntilChanged keeps an equal result from navigating a second time.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        IndexedFlowDelegate(fragment.createViewModel().formState, 5).distinctUntilChanged().collectLatest { result ->
            if (result !is SuccessResult<*>) return@collectLatest
            // Idle, loading and error results are ignored; only a success leaves the form.
            val navController = NavHostFragment.findNavController(fragment)
            val saved = result.data as? Contact
            // A contactId below 0 means a new contact, since the view model uses -1 when no id
            // could be parsed; it opens its details only when the result holds the stored Contact,
            // and otherwise the screen just goes back.
            if (fragment.createViewModel().contactId < 0 && saved != null) {
                navController.navigate(ToContactDetailsAction(saved.id, fragment.navArgs.back))
            } else {
                navController.navigateUp()
            }
        }
}

/** Shows the number of lists picked, and refreshes the save item as the number becomes valid. */
class ObserveFormStateJob(private val fragment: NewContactFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val formState = fragment.createViewModel().formState
        // This is launched as a child so that it runs next to the validation collector below,
        // which suspends; both end when scope is cancelled.
        scope.launch { IndexedFlowDelegate(formState, 10).collectLatest(ContactCountUpdater(fragment, null) as Step) }
        // A null or non-Boolean value counts as invalid, and isPhoneValid is set before the menu
        // is invalidated.
        formState.flatMapLatest { it.phoneNumberValidationState as kotlinx.coroutines.flow.Flow<Any?> }
            .distinctUntilChanged()
            .collectLatest { valid ->
                fragment.isPhoneValid = valid == true
                (InvalidateMenuLambda(fragment, null) as Step).invoke(valid)
            }
    }
}
