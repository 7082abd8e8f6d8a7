/*
 * Runs the screen for composing a new message: the user picks recipients as chips (typed search,
 * paste, a picker activity, intent extras or a saved draft) and writes text with tags, templates
 * and attachments, then sends or schedules it. Recipient state lives in NewChatViewModel, and
 * every change goes through onSelectedRecipients, which rebuilds the chips, drops the cached price
 * and asks for a new one. Sending is an asynchronous chain that shares sendingMessage and
 * messagePrice: validation, a price load if none is cached, an optional bulk confirmation or
 * preview, a balance check, a blocked-number check for a single recipient, then the send call. A
 * bulk send is tracked by polling and by a broadcast until it is done, after which the screen
 * opens history, a chat or the scheduled list. Leaving without sending offers to save or delete a
 * draft.
 */
package obbefen.com.textmagicmessenger.newchat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMBulk;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMMessagePreviewResult;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;
import com.obbefen.sdk.resource.instance.TMNewMessage;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;
import com.obbefen.sdk.resource.instance.TMTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.HistoryActivity;
import obbefen.com.textmagicmessenger.activities.ScheduledActivity;
import obbefen.com.textmagicmessenger.activities.SelectRecipientsActivity;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseCustomFieldDialog;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseTemplateDialog;
import obbefen.com.textmagicmessenger.activities.messages.MessagePreviewActivity;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.FileDialog;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.KeyboardTreeObserver;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.TemplateLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.common.controllers.IAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.MessageAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.MmsAttachmentLoader;
import obbefen.com.textmagicmessenger.common.controllers.ScheduleController;
import obbefen.com.textmagicmessenger.core.entity.Result;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.core.util.AfterTextChangedListener;
import obbefen.com.textmagicmessenger.core.util.InjectorUtils;
import obbefen.com.textmagicmessenger.core.util.Utils;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.DraftsDbHelper;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.CombinedChatRecipient;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.models.MessageDraft;
import obbefen.com.textmagicmessenger.models.Template;
import obbefen.com.textmagicmessenger.models.TemplateWrapper;
import obbefen.com.textmagicmessenger.modules.message.ISendMessageView;
import obbefen.com.textmagicmessenger.modules.message.SendMessageViewModel;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.BindingAdapters;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.MessageUtil;
import obbefen.com.textmagicmessenger.util.RecipientUtils;
import obbefen.com.textmagicmessenger.util.TMNewChatRecipientUtil;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;
import obbefen.com.textmagicmessenger.views.ScheduleDialog;
import obbefen.com.textmagicmessenger.views.SendMessageSection;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class StartNewChatActivity extends BackToolBarActivity {

    /**
     * Intent extra holding text placed into the message input in onCreate before anything else is
     * drawn.
     */
    public static final String TEXT_MESSAGE_INTENT_KEY = "text_message";
    /**
     * Boolean intent extra; when true the send button opens the schedule dialog instead of sending
     * at once.
     */
    public static final String NEW_SCHEDULE_MESSAGE_INTENT_KEY = "new_schedule_message";
    private static final String TAG = "StartNewChatActivity";
    /**
     * The recipient input switches between these two types from the options menu; updateMenu
     * compares the current type against TEXT_INPUT_TYPE to pick the toggle icon.
     */
    private static final int TEXT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    private static final int PHONE_INPUT_TYPE = InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    /**
     * Minimum width in dp for the recipient input on the last chip row; it is converted to pixels
     * before the fit check in initUI.
     */
    private static final int RECIPIENT_EDIT_TEXT_MIN_WIDTH = 100;
    /**
     * Owns the message type (Simple, MMS or Undefined) and the MMS attachment list; price and send
     * paths branch on its type.
     */
    private final SendMessageViewModel messageViewModel = new SendMessageViewModel(SendMessageType.Simple);
    /**
     * Template ids read from the "obj_key" extra; when any are present, they are loaded and
     * inserted into the input instead of restoring a draft.
     */
    private final List<Integer> templatesIds = new ArrayList<>();
    /**
     * Set when a preview is requested, from whether the text contains any loaded custom-field tag,
     * and passed on to the preview screen.
     */
    public boolean isTagsInMessage;
    /**
     * Set when the recipient picker is opened from the menu, so onActivityResult returns focus to
     * the recipient input rather than the message input.
     */
    private boolean isAddRecipientClicked = false;
    /**
     * Guards loadChatMessagePrice so only one price request runs at a time; cleared on success, on
     * error and by resetMessagePrice.
     */
    private boolean isPriceDataLoading = false;
    /**
     * When true, a successful price reply calls sendMessage again, so a send that found no cached
     * price resumes by itself.
     */
    private boolean isSendAfterPriceDataLoading = false;
    private Drawable iconNumeric;
    private Drawable iconText;
    private EditText recipientEditText;
    private Flow chipsFlow;
    private NestedScrollView chipsScrollView;
    private ViewGroup recipientContainer;
    private ViewGroup shortChipsContainer;
    private Chip shortContainerFirstChip;
    private Chip shortContainerTotalChip;
    private ProgressDialog bulkProgressDialog;
    private UserAuth credentials;
    /**
     * Id of the bulk returned by the send call; the end-of-bulk receiver reacts only to a
     * broadcast with this id, and clearing it stops that matching.
     */
    private Integer sendingBulkId;
    private final AttachmentLoader.LoaderCallback<TMMmsAttachmentInfo> mmsAttachmentLoaderCallback =
            messageViewModel::addMmsMessageAttachment;
    /**
     * Message built by sendMessage and sent later by sendNewMessage, possibly after several
     * asynchronous checks, so it must not be rebuilt in between.
     */
    private TMNewMessage sendingMessage;
    private Handler handlerBulk;
    private TMBulk bulk;
    private TagsPopupPresenter tagsPopupPresenter;
    private CroppedImage croppedImage;
    private FileDialog fileDialog;
    private IAttachmentLoader attachmentLoader;
    private SendMessageSection sendMessageSection;
    /**
     * Read once from the NEW_SCHEDULE_MESSAGE_INTENT_KEY extra in onCreate.
     */
    private Boolean isNewSchedule = false;
    /**
     * Schedule the next send uses; buildMessage copies its time only for real sends, and it is
     * cleared on cancel, on a past time, on failed validation and after a scheduled send succeeds.
     */
    private TMSchedule tmSchedule;
    private ScheduleController scheduleController;
    /**
     * Client of the running price request, kept so resetMessagePrice and onDestroy can abort it.
     */
    private RestClient priceRestClient;
    private AttachmentPopupController popupController;
    /**
     * Last price reply; a null value makes sendMessage load a price first, and drawPriceInfo
     * computes per-text cost from it locally.
     */
    private TMMessagePrice messagePrice;
    /**
     * Digits-only number of the single recipient, set by checkForBlockedContact and read by the
     * unblock steps that follow.
     */
    private String temporaryRecipientPhoneNumber;
    private String username;
    private NewChatViewModel viewModel;

    /**
     * Receives the link produced by uploading a file for a plain text message and appends it to
     * the input without triggering tag detection.
     */
    public AttachmentLoader.LoaderCallback<String> attachmentLoaderCallback = new AttachmentLoader.LoaderCallback<String>() {
        @Override
        public void onDataLoaded(String data) {
            if (!isFinishing()) {
                App.showToast(R.string.download_link_message);
                TagUtil.addTextIgnoreTagWatcher(sendMessageSection.getInputView(), tagTextWatcher, data);
            }
        }
    };
    /**
     * Scheduled mode validates first and collects the time before sending; otherwise more than 100
     * total recipients (list members counted) forces the preview screen.
     */
    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tagsPopupPresenter.hidePopupView(true);
            String inputText = sendMessageSection.getInputText();
            if (isNewSchedule) {
                if (isValidRecipientsAndTextForSend(inputText)) {
                    clearFocusFromBubbles();
                    showScheduleDialog();
                }
            } else {
                sendMessage(inputText, getTotalRecipientsCount(viewModel.getSelectedRecipientsAsList()) > 100, true);
            }
        }
    };
    /**
     * Starts true so the first keyboard show focuses the recipient input; onPause stores the real
     * focus state so it can be restored after returning.
     */
    private boolean recipientEditTextHadFocus = true;
    private KeyboardTreeObserver keyboardTreeObserver;
    /**
     * Limits the long-press menu on the recipient input to Paste and routes Paste through
     * onTextPaste, so pasted text is stripped of white space before it is appended.
     */
    private void initInsertionActionMode(EditText text) {
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Hides every entry except Paste; returning false tells the framework the menu was
                // not changed by this call.
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    item.setVisible(item.getItemId() == android.R.id.paste);
                }
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == android.R.id.paste) {
                    onTextPaste();
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        // The insertion callback exists only from API 23; older versions get the same callback as
        // the selection action mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text.setCustomInsertionActionModeCallback(callback);
        } else {
            text.setCustomSelectionActionModeCallback(callback);
        }
    }
    /**
     * Second step of sending to a blocked number: after the contact is unblocked, the chat for
     * that number is opened before the send; a false reply stops with a toast.
     */
    private TypicalServerCallback<Boolean> unBlockServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean object) {
            AppUtil.printDebugInfoLog(TAG, "onSuccess unBlockServerCallback");
            if (object) {
                unblockChatAndSendMessage(temporaryRecipientPhoneNumber);
            } else {
                hideProgressDialog();
                App.showToast(R.string.cannot_unblock_contact);
            }

        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            AppUtil.printDebugInfoLog(TAG, "onError unBlockServerCallback");
            hideProgressDialog();
            App.showToast(message);
        }
    };
    /**
     * Success and error both continue to the send, so a failure to open the chat does not block
     * the message.
     */
    private TypicalServerCallback<Boolean> unBlockChatServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean object) {
            AppUtil.printDebugInfoLog(TAG, "onSuccess unBlockChatServerCallback");
            sendNewMessage();
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            AppUtil.printDebugInfoLog(TAG, "onError unBlockChatServerCallback");
            sendNewMessage();
        }
    };
    /**
     * Answers whether the single recipient's number is blocked: true asks the user to unblock and
     * send, false sends at once, and a 404 error is also treated as not blocked.
     */
    private TypicalServerCallback<Boolean> blockedPhoneServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean object) {
            AppUtil.printDebugInfoLog(TAG, "onSuccess blockedPhoneServerCallback");
            hideProgressDialog();
            if (!isFinishing()) {
                if (object) {
                    Dialogs.showUppercaseAlertDialog(StartNewChatActivity.this,
                            getString(R.string.while_unblock_contact_title),
                            getString(R.string.unblock_blocked_contact_alert_message),
                            getString(R.string.send),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    unBlockContactAndSendMessage();
                                }
                            });
                } else {
                    sendNewMessage();
                }
            }

        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            if (!isFinishing()) {
                hideProgressDialog();
                AppUtil.printDebugInfoLog(TAG, "onError blockedPhoneServerCallback: " + message);
                if (code == 404) {
                    sendNewMessage();
                } else {
                    AppUtil.defaultDialogBehaviorOnServerError(message, code, StartNewChatActivity.this);
                }
            }

        }
    };

    /**
     * Final reply of the send chain: deletes the stored draft, clears the input, then either
     * starts bulk progress tracking or leaves the screen according to the returned message type.
     */
    private TypicalServerCallback<TMSentChatMessage> sentChatMessageServerCallback = new TypicalServerCallback<TMSentChatMessage>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMSentChatMessage object) {
            AppUtil.printDebugInfoLog(TAG, "onSuccess sentChatMessageServerCallback");
            if (isAliveActivity()) {
                hideProgressDialog();
                if (object != null) {
                    try {
                        // A null draft callback deletes without waiting for a result.
                        DraftsDbHelper.deleteUserDraft(SessionModule.getSession().getUserSessionId(), null);
                    } catch (InvalidUserSessionException e) {
                        Log.e(TAG, "updateDraft", e);
                    }
                    sendMessageSection.clearMessageText();
                    sendingBulkId = object.getBulkId();
                    // A positive bulk id means delivery continues on the server; the screen stays
                    // open with a progress dialog until the bulk completes or the user hides it.
                    if (sendingBulkId != null && sendingBulkId > 0) {
                        Broadcaster.registerReceiver(endBulkReceiver, "messageBulkEnd");
                        showProgressBulkDialog(sendingBulkId);
                        return;
                    }
                    switch (object.getMessageType()) {
                        case session:
                            App.showToast(R.string.messages_sent_notification);
                            navigateToSent();
                            break;

                        case schedule:
                            tmSchedule = null;
                            App.showToast(R.string.message_scheduled_notification);
                            startActivity(new Intent(StartNewChatActivity.this, ScheduledActivity.class));
                            finish();
                            break;

                        default:
                            App.showToast(R.string.message_sent_notification);
                            navigateToChat(object.getChatId());
                            finish();
                            closeProgressDialogAndExit();
                            break;
                    }
                } else {
                    App.showToast(R.string.message_error_notification);
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            if (isAliveActivity()) {
                hideProgressDialog();
                AppUtil.printDebugInfoLog(TAG, "onError sentChatMessageServerCallback "+  message);
                // Known errors are handled by checkOnAllDefinedErrors; only the rest fall back to
                // a toast, with a generic text when the server gives none.
                if (!AppUtil.checkOnAllDefinedErrors(message, code, StartNewChatActivity.this)) {
                    if (TextUtils.isEmpty(message)) {
                        App.showToast(R.string.message_error_notification);
                    } else {
                        App.showToast(message);
                    }
                }

            }

        }
    };
    /**
     * Ends the bulk early when a "messageBulkEnd" broadcast carries the id of the bulk this screen
     * is tracking.
     */
    private final BroadcastReceiver endBulkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int senderRecordId = Broadcaster.getSenderRecordId(intent);
            if (sendingBulkId != null && sendingBulkId == senderRecordId) {
                sentBulkBehavior();
            }
        }
    };
    /**
     * Posted every second by bulkServerCallback to fetch the bulk's progress again while items
     * remain.
     */
    private final Runnable loadingBulkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                MessageApi.getBulk(getParentId(), getBundleId(), bulk.getId(), credentials.generateClientByData(), bulkServerCallback);
            }
        }
    };
    /**
     * Joins the loaded templates' contents with spaces and inserts the result once; a null content
     * becomes a blank, so ["Hi", null, "Bye"] yields "Hi   Bye" after trimming.
     */
    private final ServerCallback<Vector<TMTemplate>> templatesLoaderCallback = new ServerCallback<Vector<TMTemplate>>() {
        @Override
        public void onStartLoading() {

        }

        @Override
        public void onSuccess(Vector<TMTemplate> object) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < object.size(); i++) {
                String content = object.get(i).getContent();
                if (content == null) {
                    content = " ";
                }
                sb.append(content);
                sb.append(" ");
            }
            TextFormatter.insertTemplateText(sb.toString().trim(),
                    sendMessageSection.getInputView(), tagTextWatcher, Integer.MAX_VALUE);
            tagTextWatcher.checkTagsForCurrentTextByEditable();
        }

        @Override
        public void onError(String message, int code) {
            AppUtil.defaultDialogBehaviorOnServerError(message, code, StartNewChatActivity.this);
        }
    };
    /**
     * Each reply updates the progress dialog and shows it on the first reply; when processed
     * equals total the send is done, otherwise the next poll is scheduled 1000 ms later.
     */
    private TypicalServerCallback<TMBulk> bulkServerCallback = new TypicalServerCallback<TMBulk>() {
        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMBulk object) {
            bulk = object;
            if (bulkProgressDialog != null && !isFinishing()) {
                bulkProgressDialog.setMax(bulk.getItemsTotal());
                bulkProgressDialog.setProgress(bulk.getItemsProcessed());
                if (!bulkProgressDialog.isShowing()) {
                    bulkProgressDialog.show();
                }
                // intValue() compares the two numbers by value rather than comparing the Integer
                // objects.
                if (bulk.getItemsProcessed().intValue() == bulk.getItemsTotal().intValue()) {
                    sentBulkBehavior();
                } else {
                    if (handlerBulk == null) {
                        handlerBulk = new Handler();
                    }
                    handlerBulk.postDelayed(loadingBulkRunnable, 1000L);
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            AppUtil.defaultDialogBehaviorOnServerError(message, code, StartNewChatActivity.this);
            closeProgressDialogAndExit();
        }
    };
    private final CroppedImage.CroppedImageResultListener croppedImageListener = new CroppedImage.CroppedImageResultListener() {
        @Override
        public void imageSet(Uri uri) {
            uploadAttachmentUri(uri);
        }

        @Override
        public void imageRemove() {
        }
    };
    /**
     * Shows the custom-field popup for a typed tag only when at least one recipient is selected,
     * because tags are filled per recipient.
     */
    private final TagTextWatcher tagTextWatcher = new TagTextWatcher() {
        @Override
        public void onTextChanged(String s) {

        }

        @Override
        public void onShowPopupByTagTriggered(String tag) {
            if (viewModel.getSelectedRecipients().size() > 0) {
                showPopupByTag(tag);
            }
        }

        @Override
        public void onHidePopupTriggered() {
            tagsPopupPresenter.hidePopupView(true);
        }
    };
    private final KeyboardTreeObserver.KeyboardListener listener = new KeyboardTreeObserver.KeyboardListener() {

        // Restores focus to the recipient input if it had it before the pause, then clears the
        // flag so later keyboard shows leave focus alone.
        @Override
        public void onKeyboardShowed() {
            if (recipientEditTextHadFocus) {
                recipientEditText.requestFocus();
            }
            recipientEditTextHadFocus = false;
            hidePopupController();
            supportInvalidateOptionsMenu();
            tagsPopupPresenter.hidePopupView(true);
        }

        // Closing the keyboard drops recipient focus, which through handleRecipientInputFocus
        // collapses the chips into the short summary.
        @Override
        public void onKeyboardHidden() {
            hidePopupController();
            recipientEditText.clearFocus();
            sendMessageSection.hideMessageInfo();
            tagsPopupPresenter.hidePopupView(true);
            supportInvalidateOptionsMenu();
        }
    };
    private RecipientsAdapter recipientsAdapter;
    /**
     * Gives the send section two counts: selected entries, and total people with list members
     * counted through getRecipientsCount.
     */
    private final RecipientsCallback recipientsCallback = new RecipientsCallback() {
        @Override
        public int getCountRecipients() {
            return viewModel.getSelectedRecipients().size();
        }

        @Override
        public int getTotalCountRecipients() {
            return getTotalRecipientsCount(viewModel.getSelectedRecipientsAsList());
        }
    };
    /**
     * Inserts the chosen template's text; a template that cannot be converted shows a server-error
     * toast.
     */
    private final DialogResultCallback<Template> dialogResultCallback = new DialogResultCallback<Template>() {
        @Override
        public void onResult(int resultCode, int requestCode, Template result) {
            if (result != null && resultCode == RESULT_OK) {
                TMTemplate tmTemplate = result.createTMTemplete();
                if (tmTemplate != null) {
                    TextFormatter.insertTemplateText(AppUtil.nullToEmpty(tmTemplate.getContent()), sendMessageSection.getInputView(),
                            tagTextWatcher, Integer.MAX_VALUE);
                    tagTextWatcher.checkTagsForCurrentTextByEditable();
                } else {
                    App.showServerErrorToast();
                }
            }
        }
    };
    /**
     * Every text change redraws the character, part and cost line.
     */
    private final OnTextChanged textListener = this::drawPriceInfo;
    private final FileDialog.FileDialogListener fileDialogListener = this::uploadAttachmentUri;
    /**
     * Stores the price and redraws the info line; replies for cancelled tasks or a finishing
     * screen are ignored so an aborted request cannot overwrite a newer state.
     */
    private TypicalServerCallback<TMMessagePrice> messagePriceServerCallback = new TypicalServerCallback<TMMessagePrice>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            isPriceDataLoading = true;
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMMessagePrice object) {
            if (isAliveActivity() && !task.isCancelled()) {
                messagePrice = object;
                drawPriceInfo(sendMessageSection.getInputText());
                isPriceDataLoading = false;
                // Resumes a send that was waiting only for the price.
                if (isSendAfterPriceDataLoading) {
                    sendMessage(sendMessageSection.getInputText(),
                            getTotalRecipientsCount(viewModel.getSelectedRecipientsAsList()) > 100, true);
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            if (isAliveActivity() && !task.isCancelled()) {
                isPriceDataLoading = false;
                // Errors with code -100 only reset the loading flag, with no dialog or info reset.
                if (code != -100 && !isFinishing()) {
                    setDefaultMessageInfo();
                    AppUtil.defaultDialogBehaviorOnServerError(message, code, StartNewChatActivity.this);

                }
            }

        }
    };

    /**
     * Inserts the chosen custom field's name as a tag at the cursor, then rescans the text for
     * tags.
     */
    private final DialogResultCallback<CustomField> customFieldDialogResultCallback = new DialogResultCallback<CustomField>() {
        @Override
        public void onResult(int resultCode, int requestCode, CustomField result) {
            if (result != null && resultCode == RESULT_OK) {
                TagUtil.insertTagTextIgnoreContent(result.createTMCustomField().getName(), sendMessageSection.getInputView(),
                        Integer.MAX_VALUE, tagTextWatcher);
                tagTextWatcher.checkTagsForCurrentTextByEditable();
            }
        }
    };
    /**
     * Any finger lift on the send section or input closes the tag popup; returning false lets the
     * touch continue to the view.
     */
    private final View.OnTouchListener dismissTagsPopupTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                tagsPopupPresenter.hidePopupView(true);
            }
            return false;
        }
    };
    /**
     * Applies a stored draft only while the screen is still blank (no recipients, empty input), so
     * content that arrived first wins; the text and recipients are kept for the exit comparison.
     */
    private final DbCallback<MessageDraft> draftDbCallback = new DbCallback<MessageDraft>() {
        @Override
        public void onResult(MessageDraft messageDraft) {
            if (viewModel.getSelectedRecipients().size() == 0 && !isFinishing()
                    &&TextUtils.isEmpty(sendMessageSection.getTrimmedInputText()) && messageDraft != null) {
                String draftMessage = messageDraft.getDraft();
                sendMessageSection.setText(draftMessage);
                tagTextWatcher.checkTagsForCurrentTextByEditable();
                StartNewChatActivity.this.draftMessage = draftMessage;
                messageDraft.getCheckedRecipients(draftProcessRecipientsCallback);
            }
        }
    };
    /**
     * The draft's recipients are resolved asynchronously, so the blank check is repeated before
     * they are applied.
     */
    private final ResultCallback<List<TMNewChatRecipient>> draftProcessRecipientsCallback = new ResultCallback<List<TMNewChatRecipient>>() {
        @Override
        public void onResult(List<TMNewChatRecipient> data) {
            if (viewModel.getSelectedRecipients().size() == 0 && !isFinishing()) {
                if (data.size() > 0) {
                    recipientsFromDraft = data;
                    setRecipients(data);
                }
            }
        }
    };
    /**
     * Recipients and text restored from a draft; isDraftHasDifference compares the current state
     * against them on exit.
     */
    private List<TMNewChatRecipient> recipientsFromDraft = new ArrayList<>();
    private String draftMessage;

    /**
     * Splits recipients into contact ids, phone numbers and list ids, expanding combined
     * recipients into their members, and returns null when nothing usable remains or the session
     * is invalid.
     */
    private TMNewMessage buildMessage(String text, List<TMNewChatRecipient> recipientList, boolean isTime) {
        int size = recipientList.size();
        if (size > 0) {
            try {
                ArrayList<Integer> contactList = new ArrayList<>();
                ArrayList<Integer> listList = new ArrayList<>();
                ArrayList<String> phoneList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    TMNewChatRecipient tmNewChatRecipient = recipientList.get(i);
                    switch (tmNewChatRecipient.getEntityType()) {
                        case Contact:
                            if (tmNewChatRecipient instanceof CombinedChatRecipient) {
                                List<TMNewChatRecipient> recipientList1 =
                                        ((CombinedChatRecipient) tmNewChatRecipient).getRecipientList();
                                for (TMNewChatRecipient recipient : recipientList1) {
                                    contactList.add(recipient.getEntityId());
                                }
                            } else {
                                contactList.add(tmNewChatRecipient.getEntityId());
                            }
                            break;
                        case Number:
                            if (tmNewChatRecipient instanceof CombinedChatRecipient) {
                                List<TMNewChatRecipient> recipientList1 =
                                        ((CombinedChatRecipient) tmNewChatRecipient).getRecipientList();
                                for (TMNewChatRecipient recipient : recipientList1) {
                                    phoneList.add(recipient.getValue());
                                }
                            } else {
                                phoneList.add(tmNewChatRecipient.getValue());
                            }
                            break;
                        // A list is included only when its label parses to a positive integer; a
                        // label of "0" or a non-numeric one drops the list from the message.
                        case List:
                            if (tmNewChatRecipient instanceof CombinedChatRecipient) {
                                List<TMNewChatRecipient> recipientList1 =
                                        ((CombinedChatRecipient) tmNewChatRecipient).getRecipientList();
                                for (TMNewChatRecipient recipient : recipientList1) {
                                    Integer label = Util.parseInteger(recipient.getLabel(), null);
                                    if (label != null && label > 0) {
                                        listList.add(recipient.getEntityId());
                                    }
                                }
                            } else {
                                Integer label = Util.parseInteger(tmNewChatRecipient.getLabel(), null);
                                if (label != null && label > 0) {
                                    listList.add(tmNewChatRecipient.getEntityId());
                                }
                            }
                            break;
                    }

                }
                if (contactList.size() == 0 && listList.size() == 0 && phoneList.size() == 0) {
                    return null;
                } else {
                    RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                    TMNewMessage tmNewMessage = new TMNewMessage(restClient);
                    tmNewMessage.setText(text);
                    if (contactList.size() > 0) {
                        tmNewMessage.setContacts(contactList);
                    }
                    if (listList.size() > 0) {
                        tmNewMessage.setLists(listList);
                    }
                    if (phoneList.size() > 0) {
                        tmNewMessage.setPhones(phoneList);
                    }
                    // isTime is false for price requests, so only real sends carry the chosen
                    // schedule time and timezone.
                    if (tmSchedule != null && isTime) {
                        tmNewMessage.setSendingDateTime(tmSchedule.getFirstOccurrence());
                        tmNewMessage.setSendingTimezone(tmSchedule.getTimeZone());
                    }
                    return tmNewMessage;
                }
            } catch (InvalidUserSessionException ex) {
                // An invalid session sends the user to login and the method returns null.
                SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
            }
        }
        return null;
    }

    /**
     * Counts people: a list adds its member count, every other entry adds one, so one contact plus
     * a list of 40 gives 41.
     */
    private int calculateTotalContacts(Map<Integer, TMNewChatRecipient> map) {
        int count = 0;
        for (TMNewChatRecipient recipient : map.values()) {
            if (recipient.getEntityType() == EntityType.List) {
                count += recipient.getRecipientsCount();
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * The blocked check runs only for exactly one plain recipient that is neither a list nor
     * combined; every other selection is sent directly.
     */
    private void checkForBlockedContact() {
        List<TMNewChatRecipient> recipients = viewModel.getSelectedRecipientsAsList();
        if (recipients.size() == 1
                && recipients.get(0).getEntityType() != EntityType.List
                && !(recipients.get(0) instanceof CombinedChatRecipient)) {
            temporaryRecipientPhoneNumber = AppUtil.clearNumber(AppUtil.nullToEmpty(recipients.get(0).getValue()));
            try {
                RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                AppUtil.printDebugInfoLog(TAG, "check if is contact is blocked");
                ContactApi.isBlockedPhone(getParentId(), getBundleId(), temporaryRecipientPhoneNumber, restClient, blockedPhoneServerCallback);
            } catch (InvalidUserSessionException exp) {
                SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
            }
        } else {
            sendNewMessage();
        }
    }

    /**
     * Asks for confirmation when the total is 2 to 100 people and returns true, so the caller
     * stops and the dialog's positive button continues the send; 1 or more than 100 returns false.
     */
    private boolean checkOnBulkMessageType(List<TMNewChatRecipient> recipients, String message, boolean isPreview) {
        int totalRecipientsCount = getTotalRecipientsCount(recipients);
        if (totalRecipientsCount > 1 && totalRecipientsCount <= 100) {
            Dialogs.showSendToBulkMessageDialog(this, totalRecipientsCount, (dialog, which) -> sentPreparedMessageOrPreview(message, isPreview, recipients), null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chips are collected first and removed afterwards, because removing while iterating by index
     * would shift later children and skip some.
     */
    private void clearChips() {
        List<View> chips = new ArrayList<>();
        for (int i = 0; i < recipientContainer.getChildCount(); i++) {
            View view = recipientContainer.getChildAt(i);
            if (view instanceof Chip) {
                chips.add(view);
            }
        }
        for (View chip : chips) {
            recipientContainer.removeView(chip);
        }
    }

    /**
     * Returns true when the recipient container had focus and the keyboard was hidden here, so
     * callers can skip hiding it again.
     */
    private boolean clearFocusFromBubbles() {
        if (recipientContainer.isFocused()) {
            recipientContainer.clearFocus();
            AppUtil.hideKeyBoard(this);
            return true;
        }
        return false;
    }

    /**
     * Nulls the dialog after dismissing so a later close does nothing.
     */
    private void closeBulkDialog() {
        if (!isFinishing() && bulkProgressDialog != null && bulkProgressDialog.isShowing()) {
            bulkProgressDialog.dismiss();
            bulkProgressDialog = null;
        }
    }

    private void closeProgressDialogAndExit() {
        closeBulkDialog();
        finish();
    }

    /**
     * Hides the info line when there is no text and no MMS attachment; otherwise draws the cost
     * from the cached price, loads a price if none is cached, or shows defaults when there are no
     * recipients.
     */
    private void drawPriceInfo(String message) {
        String textForCounterByMessage = InstancesManager.getTextForCounterView(message);
        if (TextUtils.isEmpty(textForCounterByMessage) && (messageViewModel.getMessageType() != SendMessageType.MMS || messageViewModel.getMmsAttachmentsCount() <= 0)) {
            sendMessageSection.hideMessageInfo();
        } else {
            if (viewModel.getSelectedRecipients().size() > 0) {
                if (messagePrice != null) {
                    TMNewMessageInfo messageInfo = buildNewMessageInfo(textForCounterByMessage, messagePrice);
                    sendMessageSection.drawSendMessageInfo(messageInfo.isUnicode(),
                            messageInfo.getChars(), messageInfo.getParts(),
                            messageInfo.getMaxParts(), messageInfo.getCost());
                    if (messageViewModel.getMessageType() == SendMessageType.MMS) {
                        sendMessageSection.showMessageInfo();
                    }
                } else {
                    refreshMessageInfo();
                }
            } else {
                resetMessagePrice();
                setDefaultMessageInfo();
            }
        }
    }

    /**
     * Used for real sends and previews, so the schedule time is included.
     */
    private TMNewMessage getMessageByRecipients(String text, List<TMNewChatRecipient> recipientList) {
        return buildMessage(text, recipientList, true);
    }

    /**
     * Used only for price requests, so the schedule time is left out.
     */
    private TMNewMessage getMessageForPrice(String text, List<TMNewChatRecipient> recipientList) {
        return buildMessage(text, recipientList, false);
    }

    /**
     * MMS cost depends on the recipients' countries, built from the selected list; plain text cost
     * depends only on the text.
     */
    private TMNewMessageInfo buildNewMessageInfo(String text, TMMessagePrice messagePrice) {
        if (messageViewModel.getMessageType() == SendMessageType.MMS) {
            return messagePrice.getMmsMessagePrice(text,
                    MessageUtil.buildCountriesByRecipients(viewModel.getSelectedRecipientsAsList()));
        } else {
            return messagePrice.getSimpleMessagePrice(text);
        }
    }

    /**
     * Sums getRecipientsCount over every entry; this total drives the 100-person preview threshold
     * and the 2-to-100 bulk confirmation.
     */
    private int getTotalRecipientsCount(List<TMNewChatRecipient> recipientList) {
        int countRecipientsTotal = 0;
        for (int i = 0, size = recipientList.size(); i < size; i++) {
            TMNewChatRecipient tmNewChatRecipient = recipientList.get(i);
            countRecipientsTotal += tmNewChatRecipient.getRecipientsCount();
        }
        return countRecipientsTotal;
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(contentContainer.getWindowToken(), 0);
    }

    private void hidePopupController() {
        if (popupController.isPopupShowing()) {
            popupController.dismissPopup();
        }
    }

    /**
     * Wires the recipient search list, chips and input; the chips container keeps two non-chip
     * views at its end, which the index arithmetic here and in onSelectedRecipients relies on.
     */
    private void initUI() {
        recipientsAdapter = new RecipientsAdapter(viewModel, username);
        RecyclerView recipientList = findViewById(R.id.recipientList);
        recipientList.setPadding(recipientList.getPaddingLeft(),
                EmptyRecyclerFastScrollView.DEFAULT_RECYCLER_VIEW_TOP_PADDING,
                recipientList.getPaddingRight(), recipientList.getPaddingBottom());
        recipientList.setAdapter(recipientsAdapter);
        chipsFlow = findViewById(R.id.chipsFlow);
        chipsScrollView = findViewById(R.id.chipsScrollView);
        recipientEditText = findViewById(R.id.recipientInput);
        recipientContainer = findViewById(R.id.chipsContainer);
        shortChipsContainer = findViewById(R.id.shortChipsContainer);
        shortContainerFirstChip = findViewById(R.id.firstRecipientChip);
        shortContainerTotalChip = findViewById(R.id.totalRecipientsChip);
        shortChipsContainer.setOnClickListener(this::showRecipientKeyboard);
        recipientContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // With two trailing non-chip children, index childCount - 3 is the last chip; with no
            // chips it is not a Chip and nothing is resized.
            View lastChip = recipientContainer.getChildAt(recipientContainer.getChildCount() - 3);
            if (!(lastChip instanceof Chip)) return;

            boolean isFitInParent = Utils.isFitInParent(lastChip, recipientContainer, (int) Utils.dpToPx(this, RECIPIENT_EDIT_TEXT_MIN_WIDTH));

            // the input takes the rest of the last chip row if it fits there, otherwise a whole row
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recipientEditText.getLayoutParams();
            int newWidth = isFitInParent ? ConstraintLayout.LayoutParams.MATCH_CONSTRAINT : ViewGroup.LayoutParams.MATCH_PARENT;
            if (params.width != newWidth) {
                params.width = newWidth;
                recipientEditText.setLayoutParams(params);
            }
        });
        recipientEditText.setInputType(TEXT_INPUT_TYPE);
        recipientEditText.setOnFocusChangeListener(this::handleRecipientInputFocus);
        // Each edit both filters the shown list and starts a contact search in the view model.
        recipientEditText.addTextChangedListener(new AfterTextChangedListener() {
            @Override
            public void onAfterTextChanged(Editable s) {
                String text = "" + s.toString();
                recipientsAdapter.setSearchText(text);
                viewModel.findContacts(text);
            }
        });

        // Backspace on an empty input removes the last chip; more than two children means at least
        // one chip is present.
        recipientEditText.setOnKeyListener((v1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                EditText edt = (EditText) v1;
                if (edt.length() == 0 && recipientContainer.getChildCount() > 2) {
                    viewModel.removeLastRecipient();
                }
            }
            return false;
        });
        initInsertionActionMode(recipientEditText);
        recipientEditText.requestFocus();
        // Recipients passed by the starting activity under "in_k" are selected at once.
        List<TMNewChatRecipient> intentRecipients = unPackNewChatRecipientsFromIntent(getIntent());
        if (intentRecipients.size() > 0) {
            viewModel.setSelectedRecipients(intentRecipients);
        }
    }

    private void showRecipientKeyboard(View view) {
        AppUtil.showSoftKeyBoard(this, recipientEditText);
    }

    /**
     * Focus on the recipient input expands the full chip area; losing it collapses to the short
     * summary and hides the keyboard.
     */
    private void handleRecipientInputFocus(View view, boolean hasFocus) {
        chipsScrollView.setActivated(hasFocus);
        updateRecipientInputHint();
        updateViewFocusChanged(hasFocus);
        switchRecipientContainer(hasFocus);
        tagsPopupPresenter.hidePopupView(true);
    }

    /**
     * True when the text or recipients differ from what was loaded; with no draft loaded,
     * draftMessage is null, so any non-empty text counts as a difference.
     */
    private boolean isDraftHasDifference(List<TMNewChatRecipient> selectedRecipients) {
        return !sendMessageSection.getTrimmedInputText().equals(draftMessage)||
                (recipientsFromDraft == null && selectedRecipients.size() > 0) || !selectedRecipients.equals(recipientsFromDraft);
    }

    /**
     * True when any selected recipient is not a bare number; tags need such a recipient, so the
     * tag option is refused otherwise.
     */
    private boolean isNotOnlyNumberExist() {
        int size = viewModel.getSelectedRecipients().size();
        boolean isNotOnlyNumber = false;
        if (size > 0) {
            List<TMNewChatRecipient> tmNewChatRecipients = viewModel.getSelectedRecipientsAsList();
            for (int i = 0; i < size; i++) {
                if (tmNewChatRecipients.get(i).getEntityType() != EntityType.Number) {
                    isNotOnlyNumber = true;
                }
            }
        }
        return isNotOnlyNumber;
    }

    /**
     * Requires at least one recipient, and non-empty counter text unless the message is MMS, where
     * attachments alone are enough.
     */
    private boolean isValidRecipientsAndTextForSend(String text) {
        if (viewModel.getSelectedRecipients().size() == 0) {
            Dialogs.showToastForMissingRecipients();
            return false;
        }
        if (TextUtils.isEmpty(InstancesManager.getTextForCounterView(text))
                && messageViewModel.getMessageType() != SendMessageType.MMS) {
            Dialogs.showToastForEmptyMessage();
            return false;
        }
        return true;
    }

    /**
     * Called with the clicked popup row; a row without a field inserts nothing.
     */
    private void insertTagAt(int position) {
        tagsPopupPresenter.hidePopupView(true);
        TMCustomField tmCustomField = tagsPopupPresenter.getItemByPosition(position);
        if (tmCustomField != null) {
            TagUtil.insertTagText(tmCustomField.getName(), sendMessageSection.getInputView(), tagTextWatcher);
            tagTextWatcher.checkTagsForCurrentTextByEditable();
        }
    }

    /**
     * Option ids: 0 templates, 1 tags, 2 file, 3 image, 4 schedule, 5 preview; options 1, 4 and 5
     * fall through to the missing-recipients toast when nothing is selected.
     */
    private void handleAttachOption(int optionId) {
        tagsPopupPresenter.hidePopupView(true);
        switch (optionId) {
            case 0:
                showTemplatesDialog();
                return;
            case 1:
                if (viewModel.getSelectedRecipients().size() > 0) {
                    if (isNotOnlyNumberExist()) {
                        showInsertTagDialog();
                        return;
                    } else {
                        App.showToast(R.string.empty_contacts_with_use_tag_error);
                        return;
                    }
                }
                break;
            case 3:
                messageViewModel.onAttachImageOptionSelected();
                return;
            case 2:
                messageViewModel.onAttachFileOptionSelected();
                return;
            case 5:
                List<TMNewChatRecipient> selectedRecipientsAsList = viewModel.getSelectedRecipientsAsList();
                if (selectedRecipientsAsList.size() > 0) {
                    String inputText = sendMessageSection.getTrimmedInputText();
                    if (inputText.length() > 0) {
                        try {
                            loadMessagePreviewData(inputText, selectedRecipientsAsList);
                            return;
                        } catch (InvalidUserSessionException exp) {
                            SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
                            return;
                        }
                    } else {
                        Dialogs.showToastForEmptyMessage();
                        return;
                    }
                }
                break;
            case 4:
                if (viewModel.getSelectedRecipients().size() > 0) {
                    if (sendMessageSection.getTrimmedInputText().length() > 0) {
                        showScheduleDialog();
                        return;
                    } else {
                        Dialogs.showToastForEmptyMessage();
                        return;
                    }
                }
                break;
            default:
                return;
        }
        Dialogs.showToastForMissingRecipients();
    }

    /**
     * Template choices and preview or schedule options depend on whether there is text and at
     * least one recipient.
     */
    private void showAttachPopup(View view) {
        tagsPopupPresenter.hidePopupView(true);
        boolean isMessageNotEmpty = sendMessageSection.getTrimmedInputText().length() > 0;
        boolean isChooserAttach = isMessageNotEmpty && viewModel.getSelectedRecipients().size() > 0;
        popupController.showAttachPopupWindow(isChooserAttach, isNotOnlyNumberExist(), isChooserAttach);
    }

    private void clearBubblesFocusAndHidePopup(View view) {
        clearFocusFromBubbles();
        tagsPopupPresenter.hidePopupView(true);
    }

    private void handleInputViewFocus(View view, boolean b) {
        if (b) {
            AppUtil.hideKeyBoard(this);
            tagsPopupPresenter.hidePopupView(true);
        }
    }

    /**
     * Starts a price request unless one is running; returns false when none was started (already
     * loading, invalid session, or no message could be built), which refreshMessageInfo turns into
     * the default info line.
     */
    private boolean loadChatMessagePrice(boolean isPriceSending) {
        if (!isPriceDataLoading) {
            try {
                priceRestClient = SessionModule.getSession().getRestClientByCredentials();
            } catch (InvalidUserSessionException exp) {
                SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
                return false;
            }
            if (messageViewModel.getMessageType() == SendMessageType.MMS) {
                // The MMS price request is sent with an empty message, so the reply does not
                // depend on the current recipients or text.
                TMNewMessage message = new TMNewMessage(priceRestClient);
                MessageApi.getMmsMessagePrice(getParentId(), getBundleId(), message, priceRestClient, messagePriceServerCallback);
                return true;
            } else {
                List<TMNewChatRecipient> recipientsList = viewModel.getSelectedRecipientsAsList();
                if (recipientsList.size() > 0) {
                    // The price request carries a fixed text from resources rather than the input;
                    // the per-text cost is computed locally in buildNewMessageInfo.
                    TMNewMessage sendMessage = getMessageForPrice(getString(R.string.app_name_for_server), recipientsList);
                    if (sendMessage != null) {
                        // Only this branch records whether a send waits on the reply.
                        isSendAfterPriceDataLoading = isPriceSending;
                        MessageApi.getMessagePrice(getParentId(), getBundleId(), sendMessage, priceRestClient, messagePriceServerCallback);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks the server for a per-recipient preview and opens the preview screen for a result;
     * throws when the session is invalid so callers send the user to login.
     */
    private void loadMessagePreviewData(String text, List<TMNewChatRecipient> recipientList) throws InvalidUserSessionException {
        SessionModule session = SessionModule.getSession();
        TMNewMessage message = getMessageByRecipients(text, recipientList);
        isTagsInMessage = TagUtil.isContainsTags(text,
                tagsPopupPresenter != null ? tagsPopupPresenter.getLoadedCustomFields() : new ArrayList<>());
        MessageApi.getMessagePreview(getParentId(), getBundleId(), message, session.getRestClientByCredentials(),
                new TypicalServerCallback<TMMessagePreviewResult>() {
                    @Override
                    public void onStarted(AbstractBgTask task) {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(AbstractBgTask task, TMMessagePreviewResult object) {
                        hideProgressDialog();
                        if (object.getMessagePreviews() != null) {
                            MessagePreviewActivity.startMessagePreviewForResult(StartNewChatActivity.this, object, isTagsInMessage);
                        }
                    }

                    @Override
                    public void onError(AbstractBgTask task, String message, int code) {
                        isTagsInMessage = false;
                        hideProgressDialog();
                        AppUtil.defaultDialogBehaviorOnServerError(message, code, StartNewChatActivity.this);
                    }
                });
    }

    /**
     * The extras tell the chat screen which chat to open.
     */
    private void navigateToChat(Integer chatId) {
        closeBulkDialog();
        Intent intent = new Intent(this, MyChatActivity.class);
        intent.putExtra("id_key", chatId);
        intent.putExtra("closed_key", true);
        startActivity(intent);
        finish();
    }

    private void navigateToSent() {
        closeBulkDialog();
        startActivity(new Intent(this, HistoryActivity.class));
        finish();
    }

    /**
     * A recipient change invalidates the cached price, loads a new one and updates the send button
     * state.
     */
    private void onChangeRecipientsBehavior() {
        resetMessagePrice();
        refreshMessageInfo();
        sendMessageSection.triggerUpdateSendButton();
    }

    /**
     * Appends clipboard text to the recipient input with all white space removed, and places the
     * cursor at the end.
     */
    private void onTextPaste() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence sequence = clip.getItemAt(0).getText();
            if (!TextUtils.isEmpty(sequence)) {
                String text = AppUtil.nullToEmpty(sequence.toString());
                String trimAllText = AppUtil.trimAllWhiteSpaces(text).trim();
                if (!TextUtils.isEmpty(trimAllText)) {
                    Editable oldText = recipientEditText.getEditableText();
                    oldText.append(trimAllText);
                    recipientEditText.setText(oldText);
                    if (recipientEditText.getText() != null) {
                        recipientEditText.setSelection(recipientEditText.getText().length());
                    }
                } else {
                    App.showToast(R.string.invalid_number_for_insert);
                }
                return;
            }
        }
        App.showToast(R.string.missing_text_for_insert);
    }

    /**
     * Proceeds only when the user's balance covers the cost computed from the cached price;
     * nothing happens when no price is cached.
     */
    private void processSendMessage(String inputText) {
        try {
            if (messagePrice != null) {
                TMNewMessageInfo messageInfo = buildNewMessageInfo(inputText, messagePrice);
                if (SessionModule.getSession().getUser().getBalance() >= messageInfo.getCost()) {
                    checkForBlockedContact();
                } else {
                    AppUtil.printDebugInfoLog(TAG, "showNotEnoughMoneyForMessageDialog");
                    Dialogs.showNotEnoughMoneyForMessageDialog(this, null);
                }
            }
        } catch (InvalidUserSessionException exp) {
            SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
        }
    }

    private void refreshMessageInfo() {
        boolean isPriceLoad = loadChatMessagePrice(false);
        if (!isPriceLoad) {
            setDefaultMessageInfo();
        }
    }

    private void releaseActiveAttachmentLoader() {
        if (attachmentLoader != null) {
            attachmentLoader.releaseData();
            attachmentLoader = null;
        }
    }

    /**
     * Aborts the running price request on a separate thread and clears the loading flag so a new
     * request can start at once.
     */
    private void resetMessagePrice() {
        messagePrice = null;
        if (priceRestClient != null) {
            new PriorityThread(priceRestClient::abortRequest).start();
            priceRestClient = null;
        }
        isPriceDataLoading = false;
    }

    /**
     * Scrolls to the bottom chip row, then refocuses the input after 250 ms, posted once layout
     * has placed the new chips.
     */
    private void scrollChipsAfterLayout() {
        chipsScrollView.fullScroll(View.FOCUS_DOWN);
        chipsScrollView.postDelayed(() -> recipientEditText.requestFocus(), 250L);
    }

    /**
     * Validates, builds sendingMessage, then either loads a missing price (the reply calls back
     * here) or goes on to bulk confirmation, preview or sending; isCheckForBulk false skips the
     * 2-to-100 confirmation.
     */
    private void sendMessage(String text, boolean isNeedPreview, boolean isCheckForBulk) {
        if (isValidRecipientsAndTextForSend(text)) {
            TMMessagePrice.TextInfo textInfoForSend = TMMessagePrice.getTextInfoForSend(text);
            // Text over the length limit shows a toast that depends on whether the text needs
            // Unicode encoding.
            if (Util.isTextSoLongForSend(textInfoForSend)) {
                Dialogs.showToastForLongMessageText(textInfoForSend.isUnicode);
            } else {
                String messageText = InstancesManager.getTextForCounterView(text);
                List<TMNewChatRecipient> selectedRecipients = viewModel.getSelectedRecipientsAsList();
                sendingMessage = getMessageByRecipients(messageText, selectedRecipients);
                if (sendingMessage != null) {
                    if (messageViewModel.getMessageType() == SendMessageType.MMS) {
                        sendingMessage.applyMms(messageViewModel.listMmsAttachments());
                    } else {
                        sendingMessage.applySimple();
                    }
                    if (!clearFocusFromBubbles()) {
                        AppUtil.hideKeyBoard(this);
                    }

                    if (messagePrice == null) {
                        AppUtil.printDebugInfoLog(TAG, "message price is null");
                        loadChatMessagePrice(true);
                    } else {
                        // A scheduled message never asks for bulk confirmation.
                        if (tmSchedule == null && isCheckForBulk) {
                            if (checkOnBulkMessageType(selectedRecipients, messageText, isNeedPreview)) {
                                return;
                            }
                        }
                        sentPreparedMessageOrPreview(messageText, isNeedPreview, selectedRecipients);
                        return;
                    }
                } else {
                    Dialogs.showToastForMissingRecipients();
                    AppUtil.printDebugInfoLog(TAG, "sending message is null");
                    return;
                }
            }
        } else {
            // Failed validation also discards a schedule chosen for this attempt.
            tmSchedule = null;
        }
    }

    /**
     * Sends sendingMessage as built by sendMessage; every path of the blocked-number checks ends
     * here.
     */
    private void sendNewMessage() {
        try {
            AppUtil.printDebugInfoLog(TAG, "start call api for send new message");
            RestClient client = SessionModule.getSession().getRestClientByCredentials();
            MessageApi.sendMessage(getParentId(), getBundleId(), sendingMessage, client, sentChatMessageServerCallback);
        } catch (InvalidUserSessionException exp) {
            SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
        }
    }

    /**
     * Stops tracking: the receiver no longer matches, pending polls are removed, and the screen
     * moves to history.
     */
    private void sentBulkBehavior() {
        sendingBulkId = null;
        if (handlerBulk != null) {
            handlerBulk.removeCallbacksAndMessages(null);
        }
        App.showToast(R.string.messages_sent_notification);
        navigateToSent();
    }

    private void sentPreparedMessageOrPreview(String text, boolean isNeedPreview, List<TMNewChatRecipient> selectedRecipients) {
        if (isNeedPreview) {
            try {
                loadMessagePreviewData(text, selectedRecipients);
            } catch (InvalidUserSessionException exp) {
                SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
            }
        } else processSendMessage(text);
    }

    /**
     * Avatar chips get a type icon as placeholder and then load the image from the full avatar
     * link; without an avatar the chip shows the initials, or the type icon when there are none.
     */
    private void setChipIcon(Chip chip, TMNewChatRecipient recipient) {
        final int resId = RecipientUtils.getResourceIdByType(recipient.getEntityType());
        final int bgColor = TMNewChatRecipientUtil.getBackgroundColor(recipient);
        final String mInitials = TMNewChatRecipientUtil.getInitials(recipient);
        if (!TextUtils.isEmpty(recipient.getAvatar())) {
            chip.setChipIcon(Utils.ovalDrawable(this, bgColor, resId));
            BindingAdapters.setChipIconUrl(chip, InstanceResource.getFullAvatarLink(recipient.getAvatar()));
        } else {
            Drawable drawable = !TextUtils.isEmpty(mInitials) ?
                    Utils.ovalDrawable(this, bgColor, Color.WHITE, mInitials, Utils.spToPx(this, 11.0F)) :
                    Utils.ovalDrawable(this, bgColor, resId);
            chip.setChipIcon(drawable);
        }
    }

    private void setDefaultMessageInfo() {
        messagePrice = null;
        sendMessageSection.drawDefaultMessageInfo();
    }

    /**
     * Price loading and the send button update are posted so they run after the view model has
     * applied the new selection.
     */
    private void setRecipients(final List<TMNewChatRecipient> items) {
        viewModel.setSelectedRecipients(items);
        contentContainer.post(() -> {
            loadChatMessagePrice(false);
            sendMessageSection.triggerUpdateSendButton();
        });
    }

    private void showInsertTagDialog() {
        ChooseCustomFieldDialog cfRechooseRecipientsDialog = new ChooseCustomFieldDialog();
        cfRechooseRecipientsDialog.setCallback(customFieldDialogResultCallback);
        cfRechooseRecipientsDialog.show(getFragmentManager(), "ChooseCustomFieldDialog");
    }

    /**
     * Positions the tag popup at the text cursor, then starts the lookup for the typed query.
     */
    private void showPopupByTag(String query) {
        float[] cursorCoordinates = AppUtil.getCursorCoordinates(sendMessageSection.getInputView());
        tagsPopupPresenter.applyAdditionOffset((int) cursorCoordinates[0] * -1, (int) cursorCoordinates[1]);
        tagsPopupPresenter.startProcessForShowPopupByTag(query);
    }

    /**
     * Fetches the bulk once at once; bulkServerCallback shows the dialog and continues polling.
     * The Hide button stops tracking and closes the screen while sending goes on in the
     * background.
     */
    private void showProgressBulkDialog(Integer id) {
        handlerBulk = new Handler();
        MessageApi.getBulk(getParentId(), getBundleId(), id, credentials.generateClientByData(), bulkServerCallback);
        bulkProgressDialog = Dialogs.buildProgressDialog(this, R.string.sending_messages, R.string.uploading_progress_message, R.string.hide,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendingBulkId = null;
                        App.showToast(R.string.messages_sent_in_background_notification);
                        closeProgressDialogAndExit();
                    }
                });
    }

    /**
     * Reuses a schedule already chosen for this attempt, otherwise creates a default one; an
     * invalid session sends the user to login.
     */
    private void showScheduleDialog() {
        AppUtil.hideKeyBoard(this);
        if (scheduleController == null) scheduleController = new ScheduleController();
        if (tmSchedule == null) {
            try {
                tmSchedule = InstancesManager.initDefaultSchedule();
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(this);
                return;
            }
        }
        scheduleController.showScheduleDialog(this, tmSchedule, new ScheduleDialog.OnAcceptedListener() {
            @Override
            public void onAccept(long scheduleTimeInMillis, String timeZone) {
                // A time in the past is rejected and the schedule dropped; a valid time is stored
                // and the send starts with the usual preview threshold.
                if (!AppUtil.isFutureTime(scheduleTimeInMillis, timeZone)) {
                    App.showToast(R.string.past_time_schedule_message_validation_error);
                    tmSchedule = null;
                } else {
                    tmSchedule.setFirstOccurrence(new Date(scheduleTimeInMillis));
                    tmSchedule.setTimeZone(timeZone);
                    sendMessage(
                            sendMessageSection.getInputText(),
                            getTotalRecipientsCount(viewModel.getSelectedRecipientsAsList()) > 100,
                            true
                    );
                }
            }

            @Override
            public void onCancel() {
                tmSchedule = null;
            }
        });
    }

    private void showTemplatesDialog() {
        ChooseTemplateDialog cfRechooseRecipientsDialog = new ChooseTemplateDialog();
        cfRechooseRecipientsDialog.setCallback(dialogResultCallback);
        cfRechooseRecipientsDialog.putSelectedItem(null);
        cfRechooseRecipientsDialog.show(getFragmentManager(), "ChooseTemplateDialog");
    }

    /**
     * Wraps the list in a serializable holder under "in_k"; unPackNewChatRecipientsFromIntent
     * reads the same key.
     */
    public static void packNewChatRecipientsToIntent(Intent intent, List<TMNewChatRecipient> recipients) {
        intent.putExtra("in_k", new SelectRecipientsActivity.TMNewChatRecipientsWrapper(recipients));
    }

    /**
     * Returns an empty list when the intent or extra is missing, so callers can check the size
     * alone.
     */
    public static List<TMNewChatRecipient> unPackNewChatRecipientsFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra("in_k")) {
            return ((SelectRecipientsActivity.TMNewChatRecipientsWrapper) intent.getSerializableExtra("in_k"))
                    .getRecipientList();
        }
        return new ArrayList<>();
    }

    public static void startNewChat(Activity activity, TMNewChatRecipient recipient) {
        Intent intent = new Intent(activity, StartNewChatActivity.class);
        packNewChatRecipientsToIntent(intent, Collections.singletonList(recipient));
        activity.startActivity(intent);
    }

    public static void startNewChat(Activity activity, List<TMNewChatRecipient> recipients) {
        Intent intent = new Intent(activity, StartNewChatActivity.class);
        packNewChatRecipientsToIntent(intent, recipients);
        activity.startActivity(intent);
    }

    public static void startNewChatWithMessage(Activity activity, String message) {
        Intent intent = new Intent(activity, StartNewChatActivity.class);
        intent.putExtra(TEXT_MESSAGE_INTENT_KEY, message);
        activity.startActivity(intent);
    }

    /**
     * Template ids travel under "obj_key"; onCreate loads them instead of restoring a draft.
     */
    public static void startNewChatWithSelectedTemplate(Activity activity, List<TMNewChatRecipient> recipients,
            TemplateWrapper wrapper) {
        Intent intent = new Intent(activity, StartNewChatActivity.class);
        intent.putExtra("obj_key", wrapper);
        packNewChatRecipientsToIntent(intent, recipients);
        activity.startActivity(intent);
    }

    /**
     * With no recipients the full chip area always shows, so the input stays reachable; INVISIBLE
     * keeps the summary's layout space while hidden.
     */
    private void switchRecipientContainer(boolean recipientInputHasFocus) {
        int visibility = recipientInputHasFocus ? View.VISIBLE : View.GONE;
        if (viewModel.getSelectedRecipients().size() < 1) {
            visibility = View.VISIBLE;
        }
        chipsScrollView.setVisibility(visibility);
        shortChipsContainer.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Builds a draft from the input and recipients: with neither, the stored draft is deleted;
     * when it differs from what was loaded, a dialog offers save or delete, each finishing the
     * screen; otherwise the screen finishes at once.
     */
    private void tryToManageDraftOnExitBehavior() {
        Integer userSessionId;
        try {
            userSessionId = SessionModule.getSession().getUserSessionId();
            final MessageDraft messageDraft = new MessageDraft();
            messageDraft.setDraft(sendMessageSection.getTrimmedInputText());
            ArrayList<TMNewChatRecipient> draftRecipients =
                    new ArrayList<>(viewModel.getSelectedRecipients().values());
            if (draftRecipients.size() > 0) {
                List<TMNewChatRecipient> tmNewChatRecipients = new ArrayList<>(draftRecipients);
                List<Integer> contactList = new ArrayList<>();
                List<Integer> listList = new ArrayList<>();
                List<String> phoneList = new ArrayList<>();
                for (TMNewChatRecipient recipient : tmNewChatRecipients) {
                    switch (recipient.getEntityType()) {
                        case Contact:
                            contactList.add(recipient.getEntityId());
                            break;
                        case List:
                            listList.add(recipient.getEntityId());
                            break;
                        case Number:
                            phoneList.add(recipient.getValue());
                            break;
                    }
                }
                messageDraft.setLists(listList);
                messageDraft.setContacts(contactList);
                messageDraft.setPhones(phoneList);
            }
            if (TextUtils.isEmpty(messageDraft.getDraft()) && draftRecipients.size() <= 0) {
                DraftsDbHelper.deleteUserDraft(userSessionId, null);
            } else {
                recipientEditText.clearFocus();
                if (isDraftHasDifference(draftRecipients)) {
                    Dialogs.showUppercaseAlertDialog(this,
                            getString(R.string.draft_dialog_title), getString(R.string.draft_dialog_message),
                            getString(R.string.save_draft), (dialog, which) -> {
                                DraftsDbHelper.saveUserDraft(userSessionId, messageDraft, null);
                                finish();
                            },
                            getString(R.string.delete), (dialog, which) -> {
                                DraftsDbHelper.deleteUserDraft(userSessionId, null);
                                finish();
                            }
                    );
                    // The dialog buttons finish the screen, so the finish below is skipped.
                    return;
                }
            }
        } catch (InvalidUserSessionException ex) {
            // An invalid session skips draft handling and the screen still finishes.
            Log.e(TAG, "updateDraft", ex);
        }
        finish();
    }

    /**
     * Without the stored number the chain stops with an error toast and the progress dialog is
     * hidden.
     */
    private void unBlockContactAndSendMessage() {
        if (!TextUtils.isEmpty(temporaryRecipientPhoneNumber)) {
            try {
                RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                ContactApi.unBlockContact(getParentId(), getBundleId(), temporaryRecipientPhoneNumber, restClient, unBlockServerCallback);
            } catch (InvalidUserSessionException exp) {
                SessionModule.clearSessionDataAndNavigateToLogin(this);
            }
        } else {
            hideProgressDialog();
            App.showToast(R.string.message_error_notification);
        }
    }

    private void unblockChatAndSendMessage(String phoneNumber) {
        try {
            RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
            ChatApi.openChatsByPhoneNumber(getParentId(), getBundleId(), phoneNumber, restClient, unBlockChatServerCallback);
        } catch (InvalidUserSessionException exp) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * The input-type toggle shows only while the recipient input is focused with the keyboard
     * open; its icon shows the type the tap switches to, and it returns early when the icon
     * already matches.
     */
    private void updateMenu(Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.inputTypeItem);
            if (item != null) {
                if (keyboardTreeObserver != null && recipientEditText.isFocused()
                        && keyboardTreeObserver.isKeyboardVisible()) {
                    if (!item.isVisible()) {
                        item.setVisible(true);
                    }
                    if (recipientEditText.getInputType() == TEXT_INPUT_TYPE) {
                        if (item.getIcon() != null
                                && item.getIcon().equals(iconNumeric)) return;
                        item.setIcon(iconNumeric);
                    } else {
                        if (item.getIcon() != null
                                && item.getIcon().equals(iconText)) return;
                        item.setIcon(iconText);
                    }

                } else {
                    if (item.isVisible()) {
                        item.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Fewer than three children means no chips, so the full hint shows; with chips the hint is
     * blank while focused.
     */
    private void updateRecipientInputHint() {
        String hint;
        if (recipientContainer.getChildCount() < 3) {
            hint = getString(R.string.recipients_view_hint);
        } else {
            hint = recipientEditText.isFocused() ? "" : getString(R.string.base_type_here);
        }
        recipientEditText.setHint(hint);
    }

    /**
     * Focusing the recipient input with no recipients disables the send button, and the menu is
     * rebuilt for the toggle.
     */
    private void updateViewFocusChanged(boolean hasFocus) {
        if (hasFocus && viewModel.getSelectedRecipients().size() == 0) {
            sendMessageSection.paintSendButton(SendMessageSection.ButtonPaintState.DISABLE);
        }
        supportInvalidateOptionsMenu();
        if (!hasFocus) {
            AppUtil.hideKeyBoard(this);
        }
    }

    /**
     * Plain text messages upload the file and insert a link, MMS messages attach the file; with an
     * Undefined type the user is asked for a type instead and this uri is not uploaded.
     */
    private void uploadAttachmentUri(Uri uri) {
        switch (messageViewModel.getMessageType()) {
            case Undefined:
                messageViewModel.requestMessageTypeDialog();
                return;
            case Simple:
                uploadAttachment(uri, new MessageAttachmentLoader(this), attachmentLoaderCallback);
                return;
            case MMS:
                uploadAttachment(uri, new MmsAttachmentLoader(this), mmsAttachmentLoaderCallback);
                return;
        }

    }

    /**
     * While the attach popup is open, a touch outside it closes the popup and is consumed so it
     * reaches no other view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupController.isPopupShowing() && !popupController.isMotionEventOnPopup(ev)) {
            popupController.dismissPopup();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getBundleId() {
        return getParentId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fileDialog != null) {
            fileDialog.onActivityResult(requestCode, resultCode, data);
        }

        // A result with a data uri is an attachment from a file picker; otherwise the cropped
        // image's uri is uploaded when a crop is active.
        if (data != null) {
            // this is from file manager
            Uri uriFromFileManager = data.getData();
            if (uriFromFileManager != null) {
                uploadAttachmentUri(uriFromFileManager);
            }// This is from cropping activity
            else if (croppedImage != null) {
                uploadAttachmentUri(croppedImage.getImageUri());
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picker's recipients replace the selection; the follow-up runs after the view
                // model has applied them.
                case 101:
                    List<TMNewChatRecipient> recipients = SelectRecipientsActivity.parseResultIntent(data);
                    viewModel.setSelectedRecipients(recipients);
                    contentContainer.post(() -> {
                        sendMessageSection.triggerUpdateSendButton();
                        onChangeRecipientsBehavior();
                    });
                    break;
                case 144:
                    // Re-sends the current input without preview and without bulk confirmation.
                    sendMessage(sendMessageSection.getInputText(), false, false);
                    break;
            }
        }
        if (isAddRecipientClicked) {
            isAddRecipientClicked = false;
            sendMessageSection.hideMessageInfoWithoutAnimation();
            if (!recipientEditText.isFocused())
                recipientEditText.requestFocus();
        } else {
            sendMessageSection.setInputFocused();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first back press only leaves the recipient input; the next goes through draft handling
     * before exit.
     */
    @Override
    public void onBackPressed() {
        tagsPopupPresenter.hidePopupView(true);
        if (recipientEditText.isFocused()) {
            clearFocusFromBubbles();
            recipientEditText.clearFocus();
        } else {
            tryToManageDraftOnExitBehavior();
        }
    }

    /**
     * Order matters: the send section must exist before the tag presenter and popup controller
     * that wrap it, and the view model is created before initUI, which uses it and may select
     * intent recipients.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            iconNumeric = ContextCompat.getDrawable(this, R.drawable.number_keyboard_icon);
            iconText = ContextCompat.getDrawable(this, R.drawable.text_keyboard_icon);

            SessionModule session = SessionModule.getSession();
            credentials = session.getCredentials();
            Intent intent = getIntent();
            View root = inflateLayoutView(R.layout.activity_start_new_chat);
            setContentView(root);
            ViewGroup parentLayout = findViewById(R.id.parentLayout);
            sendMessageSection = findViewById(R.id.sendMessageSection);
            tagsPopupPresenter = new TagsPopupPresenter(sendMessageSection.getInputView(), root);
            tagsPopupPresenter.setPopupWindowClickListener(this::insertTagAt);
            if (intent.hasExtra(TEXT_MESSAGE_INTENT_KEY)) {
                String messageText = intent.getStringExtra(TEXT_MESSAGE_INTENT_KEY);
                sendMessageSection.addText(messageText);
            }
            sendMessageSection.drawDefaultMessageInfo();
            sendMessageSection.setSendMessageClickListener(sendClickListener);
            tagTextWatcher.setEditText(sendMessageSection.getInputView());
            sendMessageSection.getInputView().addTextChangedListener(tagTextWatcher);
            sendMessageSection.setTextListener(textListener);
            popupController = new AttachmentPopupController(sendMessageSection);
            popupController.setItemClickListener(this::handleAttachOption);
            sendMessageSection.setOnAttachButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAttachPopup(v);
                }
            });
            parentLayout.setOnClickListener(this::clearBubblesFocusAndHidePopup);
            parentLayout.setOnFocusChangeListener(this::handleInputViewFocus);
            sendMessageSection.setRecipientsCallback(recipientsCallback);
            keyboardTreeObserver = KeyboardTreeObserver.attachObserver(
                    getWindow().getDecorView().getRootView(), listener);
            // A template extra takes the place of draft restore, so both never fill the input.
            if (intent.hasExtra("obj_key")) {
                TemplateWrapper extraTemplateWrapper = (TemplateWrapper) intent.getSerializableExtra("obj_key");
                if (extraTemplateWrapper != null) {
                    templatesIds.addAll(extraTemplateWrapper.getTemplateItemList());
                    if (templatesIds.size() > 0) {
                        new TemplateLoader(templatesIds).prepareTemplates(templatesLoaderCallback);
                    }
                }
            } else {
                DraftsDbHelper.getUserDraft(session.getUserSessionId(), draftDbCallback);
            }
            if (intent.hasExtra(NEW_SCHEDULE_MESSAGE_INTENT_KEY)) {
                isNewSchedule = intent.getBooleanExtra(NEW_SCHEDULE_MESSAGE_INTENT_KEY, false);
                if (isNewSchedule) {
                    sendMessageSection.setSendDefaultMode(SendMessageSection.SendMode.Schedule);
                }
            }
            Analytics.trackScreen(this, Analytics.Screen.New_message);
            sendMessageSection.setOnTouchListener(dismissTagsPopupTouchListener);
            sendMessageSection.getInputView().setOnTouchListener(dismissTagsPopupTouchListener);
            messageViewModel.attach(sendMessageView);
            sendMessageSection.setAttachmentCloseCallback(messageViewModel.getAttachmentCloseCallback());

        } catch (InvalidUserSessionException exp) {
            SessionModule.clearSessionDataAndNavigateToLogin(StartNewChatActivity.this);
        }

        AuthRepository authRepository = InjectorUtils.getAuthRepository(this);
        ContactRepository contactRepository = InjectorUtils.getContactRepository(this);
        Executor networkExecutor = InjectorUtils.getExecutors().getNetworkIO();
        username = AppUtil.getAuthUserHack(authRepository).getFullName();
        ViewModelProvider.Factory factory = new NewChatViewModelFactory(authRepository, contactRepository, networkExecutor);
        viewModel = new ViewModelProvider(this, factory).get(NewChatViewModel.class);
        viewModel.recipients.observe(this, this::onRecipients);
        viewModel.selectedRecipients.observe(this, this::onSelectedRecipients);

        initUI();
    }

    /**
     * Bridges the message view model to this screen; attachment changes reload the price because
     * MMS cost depends on them.
     */
    private final ISendMessageView sendMessageView = new ISendMessageView() {
        @Override
        public Context getContext() {
            return getApplicationContext();
        }

        @Override
        public void removeMmsAttachmentView(int position) {
            loadChatMessagePrice(false);
            sendMessageSection.removeAttachment(position);
        }

        @Override
        public void drawMmsAttachmentInfo(CharSequence name, CharSequence size, String extension, String mimeType, int position) {
            loadChatMessagePrice(false);
            sendMessageSection.drawAttachment(name, size, extension, mimeType, position);
        }

        @Override
        public void showChoosePictureDialog() {
            croppedImage = new CroppedImage(StartNewChatActivity.this, croppedImageListener);
            croppedImage.showChoosePictureDialog();
        }

        @Override
        public void showAttachFileDialog() {
            fileDialog = new FileDialog(StartNewChatActivity.this, fileDialogListener);
            fileDialog.showChooseFileDialog();
        }

        @Override
        public void onMessageTypeChanged(SendMessageType type) {
            // The cached price belongs to the old type, so it is dropped before a new one is
            // loaded.
            messagePrice = null;
            loadChatMessagePrice(false);
        }

        @Override
        public void showChooseAttachmentTypeDialog() {
            popupController.showChooseAttachmentTypeDialog(messageViewModel.getAttachmentTypeDialogListener());
        }

        @Override
        public String getRecipientCountryCode() {
            return null;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.new_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the bulk receiver, stops polling and price requests, and releases observers and
     * loaders so no callback reaches the destroyed screen.
     */
    @Override
    public void onDestroy() {
        messageViewModel.detach();
        Broadcaster.unregisterReceiver(endBulkReceiver);
        temporaryRecipientPhoneNumber = null;
        attachmentLoaderCallback = null;
        blockedPhoneServerCallback = null;
        bulkServerCallback = null;
        messagePriceServerCallback = null;
        sentChatMessageServerCallback = null;
        if (keyboardTreeObserver != null) {
            keyboardTreeObserver.detachObserver();
            keyboardTreeObserver = null;
        }
        if (handlerBulk != null) {
            handlerBulk.removeCallbacksAndMessages(null);
            handlerBulk = null;
        }
        releaseActiveAttachmentLoader();
        tagTextWatcher.destroy();
        if (priceRestClient != null) {
            priceRestClient.abortRequest();
        }
        // Cancels the background task registered under these ids and the code 709.
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 709);
        if (tagsPopupPresenter != null) {
            tagsPopupPresenter.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        tagsPopupPresenter.hidePopupView(true);
        int id = item.getItemId();
        if (id == R.id.inputTypeItem) {
            // Toggles between text and phone input; rebuilding the menu swaps the icon.
            int type = recipientEditText.getInputType() == TEXT_INPUT_TYPE ? PHONE_INPUT_TYPE : TEXT_INPUT_TYPE;
            recipientEditText.setInputType(type);
            supportInvalidateOptionsMenu();
            return true;
        } else if (id == R.id.addContact) {
            isAddRecipientClicked = true;
            // Passes the current selection to the picker; its result arrives under request code
            // 101.
            SelectRecipientsActivity.start(this, new ArrayList<>(viewModel.getSelectedRecipients().values()));
            return true;
        } else if (id == android.R.id.home) {
            hideKeyboard();
            tryToManageDraftOnExitBehavior();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the keyboard listener to restore recipient focus after returning.
        recipientEditTextHadFocus = recipientEditText.isFocused();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to whichever file or image chooser exists.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fileDialog != null) {
            fileDialog.onRequestPermissionsResult(requestCode, grantResults);
        }

        if (croppedImage != null) {
            croppedImage.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * LOADING clears the list and shows the spinner; SUCCESS fills the list; ERROR shows the
     * message as a toast.
     */
    private void onRecipients(Result<List<TMNewChatRecipient>> result) {
        switch (result.status) {
            case SUCCESS:
                showHideProgress(false);
                recipientsAdapter.submitList(result.data);
                break;
            case ERROR:
                showHideProgress(false);
                Toast.makeText(this, result.error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case LOADING:
                recipientsAdapter.submitList(null);
                showHideProgress(true);
                break;
        }
    }

    /**
     * Rebuilds all chips from the map each time, inserting each one before the two trailing
     * non-chip views, then updates the Flow, clears the search text and refreshes price and send
     * state.
     */
    private void onSelectedRecipients(Map<Integer, TMNewChatRecipient> selectedRecipients) {
        updateShortContainerChips(selectedRecipients);
        clearChips();
        for (final TMNewChatRecipient recipient : selectedRecipients.values()) {
            Chip chip = (Chip) LayoutInflater.from(this)
                    .inflate(R.layout.item_chip, null);
            setChipIcon(chip, recipient);
            chip.setEnsureMinTouchTargetSize(false);
            chip.setId(View.generateViewId());
            chip.setText(TMNewChatRecipient.buildTitle(recipient));
            chip.setSingleLine(true);
            chip.setCloseIconVisible(true);
            chip.setCloseIcon(ContextCompat.getDrawable(this, R.drawable.ic_close_18dp));
            chip.setOnCloseIconClickListener(v -> {
                viewModel.removeRecipient(recipient);
            });
            recipientContainer.addView(chip, recipientContainer.getChildCount() - 2);
        }
        updateReferencedIds();
        recipientEditText.setText("");
        updateRecipientInputHint();
        recipientEditText.requestLayout();
        recipientContainer.post(this::scrollChipsAfterLayout);
        onChangeRecipientsBehavior();
    }

    private void showHideProgress(boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;
        findViewById(R.id.progressBar).setVisibility(visibility);
    }

    /**
     * The Flow references every child except the last one, so the chips and the input are arranged
     * in rows.
     */
    private void updateReferencedIds() {
        int[] ids = new int[recipientContainer.getChildCount() - 1];
        for (int i = 0; i < recipientContainer.getChildCount() - 1; i++) {
            ids[i] = recipientContainer.getChildAt(i).getId();
        }

        chipsFlow.setReferencedIds(ids);
    }

    /**
     * The summary shows the first recipient and a count of everyone else: a first list of 40 plus
     * one contact gives total 41 and others 1, and the count chip hides when others is 0.
     */
    private void updateShortContainerChips(Map<Integer, TMNewChatRecipient> selectedRecipients) {
        if (selectedRecipients.size() > 0) {
            TMNewChatRecipient firstRecipient = selectedRecipients.entrySet().iterator().next().getValue();
            shortContainerFirstChip.setText(TMNewChatRecipient.buildTitle(firstRecipient));
            setChipIcon(shortContainerFirstChip, firstRecipient);
            final int totalRecipients = calculateTotalContacts(selectedRecipients);
            final int totalOthers = totalRecipients - firstRecipient.getRecipientsCount();
            shortContainerTotalChip.setText(getResources().getQuantityString(R.plurals.snc_total_others,
                    totalOthers, totalOthers));
            int visibility = selectedRecipients.size() > 1 && totalOthers > 0
                    ? View.VISIBLE : View.GONE;
            shortContainerTotalChip.setVisibility(visibility);
        }
    }

    /**
     * Keeps one active loader: any previous one is released first, and a failed upload releases
     * the new one; a null uri or an IOException ends in a server-error toast.
     */
    public <K> void uploadAttachment(Uri uri, AttachmentLoader<K> iAttachmentLoader, AttachmentLoader.LoaderCallback<K> callback) {
        if (uri != null) {
            releaseActiveAttachmentLoader();
            attachmentLoader = iAttachmentLoader;
            iAttachmentLoader.setFileUri(uri);
            iAttachmentLoader.setCallback(callback);
            try {
                iAttachmentLoader.tryUpload();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                releaseActiveAttachmentLoader();
            }
        }
        App.showServerErrorToast();
    }

    /**
     * Implemented by recipientsCallback and handed to the send section.
     */
    public interface RecipientsCallback {
        int getCountRecipients();

        int getTotalCountRecipients();
    }
}
