/*
 * Shows one chat screen: a toolbar with the contact's avatar, title and subtitle, an embedded
 * message list, a date period header, and a menu of chat actions. Navigation arguments seed the
 * chat view model's period and the messages view model's date range. Those two view models and the
 * input view model are created lazily and shared by the lifecycle callbacks, the menu and the
 * dialogs. Results from the notification and unsubscribe dialogs return through fragment result
 * listeners keyed by the three request keys. The toolbar and menu are rebuilt from the current
 * ContactState and the message selection mode.
 */
package com.obbefen.app.chats.chat;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavArgsLazy;
import androidx.lifecycle.LifecycleOwner;

import app.contacts.ContactTexts;

import kotlin.jvm.internal.Reflection;

import app.chat.ui.ChatClickListener;
import app.chat.ui.ChatFragmentArgs;
import app.chat.ui.ChatFragmentTask;
import app.chat.ui.ChatActionResultHandler;
import app.chat.ui.ChatStartedCollector;
import app.chat.ui.ChatTitleResultSender;
import app.chat.ui.ChatViewModel;
import app.chat.ui.DatePickerCallback;
import app.chat.ui.DateRangeContinuation;
import app.chat.ui.FragmentMenuProvider;
import app.chat.ui.LifecycleCollectJob;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CalendarConstraints.DateValidator;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;
import com.obbefen.app.core.entity.Chat;

import kotlin.jvm.functions.Function0;

import app.chat.messages.ChatMessagesUiState;
import app.chat.messages.ChatMessagesViewModel;

import app.auth2.AvatarShape;

import app.callbacks.SwitchCallback;

import app.chat.contact.ContactState;

import dialogs.DialogClickListener;

import results.ResultListenerAdapter;

import app.databinding.chat.ChatFragmentBinding;

import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Lazy;


import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.message_input.internal.MessageInputViewModel;

import util.UiHelpers;

import coroutine.MessageUpdater;

import app.chat.ChatTexts;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;

import app.location.observers.BaseFragment;

import obbefen.com.textmagicmessenger.R;

/**
 * Acts both as the BaseFragment whose view model is the chat details model and as the MenuProvider
 * that the activity calls to build, prepare and handle the chat menu.
 */
