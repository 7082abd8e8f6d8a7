/*
 * Single Function1 implementation that serves many unrelated UI callbacks: the int kind fixed at
 * construction selects a branch of invoke, and target is cast inside that branch to the fragment,
 * view model or reference that branch expects. Several branches hand off to onContactClick,
 * onResult or showDeleteDialog, which switch on kind again to pick the concrete target type. A
 * kind and its target must therefore be created as a matching pair, or a ClassCastException
 * follows. Branches navigate with the fragment's NavController, open dialogs or post fragment
 * results, and every kind returns Unit except 25, which returns a LiveData.
 */
package app.callbacks;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.contacts.autocomplete.AutocompleteViewModel;

import app.contacts4.ContactsDialogClickHandler;

import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment;
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;
import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.EntityType;
import com.obbefen.app.core.entity.MessagePreview;
import com.obbefen.app.core.entity.Recipient;
import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.entity.SendMessage;
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog;
import com.obbefen.app.help.HelpFragment;
import com.obbefen.app.home.HomeFragment;
import com.obbefen.app.message_input.MessageInputFragment;
import com.obbefen.app.message_input.preview.MessagePreviewFragment;
import com.obbefen.app.messages.recipients.MessageRecipient;
import com.obbefen.app.messages.recipients.MessageRecipientsFragment;

import app.databinding2.ViewPagerBinding;

import dialoglauncher.OptionsDialogLauncher;
import app.blocked.BlockedOptionHandler;

import support.HelpItem;
import support.SendSupportEmail;

import app.home.HomeMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import app.contacts2.ListContactsDefaults;

import app.messages.sent.SentMessagesFragment;

import app.message_input.internal.AttachmentState;
import app.message_input.internal.MessageInputUiState;
import app.message_input.internal.MessageInputViewModel;

import app.reply.ReplyFragment;

import app.preview.MessagePagerAdapter;
import app.preview.MessagePreviewViewModel;
import app.preview.SendMessageUseCase;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;
import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.fragment.NavHostFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.Intent;
import util.UiHelpers;

import app.contacts.notes.NotesFragmentArgs;
import app.contacts.notes.ToNoteDetailsAction;

import optionsdialog.OptionsDialog;


import app.entity.serializers.ErrorResult;
import app.entity.serializers.SuccessResult;

import app.messages.paging.ScheduleFragment;

import app.ui.common.BaseSearchFragment;

import app.auth2.AppServices;


import obbefen.com.textmagicmessenger.R;

/**
 * One-argument callback whose behaviour is selected by {@code kind}; {@code target} is the object it acts on.
 */
