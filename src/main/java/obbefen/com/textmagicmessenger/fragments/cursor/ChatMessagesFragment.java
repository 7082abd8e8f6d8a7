package obbefen.com.textmagicmessenger.fragments.cursor;

import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMSenderSettingsList;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMTemplate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesPageAdapter;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.FileDialog;
import obbefen.com.textmagicmessenger.common.FileWorkingManager;
import obbefen.com.textmagicmessenger.common.KeyboardTreeObserver;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.StyleAppearance;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.common.controllers.IAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.ScheduleController;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.ChatIconCallback;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.UnblockedAction;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.models.MessageDraft;
import obbefen.com.textmagicmessenger.models.Template;
import obbefen.com.textmagicmessenger.modules.message.ISendMessageView;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ContactBlockStateCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.FixHandlerLinearLayoutManager;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.views.EmptyRecyclerView;
import obbefen.com.textmagicmessenger.views.ScrollPaginationLinearRecyclerView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

/**
 * Page fragment for one chat's message list with its send section below it. The message list
 * itself is paged through ScrollPaginationLinearRecyclerView.
 */
public class ChatMessagesFragment extends CursorViewPagerFragment implements IDownloadLinkListener {

    //Common fields
    private Integer chatId;
    private String searchText;
    private Boolean mute;
    private boolean isEnableSelectionItems;
    private final int countOnPage;
    private Rect globalLayoutListenerRect;

    //Types id
    private List<Integer> outBoundMessagesIds;
    private List<Integer> inBoundMessagesIds;
    private List<Integer> callMessagesIds;
    private List<Integer> templatesIds;

    //Message view model
    private final SendMessageViewModel messageViewModel;
    private BlockedState contactBlockedState;
    private BlockedState chatBlockedState;
    private UnblockedAction unblockedAction;
    private final Handler markAsReadHandler;

    /**
     * Keyed by Integer id. Iteration follows insertion order, not key order.
     */
    private final LinkedHashMap<Integer, TMChatMessage> messagesMap;
    private ResourcesLoader<TMChatMessage, RestClient> messagesLoader;
    private final List<TypicalServerCallback<TMSentChatMessage>> sendMessageCallbacksList;
    private boolean isUpdatedAfterPushNotification;
    /**
     * Volatile so that a write from one thread is seen by reads on another without extra locking.
     */
    private volatile boolean isPriceLoading;
    private int forHours;
    private String tag;

    //Animation
    private RecyclerView.ItemAnimator itemAnimator;
    private long defaultChangeAnimation;
    private final Handler animationHandler;

    //Keyboard
    private Handler handlerScrollList;
    private boolean isKeyboardVisible;
    private KeyboardTreeObserver keyboardTreeObserver;

    //Handlers
    private String[] notificationSettings;
    private final String[] foregroundFiltersArray;
    private final String[] backGroundFiltersArray;
    private boolean isChatInfoDataChecking;
    private boolean isMarkAsReadUpdating;
    private ScheduleHandler foregroundScheduleUpdateMessagesHandler;
    private ScheduleHandler foregroundScheduleUpdateChatInfoHandler;
    private ScheduleHandler foregroundReloadChatInfoFromServerHandler;
    private ScheduleHandler foregroundLoadChatInfoFromServerHandler;
    private ScheduleHandler backgroundScheduleUpdateMessagesHandler;
    private ScheduleHandler backgroundScheduleUpdateChatInfoHandler;
    private ScheduleHandler backgroundReloadChatMessagesHandler;

    //Message
    private TMNewMessage sendingMessage;
    private AttachmentPopupController popupController;
    private TMSchedule schedule;
    private ScheduleController scheduleController;
    private TMMessagePrice messagePrice;

    private TagsPopupPresenter tagsPopupPresenter;

    //Views
    private View emptyChatMessageView;
    private View unsubscribedSectionView;
    private SendMessageSection sendMessageSection;
    private ChatMessagesPageAdapter messagesAdapter;
    private SearchResultsView searchResultsView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollPaginationLinearRecyclerView uploadRecyclerView;

