package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.obbefen.app.messages.MessageUiState;

import datausage.DataUsageModel;

import androidx.core.os.BundleKt;
import app.auth2.AppServices;
import app.templates.ChooseTemplateFragmentArgs;
import com.obbefen.app.core.entity.Template;
import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment;
import kotlin.Pair;
import templates.ToTemplateDetailsAction;

import obbefen.com.textmagicmessenger.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument callbacks the screens hand to their view models and adapters; kind picks the body.
 * Kind 0: a tapped message of a session's list opens its details. Kind 2: a settings row opens its
 * screen. Kind 5: a tapped template opens its details. Kind 6: the template chooser answers with the tapped template. Kinds without a branch here do
 * nothing; the part whose screen passes such a kind adds its branch.
 */
public final class DispatchLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object receiver;

    public DispatchLambda(int kind, Object receiver) {
        super(1);
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0: {
                MessageUiState item = (MessageUiState) argument;
                NavHostFragment.findNavController((Fragment) this.receiver).navigate(new ToMessageDetailsDirections(item.getId()));
                return Unit.INSTANCE;
            }
            case 1: {
                // A recipient picked in the new-message autocomplete joins the selection; the
                // recipient field is cleared for the next one.
                com.obbefen.app.newchat.NewChatFragment newChat = (com.obbefen.app.newchat.NewChatFragment) this.receiver;
                newChat.getRecipientViewModel().addRecipients(java.util.Collections.singletonList(argument));
                if (newChat.binding != null) {
                    newChat.binding.recipientInput.setText("");
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // A settings row opens its screen.
                int destination;
                switch ((DataUsageModel) argument) {
                    case ACCOUNT_DETAILS:
                        destination = R.id.to_account;
                        break;
                    case CHANGE_PASSWORD:
                        destination = R.id.to_change_password;
                        break;
                    case SENDER_SETTINGS:
                        destination = R.id.to_sender_settings;
                        break;
                    case CUSTOM_FIELDS:
                        destination = R.id.to_custom_fields;
                        break;
                    default:
                        destination = R.id.to_my_data;
                        break;
                }
                NavHostFragment.findNavController((Fragment) this.receiver).navigate(destination);
                return Unit.INSTANCE;
            }
            case 5: {
                // A tapped template of the templates list opens its details.
                Template template = (Template) argument;
                NavHostFragment.findNavController((Fragment) this.receiver).navigate(new ToTemplateDetailsAction(template.getId()));
                return Unit.INSTANCE;
            }
            case 6: {
                // The chooser answers its caller under the request key with the picked template (JSON) and closes.
                ChooseTemplateFragment chooser = (ChooseTemplateFragment) this.receiver;
                String requestKey = ((ChooseTemplateFragmentArgs) chooser.viewModel.getValue()).requestKey;
                String data = AppServices.getSettings().encodeToString(Template.Companion.serializer(), (Template) argument);
                chooser.requireActivity().getSupportFragmentManager().setFragmentResult(requestKey, BundleKt.bundleOf(new Pair("extra_data", data)));
                NavHostFragment.findNavController(chooser).popBackStack();
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