public final class SwitchCallback extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke and in the helper methods; values 13 to 28 have their own or
     * shared branches, and any other value takes the default path, which treats target as a
     * SentMessagesFragment.
     */
    public final int kind;
    /**
     * Receiver of the callback, typed only as Object; each branch casts it, for example kind 13
     * expects a ChatMessagesFragment and kind 19 a Ref.ObjectRef.
     */
    public final Object target;
    public SwitchCallback(int kind, Object target){
        // Lambda arity is one, matching invoke's single argument.
        super(1);
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final Object invoke(Object argument){
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        final Object receiver = this.target;
        switch(i){
            case 13:
                View clicked = (View)argument;
                Intrinsics.checkNotNullParameter(clicked, "it");
                Fragment chatFragment = (ChatMessagesFragment)receiver;
                // Hides the soft keyboard for whichever view currently has focus in the hosting
                // activity.
                UiHelpers.hideKeyboard(chatFragment, chatFragment.requireActivity().getCurrentFocus());
                return unit;
            case 14:
                // Kinds 14 and 16 share onContactClick, which switches on kind again: 14 opens the
                // blocked-contact options dialog, and 16 reaches its default branch and opens
                // contact details.
                this.onContactClick((Contact)argument);
                return unit;
            case 15:
                ContactNote note = (ContactNote)argument;
                Intrinsics.checkNotNullParameter(note, "it");
                // The contact id comes from the fragment's navigation arguments and the note id
                // from the clicked note.
                NavHostFragment.findNavController(((NotesFragment)receiver)).navigate(new ToNoteDetailsAction(((NotesFragmentArgs)((NotesFragment)receiver).args.getValue()).contactId, note.getId()));
                return unit;
            case 16:
                this.onContactClick((Contact)argument);
                return unit;
            case 17:
                Recipient recipient = (Recipient)argument;
                Intrinsics.checkNotNullParameter(recipient, "it");
                // adapterLazy is a nullable Function1; when it is null the clicked recipient is
                // silently dropped.
                Function1 listener = ((AutocompleteViewModel)((AutocompleteFragment)receiver).autocompleteViewModel$delegate.getValue()).adapterLazy;
                if(listener != null){
                    listener.invoke(recipient);
                }
                return unit;
            case 18:
                ((Boolean)argument).booleanValue();
                BaseSearchFragment searchFragment = (BaseSearchFragment)receiver;
                // Notifying the full range from 0 to the current item count with a null payload
                // makes every row rebind.
                androidx.recyclerview.widget.RecyclerView.Adapter adapter = searchFragment.getListAdapter();
                int count = searchFragment.getListAdapter().getItemCount();
                adapter.notifyItemRangeChanged(0, count, null);
                return unit;
            case 19:
                // Kinds 19 and 24 share onResult: 19 stores the result, and 24 renders it in the
                // message preview.
                this.onResult((Result)argument);
                return unit;
            case 20:
                CustomField field = (CustomField)argument;
                Intrinsics.checkNotNullParameter(field, "it");
                ChooseFieldDialog chooseFieldDialog = (ChooseFieldDialog)receiver;
                int dialogFlags = ChooseFieldDialog.DEFAULT_INDEX;
                Json json = AppServices.getSettings();
                // The chosen field travels as a JSON string, encoded with the Json instance from
                // AppServices.getSettings() and the CustomField serializer from its serializers
                // module, and is stored under extra_data.
                String encoded = json.encodeToString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(CustomField.class)), field);
                Bundle bundle = BundleKt.bundleOf(new kotlin.Pair[]{new kotlin.Pair("extra_data", encoded)});
                Bundle args = chooseFieldDialog.getArguments();
                // Fallback request key used when the dialog has no arguments or no request_key
                // entry; a listener must be registered under the same key to receive the bundle.
                String requestKey = "ChooseFieldDialog";
                if(args != null){
                    String req = args.getString("request_key");
                    if(req != null){
                        requestKey = req;
                    }
                }
                Bundle args2 = chooseFieldDialog.getArguments();
                // extra_from_nav defaults to true when absent, so the result goes to the
                // activity's support FragmentManager unless the flag is explicitly false. With no
                // arguments at all, control falls to the fragment's setFragmentResult extension,
                // which posts to its parent FragmentManager.
                if(args2 != null && args2.getBoolean("extra_from_nav", true)){
                    chooseFieldDialog.requireActivity().getSupportFragmentManager().setFragmentResult(requestKey, bundle);
                }
                else{
                    FragmentKt.setFragmentResult(chooseFieldDialog, requestKey, bundle);
                }
                // The dialog closes in every case once the result has been set.
                chooseFieldDialog.dismiss();
                return unit;
            case 21:
                HelpItem option = (HelpItem)argument;
                Intrinsics.checkNotNullParameter(option, "it");
                int helpFlags = HelpFragment.$stable;
                // Dispatch depends on HelpItem declaration order; reordering its constants
                // changes which action runs. Any other ordinal throws.
                switch(option.ordinal()){
                    case 0:
                        NavHostFragment.findNavController(((HelpFragment)receiver)).navigate(new ActionOnlyNavDirections(R.id.to_about));
                        return unit;
                    case 1:
                        ((HelpFragment)receiver).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.messenger.example/terms-of-service/")));
                        return unit;
                    case 2:
                        ((HelpFragment)receiver).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.messenger.example/privacy-policy/")));
                        return unit;
                    case 3:
                        NavHostFragment.findNavController(((HelpFragment)receiver)).navigate(new ActionOnlyNavDirections(R.id.to_data_usage));
                        return unit;
                    case 4:
                        // Ordinal 4 runs SendSupportEmail in the fragment's lifecycle scope, so
                        // the coroutine is cancelled when that lifecycle is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(((HelpFragment)receiver)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendSupportEmail(((HelpFragment)receiver), null));
                        return unit;
                    case 5:
                        ((HelpFragment)receiver).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.messenger.example")));
                        return unit;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            case 22:
                HomeMenuItem homeMenuItem = (HomeMenuItem)argument;
                Intrinsics.checkNotNullParameter(homeMenuItem, "it");
                HomeFragment homeFragment = (HomeFragment)receiver;
                int position = HomeFragment.DEFAULT_POSITION;
                NavDeepLinkRequest request = homeMenuItem.navDeepLinkRequest;
                // A menu item with a deep-link request navigates by URI; otherwise its destination
                // id is used, so an item without a request needs a valid destination.
                if(request != null){
                    NavHostFragment.findNavController(homeFragment).navigate(request);
                }
                else{
                    NavHostFragment.findNavController(homeFragment).navigate(homeMenuItem.destination);
                }
                return unit;
            case 23:
                AttachmentState attachment = (AttachmentState)argument;
                Intrinsics.checkNotNullParameter(attachment, "it");
                MessageInputViewModel vm = ((MessageInputFragment)receiver).createViewModel();
                MutableStateFlow mutableState = vm.mutableState;
                // retry until the state is swapped without a concurrent change
                while(true){
                    Object value = mutableState.getValue();
                    MessageInputUiState messageInputUiState = (MessageInputUiState)value;
                    // The new list is built from the state read on each attempt.
                    ArrayList attachments = new ArrayList();
                    attachments.addAll(messageInputUiState.attachments);
                    // ArrayList.remove(Object) drops only the first element equal to attachment;
                    // if none matches, the state is still replaced by a copy holding an equal
                    // list.
                    attachments.remove(attachment);
                    if(mutableState.compareAndSet(value, MessageInputUiState.copy$default(messageInputUiState, 0, false, false, null, null, null, null, attachments, false, null, 0.0f, null, false, false, false, 0xFEFF))){
                        break;
                    }
                }
                return unit;
            case 24:
                this.onResult((Result)argument);
                return unit;
            case 25:
                SendMessage message = (SendMessage)argument;
                MessagePreviewViewModel viewModel = (MessagePreviewViewModel)receiver;
                // Unlike the other kinds, this returns a LiveData. SendMessageUseCase runs on the
                // IO dispatcher within the view model scope's context, so clearing the view model
                // cancels it. The 0 timeout cancels the block as soon as the LiveData loses its
                // active observers.
                return CoroutineLiveDataKt.liveData(ViewModelKt.getViewModelScope(viewModel).getCoroutineContext().plus(Dispatchers.getIO()), 0L, new SendMessageUseCase(viewModel, message, null));
            case 26:
                Unit event = (Unit)argument;
                // Kinds 26 and 28 and the default branch receive a Unit event and only open the
                // delete confirmation.
                this.showDeleteDialog();
                return unit;
            case 27:
                MessageRecipient messageRecipient = (MessageRecipient)argument;
                Intrinsics.checkNotNullParameter(messageRecipient, "it");
                // A recipient without a resource id has no screen to open, so the click is
                // ignored.
                if(messageRecipient.getResourceId() == null){
                    return unit;
                }
                EntityType type = messageRecipient.getType();
                // CONTACT and LIST open their detail screens through deep-link URIs that carry the
                // resource id as contact_id or list_id; every other EntityType ignores the click.
                switch(type){
                    case CONTACT:
                        NavHostFragment.findNavController(((MessageRecipientsFragment)receiver)).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://contacts_lists/contacts/details/contact_details_fragment?contact_id=" + messageRecipient.getResourceId())).build());
                        return unit;
                    case LIST:
                        NavHostFragment.findNavController(((MessageRecipientsFragment)receiver)).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://contacts_lists/lists/details/list_details_fragment?list_id=" + messageRecipient.getResourceId())).build());
                        return unit;
                    default:
                        return unit;
                }
            case 28:
                Unit scheduledEvent = (Unit)argument;
                this.showDeleteDialog();
                return unit;
            default:
                Unit groupEvent = (Unit)argument;
                this.showDeleteDialog();
                return unit;
        }
    }
    /**
     * invoke routes only kinds 14 and 16 here; any kind other than 14 takes the default branch and
     * treats target as a ListContactsFragment.
     */
    public final void onContactClick(Contact contact){
        switch(this.kind){
            case 14:
                Intrinsics.checkNotNullParameter(contact, "it");
                int defaultFlag = BlockedListFragment.defaultFlag;
                // Labels come from a string array resource, and the three icons are passed
                // alongside them in the same order.
                String[] fields = ((BlockedListFragment)this.target).getResources().getStringArray(R.array.contacts_blocked_contact_options);
                Intrinsics.checkNotNullExpressionValue(fields, "getStringArray(...)");
                List options = ArraysKt.toList(fields);
                Integer[] iconIds = new Integer[]{R.drawable.ic_done_18, R.drawable.ic_edit_18, R.drawable.ic_delete_18};
                ArrayList icons = new ArrayList(Arrays.asList(iconIds));
                int dialogFlags = OptionsDialog.STABLE_FLAGS;
                FragmentManager supportFragmentManager = ((BlockedListFragment)this.target).getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getParentFragmentManager(...)");
                String title = ((BlockedListFragment)this.target).getString(R.string.contacts_blocked_contact_dialog_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                String message = ((BlockedListFragment)this.target).getString(R.string.contacts_blocked_contact_dialog_message);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                // Each option id is its label's String.hashCode, so ids change with the label text
                // and equal labels share an id; for example, a label "ab" gets 97*31+98 = 3105.
                ArrayList optionIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                for(Object obj: options){
                    optionIds.add(((String)obj).hashCode());
                }
                // The handler is built with both the fragment and the clicked contact, so it has
                // both when an option is chosen.
                OptionsDialogLauncher.show(supportFragmentManager, title, message, options, icons, optionIds, new BlockedOptionHandler(((BlockedListFragment)this.target), contact), 2);
                return;
            default:
                Intrinsics.checkNotNullParameter(contact, "it");
                // Opens contact details for the clicked contact's id.
                NavHostFragment.findNavController(((ListContactsFragment)this.target)).navigate(new app.contacts2.ToContactDetailsAction(contact.getId(), false));
        }
    }
    /**
     * invoke routes kinds 19 and 24 here; kind 19 needs a Ref.ObjectRef target, and any other kind
     * needs a MessagePreviewFragment.
     */
    public final void onResult(Result result){
        switch(this.kind){
            case 19:
                Intrinsics.checkNotNullParameter(result, "it");
                ((Ref.ObjectRef)this.target).element = result;
                return;
            default:
                Intrinsics.checkNotNull(result);
                int requestNone = MessagePreviewFragment.$stable;
                // A SuccessResult must carry non-null MessagePreview data and the fragment's
                // binding must be non-null, or checkNotNull throws.
                if(result instanceof SuccessResult){
                    ViewPagerBinding binding = ((MessagePreviewFragment)this.target).binding;
                    Intrinsics.checkNotNull(binding);
                    Object data = result.getData();
                    Intrinsics.checkNotNull(data);
                    MessagePreview preview = (MessagePreview)data;
                    binding.pager.setAdapter(new MessagePagerAdapter(((MessagePreviewFragment)this.target), preview));
                    ((MessagePreviewFragment)this.target).requireActivity().invalidateOptionsMenu();
                    return;
                }
                // Results that are neither SuccessResult nor ErrorResult leave the screen
                // unchanged.
                if(!(result instanceof ErrorResult)){
                    return;
                }
                // On error the user sees a generic message, the cause is printed if present, and
                // the preview screen is popped off the back stack.
                UiHelpers.showMessage(((MessagePreviewFragment)this.target), R.string.something_went_wrong);
                Throwable throwable = result.getError();
                if(throwable != null){
                    throwable.printStackTrace();
                }
                NavHostFragment.findNavController(((MessagePreviewFragment)this.target)).popBackStack();
        }
    }
    /**
     * Kind 26 targets ReplyFragment (the received tab), 28 ScheduleFragment, and any other kind
     * SentMessagesFragment. Each pairs with its own ContactsDialogClickHandler kind: 13, 14 or 15.
     */
    public final void showDeleteDialog(){
        switch(this.kind){
            case 26:
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(((ReplyFragment)this.target).requireContext());
                builder.setTitle(R.string.delete_confirmation);
                // getQuantityString picks the plural form from the view model's getCount(), for
                // example 1 selects the singular wording and 3 the plural; the count is not passed
                // as a format argument.
                builder.setMessage(((ReplyFragment)this.target).getResources().getQuantityString(R.plurals.messages_delete_message_dialog_message, ((ReplyFragment)this.target).createViewModel().getCount()));
                // A null negative listener only dismisses the dialog; only the positive button
                // runs ContactsDialogClickHandler.
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.delete, new ContactsDialogClickHandler(13, ((ReplyFragment)this.target)));
                builder.create().show();
                return;
            case 28:
                MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(((ScheduleFragment)this.target).requireContext());
                builder1.setTitle(R.string.delete_confirmation);
                // Same dialog as kind 26, but using the scheduled-message plural text.
                builder1.setMessage(((ScheduleFragment)this.target).getResources().getQuantityString(R.plurals.messages_delete_scheduled_message_dialog_message, ((ScheduleFragment)this.target).createViewModel().getCount()));
                builder1.setNegativeButton(R.string.cancel, null);
                builder1.setPositiveButton(R.string.delete, new ContactsDialogClickHandler(14, ((ScheduleFragment)this.target)));
                builder1.create().show();
                return;
            default:
                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(((SentMessagesFragment)this.target).requireContext());
                builder2.setTitle(R.string.delete_confirmation);
                builder2.setMessage(((SentMessagesFragment)this.target).getResources().getQuantityString(R.plurals.messages_delete_message_dialog_message, ((SentMessagesFragment)this.target).createViewModel().getCount()));
                builder2.setNegativeButton(R.string.cancel, null);
                builder2.setPositiveButton(R.string.delete, new ContactsDialogClickHandler(15, ((SentMessagesFragment)this.target)));
                builder2.create().show();
        }
    }
}