    //Cursor callbacks
    private DbCallback<Cursor> dbMessagesCallback;
    private DbCallback<DbTransactionState> dbPageMessageCallback;
    private ServerCallback<List<TMChatMessage>> serverMessagesCallback;
    private TypicalServerCallback<TMMessagePrice> priceServerCallback;
    private DbCallback<TMChat> chatDbCallback;
    private DbCallback<TMChat> onlyChatDbCallback;
    private TypicalServerCallback<TMChat> loadOnlyChatInfoServerCallback;
    private TypicalServerCallback<TMChat> chatInfoServerCallback;
    private DbCallback<MessageDraft> draftDbCallback;
    private ServerCallback<Vector<TMTemplate>> templateLoaderCallback;
    private BroadcastReceiver foregroundReceiver;
    private BroadcastReceiver backGroundReceiver;

    //Listeners
    private View.OnTouchListener hideTagPopupTouchListener;

    //Common
    private TMChat chat;

    private TagTextWatcher tagTextWatcher;

    //Message view
    private final ISendMessageView messageView;
    //Permission controllers
    private CroppedImage croppedImage;
    private IAttachmentLoader attachmentLoader;

    //Dialogs
    private FileDialog fileDialog;
    private FileWorkingManager fileManager;

    //Pagination
    private ScrollPaginationLinearRecyclerView.ScrollPaginationListener scrollPaginationListener;

    //Listeners
    private OnTextChanged textListener;
    private KeyboardTreeObserver.KeyboardListener listener;
    private ResultCallback<NetworkState> emptyViewResultCallback;
    private CroppedImage.CroppedImageResultListener croppedImageListener;

    private FileDialog.FileDialogListener fileDialogListener;
    private AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo> mmsAttachmentLoaderCallback;
    private AttachmentLoader.LoaderCallback<String> attachmentLoaderCallback;

    //Callbacks
    private TypicalServerCallback<Boolean> unblockCallback;
    private ParentalServerCallback<ChatMessagesFragment, TMContact> checkContactServerCallback;
    private TypicalServerCallback<TMChat> checkChatStateCallback;

    private TypicalServerCallback<Boolean> blockedStateServerCallback;
    private DbCallback<BlockedState> blockedStateDbCallback;
    private TypicalServerCallback<Boolean> muteChatCallback;
    private TypicalServerCallback<TMSenderSettingsList> senderSettingsCallback;
    private TypicalServerCallback<Boolean> deleteChatCallback;
    private TypicalServerCallback<Boolean> reopenChatCallback;
    private TypicalServerCallback<Boolean> updateContactUnblockStateCallback;
    private TypicalServerCallback<Boolean> updateContactBlockStateCallback;
    private ContactBlockStateCallback<Boolean> closeChatCallback;
    private DbCallback<Boolean> updateChatsDbCallback;
    private TypicalServerCallback<Boolean> phoneBlockedCallback;
    private TypicalServerCallback<Boolean> deletionMessagesServerCallback;
    private DbCallback<Boolean> dbDeletionCallback;
    private TypicalServerCallback<Boolean> markAsReadCallback;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public boolean isTagsInMessage;

    private ChatIconCallback chatIconCallback;
    private View.OnClickListener clickListenerTitle;
    private DialogResultCallback<Template> dialogResultCallback;
    private DialogResultCallback<CustomField> customFieldDialogResultCallback;


