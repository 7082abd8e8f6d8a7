/*
 * Copies text from a bound input field into the matching view-model state flow whenever the
 * binding reports a change. The type field selects which binding class target is cast to and which
 * flow receives the text. formatAmount is separate: it obtains an AuthUser through a
 * PrefetchCoroutine and puts that user's currency symbol in front of a formatted number.
 */
package app.swipe;

import app.data.CacheDatabaseHolder;
import app.data.ContactRepository;
import app.data.MessageCleanupRepository;
import app.data.UserRepository;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import com.obbefen.app.core.entity.AuthUser;
import com.obbefen.app.core.entity.Currency;
import com.obbefen.app.templates.edit.EditUiState;

import app.usecase.PrefetchCoroutine;

import app.templates.edit.TemplateEditViewModel;

import java.util.Locale;

import blockedcontacts.AddBlockedUiState;
import blockedcontacts.AddBlockedViewModel;

import app.contacts3.AppDependencies;

import app.notes.edit.EditNoteUiState;
import app.notes.edit.EditNoteViewModel;

import app.login.databinding.LoginLayoutBinding;
import app.login.LoginViewModel;

import app.binding.NoteInputBindingImpl;
import app.binding.PhoneNumberBindingImpl;

import app.ui.binding.ProgressInputBinding;

import app.customfields.edit.EditCustomFieldViewModel;
import app.customfields.edit.EditTagUiState;

import app.templates.binding.EditBindingImpl;

public final class MultiCallback implements InverseBindingListener {
    /**
     * Object the callback acts on; onChange casts it according to type, so the two must match.
     */
    public Object target;
    /**
     * Values 18, 19, 20 and 23 each pick one binding in onChange; any other value takes the
     * default branch.
     */
    public int type;

    @Override
    public void onChange() {
        // Each branch reads the field's text, then walks a null-checked chain from binding to view
        // model to flow to field; a null link drops the text with no error.
        switch (type) {
            case 18: {
                // Case 18 writes the login view model's username flow directly, with no uiState
                // step.
                final String text = TextViewBindingAdapter.getTextString(((LoginLayoutBinding) target).emailInput);
                final LoginViewModel viewModel = ((LoginLayoutBinding) target).viewModel;
                if (viewModel != null) {
                    final MutableStateFlow flow = viewModel.username;
                    if (flow != null) {
                        flow.setValue(text);
                    }
                }
                break;
            }
            case 19: {
                final String text = TextViewBindingAdapter.getTextString(((PhoneNumberBindingImpl) target).phoneNumberInput);
                final AddBlockedViewModel viewModel = ((PhoneNumberBindingImpl) target).mViewModel;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.uiState;
                    if (flow != null) {
                        // uiState is read at change time, so the text goes into whichever state
                        // object the flow holds at that moment.
                        final AddBlockedUiState uiState = (AddBlockedUiState) flow.getValue();
                        if (uiState != null) {
                            final MutableStateFlow phoneNumber = uiState.phoneNumber;
                            if (phoneNumber != null) {
                                phoneNumber.setValue(text);
                            }
                        }
                    }
                }
                break;
            }
            case 20: {
                final String text = TextViewBindingAdapter.getTextString(((NoteInputBindingImpl) target).noteInput);
                final EditNoteViewModel viewModel = ((NoteInputBindingImpl) target).mViewModel;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.uiState;
                    if (flow != null) {
                        final EditNoteUiState uiState = (EditNoteUiState) flow.getValue();
                        if (uiState != null) {
                            final MutableStateFlow content = uiState.content;
                            if (content != null) {
                                content.setValue(text);
                            }
                        }
                    }
                }
                break;
            }
            case 23: {
                final String text = TextViewBindingAdapter.getTextString(((ProgressInputBinding) target).editText);
                final EditCustomFieldViewModel viewModel = ((ProgressInputBinding) target).state;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.uiState;
                    if (flow != null) {
                        final EditTagUiState uiState = (EditTagUiState) flow.getValue();
                        if (uiState != null) {
                            final MutableStateFlow tagName = uiState.tagName;
                            if (tagName != null) {
                                tagName.setValue(text);
                            }
                        }
                    }
                }
                break;
            }
            // Any type other than 18, 19, 20 or 23 lands here; the template view model's content
            // flow is reached through getContentFlow and getContent rather than through fields.
            default: {
                final String text = TextViewBindingAdapter.getTextString(((EditBindingImpl) target).contentInput);
                final TemplateEditViewModel viewModel = ((EditBindingImpl) target).uiState;
                if (viewModel != null) {
                    final StateFlow flow = viewModel.getContentFlow();
                    if (flow != null) {
                        final EditUiState value = (EditUiState) flow.getValue();
                        if (value != null) {
                            final MutableStateFlow content = value.getContent();
                            if (content != null) {
                                content.setValue(text);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-argument constructors fix type for their target class.
     */
    public MultiCallback(UserRepository target) {
        this.type = 22;
        this.target = target;
    }

    public MultiCallback(ContactRepository target) {
        this.type = 21;
        this.target = target;
    }

    public MultiCallback(CacheDatabaseHolder target) {
        this.type = 25;
        this.target = target;
    }

    public MultiCallback(MessageCleanupRepository target) {
        this.type = 24;
        this.target = target;
    }

    /**
     * Nothing checks that type fits target; a mismatched pair surfaces as a cast failure in
     * onChange.
     */
    public MultiCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Uses two decimals for amounts of 1.0 or more and three below, so symbol "$" gives "$12.50"
     * for 12.5 and "$0.123" for 0.1234; negative amounts also take three decimals.
     */
    public String formatAmount(double amount) {
        // The result of Blocking.runBlocking with a new PrefetchCoroutine is cast to AuthUser and
        // may be null.
        AuthUser user = (AuthUser) app.util.Blocking.runBlocking(EmptyCoroutineContext.INSTANCE, new PrefetchCoroutine(this, null));
        final String price = amount >= 1.0 ? "%s%.2f" : "%s%.3f";
        Currency currency;
        String symbol;
        // A missing user, currency or symbol leaves an empty prefix, so 12.5 becomes "12.50".
        if (user == null || (currency = user.getCurrency()) == null
                || (symbol = currency.getUnicodeSymbol()) == null) {
            symbol = "";
        }

        // Locale.US keeps the decimal separator a dot whatever the device locale.
        final String formatted = String.format(Locale.US, price, symbol, amount);
        return formatted;
    }

    public MultiCallback(AppDependencies target) {
        this.type = 9;
        this.target = target;
    }
}