public final class ChatFragment extends BaseFragment implements androidx.core.view.MenuProvider {
    public static final int REQUEST_CODE = 0;
    public static final int stableFlags = 0;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Holds a value only between onCreateView and onDestroyView; code that runs outside that
     * window sees null.
     */
    public ChatFragmentBinding binding;
    public CharSequence savedTitle;
    /**
     * Stays null until onCreateMenu runs, which is why isSearchExpanded checks it before use.
     */
    public MenuItem searchItem;
    public final String notifyRequestKey = "ChatFragment:notify";
    public final String unsubscribeDialogKey = "UnsubscribeDialog";
    public final String unsubscribeDialogReKey = "UnsubscribeDialog_re";
    /**
     * Each key gets resultListener registered in onCreate. notifyRequestKey is passed to the
     * notification helper, and requestUnsubscribe picks one of the other two.
     */
    public final List<String> requestKeys = CollectionsKt.listOf(notifyRequestKey, unsubscribeDialogKey, unsubscribeDialogReKey);
    /**
     * Despite the name, this delegate yields the navigation arguments read from requireArguments,
     * so the first access throws if the fragment was created without an arguments bundle.
     */
    public final NavArgsLazy viewModel$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ChatFragmentArgs.class), this::requireArguments);
    /**
     * Each LazyKt.lazy delegate builds its view model on first access and returns that same
     * instance afterwards.
     */
    public final Lazy detailsViewModel$delegate = LazyKt.lazy(new ChatFragmentTask(this, 10));
    public final Lazy messagesViewModel$delegate = LazyKt.lazy(new ChatFragmentTask(this, 5));
    public final Lazy messageInputViewModel$delegate = LazyKt.lazy(new ChatFragmentTask(this, 4));
    public final ResultListenerAdapter resultListener = new ResultListenerAdapter(22, this);
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 0);

    /**
     * The job is launched at construction in the fragment's lifecycle scope, so it outlives view
     * recreation and is cancelled only when the fragment itself is destroyed.
     */
    public ChatFragment() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LifecycleCollectJob(scope, this).run(continuation));
    }

    /**
     * Static helper for the block and unblock menu actions; the caller supplies the task to run
     * when the positive button is pressed.
     */
    public static final void showBlockDialog(ChatFragment chatFragment, boolean block, boolean isContact, ChatFragmentTask onConfirm) {
        Context context = chatFragment.requireContext();
        Function0 actionWrapper = onConfirm;
        // All four cases are covered. For example, block=false with isContact=false falls through
        // every test to the unblock-number message, and block=true with isContact=true gives the
        // block-contact message.
        int messageRes = !block && isContact ? R.string.chats_dialog_unblock_contact_message
                : block && !isContact ? R.string.chats_dialog_block_number_message
                : block && isContact ? R.string.chats_dialog_block_contact_message : R.string.chats_dialog_unblock_number_message;
        int titleRes = block ? R.string.chats_dialog_block_title : R.string.chats_dialog_unblock_title;
        int buttonRes = block ? R.string.block : R.string.unblock;
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, 0);
        alertDialogBuilder.setTitle(titleRes);
        alertDialogBuilder.setMessage(messageRes);
        // A null listener still lets the cancel button dismiss the dialog without running
        // onConfirm.
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        alertDialogBuilder.setPositiveButton(buttonRes, new DialogClickListener(actionWrapper, 5));
        alertDialogBuilder.create().show();
    }

    /**
     * isStart picks which end of the chat period is edited. The current value preselects the
     * calendar, and the other end bounds the range.
     */
    public final void showDatePicker(boolean isStart) {
        int titleRes = R.string.chat_details_select_start_date;
        if (!isStart) {
            titleRes = R.string.chat_details_select_end_date;
        }
        // The preselected day comes from the current ContactState, so the picker opens on the
        // period value the screen already shows.
        long selection = isStart ? ((ContactState) createViewModel().getState().getValue()).startPeriod : ((ContactState) createViewModel().getState().getValue()).endPeriod;
        long today = MaterialDatePicker.todayInUtcMilliseconds();
        // For the start date, the only rule is that days after today are rejected.
        List startValidators = CollectionsKt.listOf(DateValidatorPointBackward.before(today));
        // The end date is bounded by today and by the chosen start date
        List endValidators = CollectionsKt.listOf(new DateValidator[]{DateValidatorPointBackward.before(MaterialDatePicker.todayInUtcMilliseconds()), DateValidatorPointForward.from(((ContactState) createViewModel().getState().getValue()).startPeriod)});
        // CompositeDateValidator.allOf accepts a day only if every validator in the chosen list
        // accepts it.
        List list = isStart ? startValidators : endValidators;
        CalendarConstraints.Builder builder = new CalendarConstraints.Builder();
        builder.setValidator(CompositeDateValidator.allOf(list));
        ChatViewModel chatViewModel = createViewModel();
        // The months shown are clipped as well. The start picker stops at the month of the current
        // end period, and the end picker begins at the month of the current start period.
        if (isStart) {
            builder.setEnd(((ContactState) chatViewModel.getState().getValue()).endPeriod);
        } else {
            builder.setStart(((ContactState) chatViewModel.getState().getValue()).startPeriod);
        }
        CalendarConstraints constraints = builder.build();
        MaterialDatePicker.Builder datePickerBuilder = MaterialDatePicker.Builder.datePicker();
        datePickerBuilder.setTitleText(titleRes);
        datePickerBuilder.setTheme(R.style.ThemeOverlay_Core_MaterialCalendar);
        datePickerBuilder.setCalendarConstraints(constraints);
        datePickerBuilder.setSelection(selection);
        MaterialDatePicker datePicker = datePickerBuilder.build();
        // Only the positive button is wired. The callback gets isStart and the picker so it can
        // tell which end was edited, and cancelling leaves the period untouched.
        DatePickerCallback datePickerCallback = new DatePickerCallback(0, new DateRangeContinuation(isStart, datePicker, this));
        datePicker.addOnPositiveButtonClickListener(datePickerCallback);
        datePicker.show(requireActivity().getSupportFragmentManager(), "MaterialDatePicker");
    }

    public final ChatFragmentArgs getViewModel() {
        return (ChatFragmentArgs) this.viewModel$delegate.getValue();
    }

    /**
     * Returns false before the menu exists, as well as when the search view is collapsed.
     */
    public final boolean isSearchExpanded() {
        MenuItem menuItem = this.searchItem;
        if (menuItem != null) {
            return menuItem.isActionViewExpanded();
        }
        return false;
    }

    public final MessageInputViewModel getMessageInputViewModel() {
        return (MessageInputViewModel) this.messageInputViewModel$delegate.getValue();
    }

    /**
     * Copies the argument period into the chat view model and hooks the messages view model's
     * result, update and selection callbacks to this fragment before any view exists.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createViewModel().setPeriod(getViewModel().getStartPeriod(), getViewModel().getEndPeriod());
        getMessagesViewModel().setResultHandler(new ChatActionResultHandler(this, 5));
        getMessagesViewModel().setMessageUpdater(new MessageUpdater(2, this));
        getMessagesViewModel().setSelectionListener(new ChatFragmentTask(this, 7));
        FragmentActivity activity = getActivity();
        // Listeners go on the activity's fragment manager, so results posted there under these
        // keys reach resultListener. Because this fragment is the lifecycle owner, the
        // registrations are dropped once it is destroyed.
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                Iterator<String> it = requestKeys.iterator();
                while (it.hasNext()) {
                    supportFragmentManager.setFragmentResultListener(it.next(), this, this.resultListener);
                }
            }
        }
    }

    /**
     * Inflates the data-bound layout. It shows the argument title and subtitle at once and pushes
     * the argument date range and a 34dp inset into the messages state.
     */
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.chat_fragment, container, false);
        ChatFragmentBinding chatFragmentBinding = this.binding;
        chatFragmentBinding.setLifecycleOwner(getViewLifecycleOwner());
        ChatFragmentBinding chatFragmentBinding2 = this.binding;
        chatFragmentBinding2.setViewModel(createViewModel());
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            // The title from the arguments is shown until updateToolbar replaces it from the
            // contact state.
            toolbar.setTitle(getViewModel().getTitle());
        }
        Toolbar toolbar2 = UiHelpers.findToolbar(this);
        if (toolbar2 != null) {
            toolbar2.setSubtitle(getViewModel().getSubtitle());
        }
        getMessagesViewModel().setDateRange(getViewModel().getStartPeriod(), getViewModel().getEndPeriod());
        ChatMessagesViewModel messagesViewModel = getMessagesViewModel();
        int inset = UiHelpers.dpToPx(this, 34.0f, false);
        MutableStateFlow uiState = messagesViewModel.messagesUiState;
        Object value;
        // Retry until the state is replaced atomically with the new inset
        while (!uiState.compareAndSet(value = uiState.getValue(), ChatMessagesUiState.copy$default((ChatMessagesUiState) value, inset, null, null, 6))) {}
        ChatFragmentBinding chatFragmentBinding3 = this.binding;
        // Both period header views get their own ChatClickListener variant.
        chatFragmentBinding3.layoutPeriod.titleView.setOnClickListener(new ChatClickListener(this, 1));
        ChatFragmentBinding chatFragmentBinding4 = this.binding;
        chatFragmentBinding4.layoutPeriod.subtitleView.setOnClickListener(new ChatClickListener(this, 2));
        ChatFragmentBinding chatFragmentBinding5 = this.binding;
        View root = chatFragmentBinding5.getRoot();
        return root;
    }

    /**
     * Runs after the binding exists. It wires the embedded message list, attaches the menu for the
     * view's lifetime, starts the state collector, and then asks the chat to reload.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatFragmentBinding chatFragmentBinding = this.binding;
        ChatMessagesFragment chatMessagesFragment = (ChatMessagesFragment) chatFragmentBinding.chatMessagesFragment.getFragment();
        // getFragment can return null before the container holds its child, so callbacks are set
        // only when the list fragment is present.
        if (chatMessagesFragment != null) {
            chatMessagesFragment.setCallbacks(new SwitchCallback(13, chatMessagesFragment));
        }
        // Tying the provider to the view lifecycle removes the menu when the view is destroyed, so
        // a recreated view does not add a second copy.
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner());
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ChatStartedCollector(this).collect(continuation));
        createViewModel().reloadChat();
    }

    public final ChatMessagesViewModel getMessagesViewModel() {
        return (ChatMessagesViewModel) this.messagesViewModel$delegate.getValue();
    }

    /**
     * Satisfies BaseFragment by handing out the lazily created chat details view model.
     */
    @Override // app.location.observers.BaseFragment
    public final ChatViewModel createViewModel() {
        return (ChatViewModel) this.detailsViewModel$delegate.getValue();
    }

    /**
     * The resubscribe flag only changes which request key is sent, so the answer comes back to
     * resultListener under a distinguishable key. getViewLifecycleOwner throws if no view exists,
     * so this must be called while the view is alive.
     */
    public final void requestUnsubscribe(boolean resubscribe) {
        final String str = resubscribe ? unsubscribeDialogReKey : unsubscribeDialogKey;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatTitleResultSender(this, str, resubscribe, null));
    }

    /**
     * Has two modes. Selection mode shows a count and drops the avatar, and normal mode shows the
     * chat's title, subtitle and avatar, with fallbacks while the chat is still null.
     */
    public final void updateToolbar(ContactState contactState) {
        String title;
        String subtitle;
        if (getMessagesViewModel().isSelectionMode()) {
            // With three messages selected, the subtitle is selected_num filled with
            // formatCount(3). When everything is selected, selected_all replaces it.
            String string = getString(R.string.selected_num, ChatTexts.formatCount(getMessagesViewModel().getSelectedItems().size()));
            if (getMessagesViewModel().getAllSelected()) {
                string = getString(R.string.selected_all);
            }
            Toolbar toolbar = UiHelpers.findToolbar(this);
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.chats_messages));
            }
            Toolbar toolbar2 = UiHelpers.findToolbar(this);
            if (toolbar2 != null) {
                toolbar2.setSubtitle(string);
            }
            Toolbar toolbar3 = UiHelpers.findToolbar(this);
            if (toolbar3 != null) {
                toolbar3.setLogo(null);
            }
            // The early return keeps the avatar logic below from putting the logo back during
            // selection.
            return;
        }
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            Chat chat = contactState.chat;
            // The fallback covers both an unloaded chat and a chat whose title helper returns
            // null.
            if (chat == null || (title = ChatTexts.title(chat)) == null) {
                title = "Loading...";
            }
            toolbar.setTitle(title);
        }
        Toolbar toolbar2 = UiHelpers.findToolbar(this);
        if (toolbar2 != null) {
            Chat chat2 = contactState.chat;
            if (chat2 == null || (subtitle = ChatTexts.subtitle(chat2)) == null) {
                subtitle = "";
            }
            toolbar2.setSubtitle(subtitle);
        }
        Toolbar toolbar3 = UiHelpers.findToolbar(this);
        if (toolbar3 != null) {
            Context context = requireContext();
            Chat chat3 = contactState.chat;
            // Person icon for saved contacts, phone icon for bare numbers
            Integer typeIcon = chat3 == null ? null
                    : Integer.valueOf(chat3.getContact() != null ? R.drawable.ic_person_24 : R.drawable.ic_phone_24);
            // A null contact, from an unloaded chat or a bare number, is passed straight to the
            // initials helper. The length check below relies on its result being non-null.
            String initials = ContactTexts.initials(chat3 != null ? chat3.getContact() : null);
            // Initials take the place of the icon when there are any
            Integer icon = initials.length() > 0 ? null : typeIcon;
            // Without a chat, color and tint fall back to 0 and no type icon is chosen.
            int avatarColor = chat3 != null ? ChatTexts.avatarColor(chat3) : 0;
            int avatarTint = chat3 != null ? ChatTexts.avatarTint(chat3) : 0;
            Number size = UiHelpers.dpToPx(context, 38.0f);
            Integer tint = avatarTint;
            // Sizes the initials in scaled pixels, so a scaledDensity of 2.0 gives 32 pixels and
            // the text follows the user's font-size setting.
            float textSize = 16.0f * context.getResources().getDisplayMetrics().scaledDensity;
            AvatarShape avatarShape = new AvatarShape(avatarColor, icon, initials, textSize, context, tint, 19.0f);
            ShapeDrawable drawable = new ShapeDrawable(avatarShape);
            // When dpToPx returns a size, the bounds and intrinsic size are all set to the same
            // value, keeping the logo square at 38dp. Without a size, the drawable keeps its
            // defaults.
            if (size != null) {
                int intValue = size.intValue();
                drawable.setBounds(0, 0, intValue, intValue);
                drawable.setIntrinsicWidth(intValue);
                drawable.setIntrinsicHeight(intValue);
            }
            toolbar3.setLogo(drawable);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old view tree; the fragment itself can outlive its
        // view.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        // The listener passed in onResume holds this fragment. Clearing it here means the toolbar
        // handles taps for this screen only while it is resumed.
        View view = UiHelpers.findToolbar(this);
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        View view = UiHelpers.findToolbar(this);
        if (view != null) {
            view.setOnClickListener(new ChatClickListener(this, 0));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            // Removes the avatar and subtitle that updateToolbar set, so they do not remain on the
            // toolbar after this screen stops. The title is left as it is.
            toolbar.setLogo(null);
            toolbar.setSubtitle(null);
        }
    }

    /** The message search, and the actions on the chat and its number that apply to its state. */
    @Override
    public final void onCreateMenu(android.view.Menu menu, android.view.MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.chat, menu);
        this.searchItem = menu.findItem(R.id.action_search);
        this.searchItem.setOnActionExpandListener(new app.chat.ui.SearchActionCallback(this, menu, 0));
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) this.searchItem.getActionView();
        searchView.setOnQueryTextListener(new app.chat.ui.SearchQueryListener(this, 0));
    }

    /**
     * Rebuilds visibility from the latest ContactState each time the menu is prepared. While
     * messages are being selected, every item is hidden.
     */
    @Override
    public final void onPrepareMenu(android.view.Menu menu) {
        ContactState state = (ContactState) createViewModel().getState().getValue();
        Chat chat = state.chat;
        boolean loaded = chat != null;
        boolean closed = loaded && chat.isClose();
        boolean blocked = state.status.isPhoneBlocked;
        boolean unsubscribed = state.isUnsubscribed();
        boolean selecting = getMessagesViewModel().isSelectionMode();
        // Call, contact and delete need a loaded chat, but the period item is shown even before
        // the chat loads.
        menu.findItem(R.id.chat_action_call).setVisible(loaded && !selecting);
        menu.findItem(R.id.chat_action_contact).setVisible(loaded && !selecting);
        menu.findItem(R.id.chat_action_period).setVisible(!selecting);
        // Notify shares close's rule, so both disappear once the chat is closed.
        menu.findItem(R.id.chat_action_notify).setVisible(loaded && !closed && !selecting);
        // Block and unblock, unsubscribe and resubscribe, and close and reopen form pairs, and at
        // most one item of each pair is visible. For example, a loaded, blocked chat outside
        // selection mode shows unblock and hides block.
        menu.findItem(R.id.chat_action_block).setVisible(loaded && !blocked && !selecting);
        menu.findItem(R.id.chat_action_unblock).setVisible(loaded && blocked && !selecting);
        menu.findItem(R.id.chat_action_unsubscribe).setVisible(loaded && !unsubscribed && !selecting);
        menu.findItem(R.id.chat_action_resubscribe).setVisible(loaded && unsubscribed && !selecting);
        menu.findItem(R.id.chat_action_close).setVisible(loaded && !closed && !selecting);
        menu.findItem(R.id.chat_action_reopen).setVisible(loaded && closed && !selecting);
        menu.findItem(R.id.chat_action_delete).setVisible(loaded && !selecting);
    }

    /**
     * Returns true for each of the chat's own items and false otherwise, so the menu host can
     * offer unhandled items to other providers.
     */
    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // isContact is computed once here and used both to pick the contact coroutine and to
        // choose the block dialog's wording.
        Chat chat = ((ContactState) createViewModel().getState().getValue()).chat;
        boolean isContact = chat != null && chat.getContact() != null;
        LifecycleOwner owner = getViewLifecycleOwner();
        if (id == R.id.chat_action_call) {
            // These coroutines run in the view lifecycle scope and are cancelled if the view is
            // destroyed before they finish.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new app.chat.ui.DialPhoneCoroutine(this, null));
        } else if (id == R.id.chat_action_contact) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, isContact ? new app.chat.ui.ContactStateCollector(this, null) : new app.chat.ui.AddContactCoroutine(this, null));
        } else if (id == R.id.chat_action_period) {
            showDatePicker(true);
        } else if (id == R.id.chat_action_notify) {
            notifications.NotificationHelper.show(requireActivity(), notifyRequestKey);
        } else if (id == R.id.chat_action_block) {
            // Block and unblock go through the confirmation dialog and run their task only on the
            // positive button.
            showBlockDialog(this, true, isContact, new ChatFragmentTask(this, 0));
        } else if (id == R.id.chat_action_unblock) {
            showBlockDialog(this, false, isContact, new ChatFragmentTask(this, 2));
        } else if (id == R.id.chat_action_unsubscribe) {
            requestUnsubscribe(false);
        } else if (id == R.id.chat_action_resubscribe) {
            requestUnsubscribe(true);
        } else if (id == R.id.chat_action_close) {
            // Close, reopen and delete run their tasks directly from here, with no dialog shown in
            // this method.
            new ChatFragmentTask(this, 6).invoke();
        } else if (id == R.id.chat_action_reopen) {
            new ChatFragmentTask(this, 9).invoke();
        } else if (id == R.id.chat_action_delete) {
            new ChatFragmentTask(this, 8).invoke();
        } else {
            return false;
        }
        return true;
    }
}