    /**
     * Zero change duration and no change animations, so an item that is only rebound updates in
     * place without a cross-fade.
     */
    private void configureDefaultRecyclerAnimations() {
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * Restores the change duration captured in prepareViews. That value is read before
     * configureDefaultRecyclerAnimations zeroes it, so this call must not run before prepareViews.
     */
    private void configureSendMessageRecyclerAnimations() {
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(defaultChangeAnimation);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);
            }
        }
    }


    /**
     * Binds and wires all views. textListener, scrollPaginationListener, globalLayoutListener,
     * tagTextWatcher and hideTagPopupTouchListener must already be assigned when this runs.
     * tagTextWatcher is dereferenced directly, so a null there throws.
     */
    private void prepareViews(View view) {
        unsubscribedSectionView = view.findViewById(R.id.unsubscribed_section_view);

        sendMessageSection = view.findViewById(R.id.sendMessageSection);
        sendMessageSection.setSimpleChatMode();
        sendMessageSection.setTextListener(textListener);

        unsubscribedSectionView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsubscribedSectionView.setVisibility(View.GONE);
            }
        });
        emptyChatMessageView = view.findViewById(R.id.emptyChatMessageView);

        progressView = view.findViewById(R.id.progressView);
        ProgressBar circleProgressBar = view.findViewById(R.id.progressBarView);
        DrawUtil.paintProgressBar(circleProgressBar);
        // The progress view starts shown as soon as the views are bound.
        showProgressDialog();

        uploadRecyclerView = view.findViewById(R.id.uploadRecyclerView);
        // Only the bottom padding changes, to 25dp converted to pixels. Left, top and right keep
        // their layout values.
        uploadRecyclerView.setPadding(uploadRecyclerView.getPaddingLeft(), uploadRecyclerView.getPaddingTop(), uploadRecyclerView.getPaddingRight(), AppUtil.dpToPx(25.0F));
        uploadRecyclerView.setScrollPaginationListener(scrollPaginationListener);

        // The default change duration has to be captured here, before
        // configureDefaultRecyclerAnimations below sets it to 0. Otherwise
        // configureSendMessageRecyclerAnimations would restore 0.
        itemAnimator = uploadRecyclerView.getItemAnimator();

        if (itemAnimator != null) {
            defaultChangeAnimation = itemAnimator.getChangeDuration();
        }
        sendMessageSection.applyCharsHeaderInfoTypeface(StyleAppearance.getHelveticaNeueLight(view.getContext()));

        configureDefaultRecyclerAnimations();

        LinearLayoutManager linearLayoutManager = new FixHandlerLinearLayoutManager(getContext());
        // Items stack from the bottom, so a short conversation sits against the send section
        // rather than the top.
        linearLayoutManager.setStackFromEnd(true);
        uploadRecyclerView.setLayoutManager(linearLayoutManager);

        messagesAdapter = new ChatMessagesPageAdapter(this);
        // RecyclerView.Adapter rejects setHasStableIds once observers are registered. This call
        // must therefore stay before setAdapter.
        messagesAdapter.setHasStableIds(false);
        uploadRecyclerView.setAdapter(messagesAdapter);

        missingConnectionView = view.findViewById(R.id.missingConnectionView);

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // Registered on the fragment's root view tree, so it fires on every layout pass of the
        // whole fragment, including keyboard-driven resizes.
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);

        searchResultsView = view.findViewById(R.id.searchResultsView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running is refused with a toast, so two reloads never
                // overlap.
                if (!isDataLoading()) {
                    // The page is derived from the current adapter count with a fixed page size of
                    // 20.
                    int page = AppUtil.getPage(getAdapterCount(), 20);

                    reloadedMessagesFromServer(page);
                } else {
                    App.showToast("Please, wait. Data already loading.");
                }
            }
        });

        tagsPopupPresenter = new TagsPopupPresenter(sendMessageSection.getInputView(), view);
        tagsPopupPresenter.setPopupWindowClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // The popup is hidden before the tag text is inserted. A null field at the
                // position inserts nothing.
                tagsPopupPresenter.hidePopupView(true);
                TMCustomField customField = tagsPopupPresenter.getItemByPosition(position);
                if (customField != null) {
                    TagUtil.insertTagText(customField.getName(), sendMessageSection.getInputView(), tagTextWatcher);
                    // After the insertion the watcher re-scans the whole editable, so tag state
                    // reflects the new text.
                    tagTextWatcher.checkTagsForCurrentTextByEditable();
                }
            }
        });
        // The watcher is given its EditText before it is registered, so its first callback already
        // has a target.
        tagTextWatcher.setEditText(sendMessageSection.getInputView());
        sendMessageSection.getInputView().addTextChangedListener(tagTextWatcher);

        sendMessageSection.setSendMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag popup closes on every send tap, even when nothing is sent.
                tagsPopupPresenter.hidePopupView(true);
                // Without a chat object the tap does nothing.
                if (chat == null) {
                    return;
                }
                // Text is sent only when checkChatUnsubscribed returns false.
                if (!checkChatUnsubscribed(chat)) {
                    sendMessage(sendMessageSection.getInputText());
                }
            }
        });

        uploadRecyclerView.setEmptyListener(new EmptyRecyclerView.EmptyListener() {
            @Override
            public void onStateChanged(boolean empty) {
                // The "no results" view appears only for an empty list in SEARCH mode. Any other
                // state hides it.
                if (empty && mode == DisplayMode.SEARCH) {
                    searchResultsView.setVisibility(View.VISIBLE);
                    searchResultsView.setSearchedText(searchText);
                } else {
                    searchResultsView.setVisibility(View.GONE);
                }
            }
        });
        // Runs after the empty listener is set, so state changes caused by the adapter settings
        // reach it.
        initAdapterSettings();

        sendMessageSection.setOnAttachButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsPopupPresenter.hidePopupView(true);
                if (chat == null) {
                    return;
                }

                // Trimmed, so whitespace-only input counts as no text.
                boolean hasMessageText = getTrimmedInputText().length() > 0;
                boolean hasContact = chat.getContact() != null;

                // The message type is reset each time the attach popup opens, so a previous choice
                // does not carry over.
                messageViewModel.resetMessageType();

                // hasMessageText is passed for both the first and third flags.
                popupController.showAttachPopupWindow(hasMessageText, hasContact, hasMessageText);
            }
        });


        // Created after the attach click listener above. That listener reads popupController only
        // when clicked, so this assignment must happen before any click can arrive.
        popupController = new AttachmentPopupController(sendMessageSection);
        popupController.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                tagsPopupPresenter.hidePopupView(true);

                // Positions must match the popup's item order: 0 template, 1 tag, 2 file, 3 image,
                // 4 schedule, 5 preview. Any other position does nothing.
                switch (position) {
                    case 0: {
                        showInsertTemplateDialog();
                        break;
                    }
                    case 1: {
                        if (chat == null) {
                            // This return leaves the whole click handler, not just the switch.
                            return;
                        }
                        // Tags are offered only for chats with a contact. Otherwise a toast
                        // explains the error.
                        if (chat.getContact() != null) {
                            showInsertTagDialog();
                        } else {
                            App.showToast(R.string.empty_contacts_with_use_tag_error);
                        }
                        break;
                    }
                    case 2: {
                        messageViewModel.onAttachFileOptionSelected();

                        break;
                    }
                    case 3: {
                        messageViewModel.onAttachImageOptionSelected();

                        break;
                    }
                    case 4: {
                        // Scheduling needs non-blank text. Blank input only shows the
                        // empty-message toast.
                        if (getTrimmedInputText().length() > 0) {
                            showScheduleDialog();
                        } else {
                            Dialogs.showToastForEmptyMessage();
                        }
                        break;
                    }
                    case 5: {
                        String text = getTrimmedInputText();
                        if (text.length() > 0) {
                            try {
                                loadMessagePreviewData(text);
                            } catch (InvalidUserSessionException e) {
                                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                            }
                        } else {
                            Dialogs.showToastForEmptyMessage();
                        }
                        break;
                    }
                }
            }

        });

        // The same listener goes on the root, the list, the input and the adapter's items, so a
        // touch on any of them reaches it.
        view.setOnTouchListener(hideTagPopupTouchListener);
        uploadRecyclerView.setOnTouchListener(hideTagPopupTouchListener);
        sendMessageSection.getInputView().setOnTouchListener(hideTagPopupTouchListener);

        messagesAdapter.setTouchListener(hideTagPopupTouchListener);
    }
}
