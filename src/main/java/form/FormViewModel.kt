package form

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A form whose save is enabled once its required texts are filled and an item other than the
 * stored [FormState.selectedId] is chosen (ResumableLambda 15).
 */
class FormViewModel : ViewModel() {
    @JvmField val formState = MutableStateFlow(FormState())
}

/** The stored form: the id of the item chosen when it was loaded. */
data class FormState(val selectedId: Int = 0)
