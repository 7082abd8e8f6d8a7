/*
 * Serves as a data-binding InverseBindingListener whose behaviour depends on an integer kind, with
 * payload holding whatever object that kind works on. The constructors fix the kind: repository
 * overloads pick 14, 15, 17 or 18, the no-argument form picks 22, and the single-int form gives
 * kind 24 an empty LinkedHashSet. onChange reads the text of a binding's input view and writes it
 * into the matching flow of that binding's view model. provideSdkToken treats payload as a
 * UserRepository.
 */
package app.notifications

import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.AttachmentInputBindingImpl
import app.binding.CustomFieldBindingImpl
import app.data.ScheduledMessageRepository as SyncRepository
import app.data.MessageRepository as SessionRepository
import app.data.UserRepository
import app.data.ContactRepository
import app.databinding2.ChatInputBindingImpl
import app.login.databinding.LoginLayoutBinding
import app.login.databinding.LoginQuestionBindingImpl
import app.mydata.ui.PasswordBinding
import app.templates.binding.EditBindingImpl
import editlist.EditListUiState
import com.obbefen.app.core.entity.AuthUser
import java.util.LinkedHashSet
import kotlinx.coroutines.flow.first

class NotificationParams : InverseBindingListener {
    /**
     * Its type must match kind: every cast in onChange and provideSdkToken assumes the type for
     * that kind and throws ClassCastException when it does not match.
     */
    @JvmField var payload: Any? = null
    /**
     * This is fixed at construction and chooses the branch onChange takes.
     */
    val kind: Int

    /**
     * Kind 22 has no branch of its own in onChange. Its payload starts null and must be an
     * EditBindingImpl before onChange reaches the else cast.
     */
    constructor() {
        this.kind = 22
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kind 24 gets a fresh payload here. Any other kind starts with null.
        this.payload = when (kind) {
            24 -> LinkedHashSet<Any>()
            else -> null
        }
    }

    /**
     * This accepts any kind with any payload, so the caller must pair them correctly.
     */
    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Kind 15 is the pairing that provideSdkToken's UserRepository cast expects.
     */
    constructor(repository: UserRepository) {
        this.kind = 15
        this.payload = repository
    }

    constructor(repository: SessionRepository) {
        this.kind = 18
        this.payload = repository
    }

    constructor(repository: SyncRepository) {
        this.kind = 17
        this.payload = repository
    }

    /** Holds the contacts repository for the select-contacts pages (read back through payload). */
    constructor(repository: ContactRepository) {
        this.kind = 14
        this.payload = repository
    }

    /**
     * Each branch gets the view's current text and follows the nullable chain from binding to
     * target flow. A null link anywhere ends the branch without writing anything.
     */
    override fun onChange() {
        when (kind) {
            9 -> {
                val text = TextViewBindingAdapter.getTextString((payload as LoginLayoutBinding).passwordInput)
                val it = (payload as LoginLayoutBinding).viewModel
                if (it != null) {
                    val passwordState = it.password
                    if (passwordState != null) {
                        passwordState.value = text
                    }
                }
            }
            // The answer input's text goes into the view model's message flow.
            10 -> {
                val text = TextViewBindingAdapter.getTextString((payload as LoginQuestionBindingImpl).answerInput)
                val it = (payload as LoginQuestionBindingImpl).viewModel
                if (it != null) {
                    val message = it.message
                    if (message != null) {
                        message.value = text
                    }
                }
            }
            // The state's value is cast to EditListUiState? before its listName flow is written.
            11 -> {
                val text = TextViewBindingAdapter.getTextString((payload as AttachmentInputBindingImpl).textInput)
                val it = (payload as AttachmentInputBindingImpl).mViewModel
                if (it != null) {
                    val uiState = it.state
                    if (uiState != null) {
                        val state = uiState.value as EditListUiState?
                        if (state != null) {
                            val listName = state.listName
                            if (listName != null) {
                                listName.value = text
                            }
                        }
                    }
                }
            }
            // Here the target flow hangs directly off the binding, one level shorter than the
            // other branches.
            12 -> {
                val text = TextViewBindingAdapter.getTextString((payload as CustomFieldBindingImpl).input)
                val customField = (payload as CustomFieldBindingImpl).mCustomField
                if (customField != null) {
                    customField.value = text
                }
            }
            // The text of the view the binding calls emailInput is written into the state's
            // newPassword flow.
            19 -> {
                val text = TextViewBindingAdapter.getTextString((payload as PasswordBinding).emailInput)
                val it = (payload as PasswordBinding).viewModel
                if (it != null) {
                    val uiState = it.uiState
                    if (uiState != null) {
                        val state = uiState.value
                        if (state != null) {
                            val newPassword = state.newPassword
                            if (newPassword != null) {
                                newPassword.value = text
                            }
                        }
                    }
                }
            }
            // textFlow holds a SpannableStringBuilder, so the plain text is wrapped in a new one.
            16 -> {
                val text = TextViewBindingAdapter.getTextString((payload as ChatInputBindingImpl).messageInput)
                val it = (payload as ChatInputBindingImpl).viewModel
                if (it != null) {
                    val uiState = it.state
                    if (uiState != null) {
                        val state = uiState.value
                        if (state != null) {
                            val templateText = state.textFlow
                            if (templateText != null) {
                                templateText.value = android.text.SpannableStringBuilder(text)
                            }
                        }
                    }
                }
            }
            else -> {
                // Every kind without its own branch, including 14, 15, 17, 18, 22 and 24, ends up
                // here and casts payload to EditBindingImpl.
                val text = TextViewBindingAdapter.getTextString((payload as EditBindingImpl).nameInput)
                val it = (payload as EditBindingImpl).uiState
                if (it != null) {
                    val uiState = it.contentFlow
                    if (uiState != null) {
                        val state = uiState.value
                        if (state != null) {
                            val name = state.name
                            if (name != null) {
                                name.value = text
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This suspends until the repository's user flow emits its first value. It returns null when
     * either the user or the user's country is null.
     */
    suspend fun provideSdkToken(): String? {
        val user: AuthUser? = (payload as UserRepository).repository.user.first()
        return user?.country?.id
    }
}
