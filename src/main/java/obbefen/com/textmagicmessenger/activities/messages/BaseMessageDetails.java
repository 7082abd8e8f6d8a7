/*
 * Shared base for message-detail screens: it reads a message id and a display type from the
 * launching Intent, binds the common detail layout and leaves loading, server checks and local
 * deletion to subclass hooks. onCreate runs initViews, which ends by calling initCallbacks, then
 * loadMessageFromDb, and then registers the subclass's message receiver and a permission receiver.
 * onDestroy removes those registrations and releases the tag drawer. Builder methods create row
 * views that subclasses append through addView, which sets each row's divider from whether rows
 * already exist. Toolbar menu taps go to a listener the subclass supplies, and the block, delete
 * and network callbacks switch between the content root, the card placeholder and the
 * missing-connection view.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.resource.instance.TMBaseMessage;

import java.util.Date;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.activities.base.ProgressDialogActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.templates.TemplateEditActivity;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.OpenChatLaunchManager;
import obbefen.com.textmagicmessenger.common.tag.TextTagDrawer;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.TitleDetailItemWithIconView;

/**
 * Reusable base parent class for message details
 */
public abstract class BaseMessageDetails extends BackToolBarActivity {
    /**
     * Display type used when the launching Intent has no DISPLAY_TYPE_KEY extra.
     */
    public static final int DEFAULT_TYPE = 10;

    /**
     * Intent extra keys read in onCreate; a caller starting a subclass must put the message id
     * under MESSAGE_INTENT_KEY, or the screen closes at once.
     */
    public static final String DISPLAY_TYPE_KEY = "type";
    public static final String MESSAGE_INTENT_KEY = "message_key";

    /**
     * Chooses the action in showBlockableDialog: true sends an unblock request and false a block
     * request; it starts as false here.
     */
    public boolean isPhoneBlocked = false;
    public LinearLayout rootLinear;
    public View cardPlaceholder;
    /**
     * Shown in place of rootLinear and hidden to bring it back; the show and hide methods below
     * keep the two views from being visible together.
     */
    private View missingConnectionView;
    public LinearLayout contentLinearLayout;
    /**
     * Receives toolbar menu taps; when it is null the matching menu items do nothing but are still
     * reported as handled.
     */
    public OnToolbarMenuClickListener toolbarMenuClickListener;
    public OpenChatLaunchManager chatLaunchManager;
    public LinearLayout statusesLinearLayout;

    public View detailsHeader;
    public TextView messageInfoTextView;
    public TextView textMessageTextView;

    /**
     * Holds -1 when the extra is absent, and onCreate then finishes before any view is bound.
     */
    public int messageId;
    public int type;

    /**
     * Set from initMessageReceiver; when null, onCreate and onDestroy skip registering and
     * unregistering it.
     */
    private BroadcastReceiver messageReceiver;
    /**
     * Registered for permission-change broadcasts for the activity's lifetime. If the session no
     * longer allows the HISTORY permission, the user gets a forbidden toast and goes to the main
     * page; an invalid session instead clears session data and opens login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.HISTORY)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(BaseMessageDetails.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(BaseMessageDetails.this);
            }
        }
    };
    /**
     * Receives the result of NetworkStateListener.getNetworkState in the two error checks below.
     * Any state other than Connected swaps in the missing-connection view; Connected hides the
     * content root and shows the card placeholder.
     */
    private ResultCallback<NetworkState> networkStateListener = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState state) {
            if (state != NetworkState.Connected) {
                showMissingConnectionView();
            } else {
                rootLinear.setVisibility(View.GONE);
                cardPlaceholder.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Turns message text into a styled SpannableString handed back through
     * tagDrawerResultCallback; released in onDestroy.
     */
    public final TextTagDrawer tagDrawer = new TextTagDrawer();
    /**
     * Sets the drawn text only while the activity is not finishing and the text view is bound, so
     * a result that arrives while the screen closes does not touch the view.
     */
    private final ResultCallback<SpannableString> tagDrawerResultCallback = new ResultCallback<SpannableString>() {
        @Override
        public void onResult(SpannableString result) {
            if (!isFinishing() && textMessageTextView != null) {
                textMessageTextView.setText(result);
            }
        }
    };

    /**
     * Passed as-is to ContactApi by showBlockableDialog; they get no value in this class.
     */
    public TypicalServerCallback<Boolean> updateContactBlockStateCallback;
    public TypicalServerCallback<Boolean> updateContactUnblockStateCallback;
    /**
     * Shows the progress dialog while a delete request runs, then hides it and passes the Boolean
     * outcome to onSuccessDeleteMessage; errors go to the shared server-error dialog handling.
     */
    public TypicalServerCallback<Boolean> deleteMessageCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            hideProgressDialog();
            onSuccessDeleteMessage(result);
        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, BaseMessageDetails.this);
        }
    };

    //abstract
    public abstract void initCallbacks();

    /**
     * initCallbacks runs at the end of initViews, after every view field is bound, and
     * loadMessageFromDb runs right after initViews in onCreate.
     */
    public abstract void initMenuListener();

    /**
     * Called after loadMessageFromDb; returning null skips registration, and getReceiverArray is
     * then not called.
     */
    public abstract BroadcastReceiver initMessageReceiver();

    public abstract void notifyExitOnMessageDeleted();

    public abstract void checkIfRecordAvailableOnServer();

    public abstract void loadMessageFromServer();

    public abstract void checkIfRecordAvailableInDb();

    public abstract void buildMainContentView();

    public abstract void loadMessageFromDb();

    /**
     * Called by onSuccessDeleteMessage only when the server reported success and the socket is not
     * connected.
     */
    public abstract void deleteMessageInDb();

    public abstract String[] getReceiverArray();

    // abstract


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, which looks up every view in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details_layout);
        type = getIntent().getIntExtra(DISPLAY_TYPE_KEY, DEFAULT_TYPE);
        messageId = getIntent().getIntExtra(MESSAGE_INTENT_KEY, -1);

        // A missing id means the caller passed nothing usable: the user sees an error toast and
        // the activity ends before any view, load or receiver is set up.
        if (messageId == -1) {
            App.showErrorToast();
            finish();
            return;
        }
        // Views are bound and initCallbacks has run before the database load starts.
        initViews(getWindow().getDecorView());
        loadMessageFromDb();

        messageReceiver = initMessageReceiver();
        if (messageReceiver != null) {
            Broadcaster.registerReceiver(messageReceiver, getReceiverArray());
        }

        // Registered whether or not the subclass supplied a message receiver.
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public void onDestroy() {
        // The chat launch manager is destroyed and its reference dropped before the receivers are
        // removed.
        if (chatLaunchManager != null) {
            chatLaunchManager.destroy();
            chatLaunchManager = null;
        }
        if (messageReceiver != null) {
            Broadcaster.unregisterReceiver(messageReceiver);
        }
        Broadcaster.unregisterReceiver(permissionReceiver);
        tagDrawer.release();
        super.onDestroy();
    }

    /**
     * Implemented by subclasses and assigned to toolbarMenuClickListener; each method answers one
     * item of the message-details menu.
     */
    public interface OnToolbarMenuClickListener {
        void onOpenChatClicked();

        void onCopyMessageClicked();

        void onDeleteMessageClicked();

        void onBlockClicked();

        void addToContacts();

        void onSaveTemplateClicked();

        void onForwardMessageClicked();
    }

    /**
     * Shows the progress view and card placeholder and hides the missing-connection view, which
     * also makes rootLinear visible again if that view was showing.
     */
    public void showProgress() {
        showProgressView();
        showCardHolder();
        hideMissingConnectionView();
    }

    /**
     * Counterpart of showProgress; it leaves the missing-connection view as it is.
     */
    public void hideProgress() {
        hideProgressView();
        hideCardHolder();
    }

    public void showCardHolder() {
        // Changes visibility only when needed; a null placeholder, as before initViews, is
        // ignored.
        if (cardPlaceholder != null && cardPlaceholder.getVisibility() != View.VISIBLE) {
            cardPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    public void hideCardHolder() {
        if (cardPlaceholder != null && cardPlaceholder.getVisibility() == View.VISIBLE) {
            cardPlaceholder.setVisibility(View.GONE);
        }
    }

    public void hideMissingConnectionView() {
        // Does nothing if the view is unbound or already gone; otherwise hiding it brings
        // rootLinear back.
        if (missingConnectionView != null && missingConnectionView.getVisibility() != View.GONE) {
            missingConnectionView.setVisibility(View.GONE);
            rootLinear.setVisibility(View.VISIBLE);
        }
    }

    public void showMissingConnectionView() {
        // Does nothing if the view is unbound or already visible; otherwise rootLinear is hidden
        // first.
        if (missingConnectionView != null && missingConnectionView.getVisibility() != View.VISIBLE) {
            rootLinear.setVisibility(View.GONE);
            missingConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Most views are searched inside the given view, but the progress and missing-connection views
     * come from the activity's own findViewById; onCreate passes the window's decor view, so both
     * searches cover the same hierarchy.
     */
    public void initViews(View view) {
        cardPlaceholder = view.findViewById(R.id.cardPlaceholder);
        progressView = findViewById(R.id.progressBarViewId);
        missingConnectionView = findViewById(R.id.missingConnectionView);
        contentLinearLayout = (LinearLayout) view.findViewById(R.id.contentLinearLayout);
        rootLinear = (LinearLayout) view.findViewById(R.id.rootLinear);
        detailsHeader = view.findViewById(R.id.detailsHeader);
        statusesLinearLayout = (LinearLayout) view.findViewById(R.id.statusesLinearLayout);
        // Both text views are looked up inside detailsHeader, so the layout must contain that
        // header.
        messageInfoTextView = (TextView) detailsHeader.findViewById(R.id.messageInfoTextView);
        textMessageTextView = (TextView) detailsHeader.findViewById(R.id.textMessageTextView);
        initCallbacks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each known item is forwarded to the listener and consumed by returning true, even with
        // no listener set; unknown ids go to the parent class.
        switch (id) {
            case R.id.viewChat:
                if (toolbarMenuClickListener != null) {
                    toolbarMenuClickListener.onOpenChatClicked();
                }
                break;
            case R.id.copyMessage:
                if (toolbarMenuClickListener != null) {
                    toolbarMenuClickListener.onCopyMessageClicked();
                }
                break;
            case R.id.saveAsTemplate:
                if (toolbarMenuClickListener != null) {
                    toolbarMenuClickListener.onSaveTemplateClicked();
                }
                break;
            case R.id.deleteMessage:
                if (toolbarMenuClickListener != null) {
                    toolbarMenuClickListener.onDeleteMessageClicked();
                }
                break;
            case R.id.blockSection:
                if (toolbarMenuClickListener != null) {
                    toolbarMenuClickListener.onBlockClicked();
                }
                break;
            case R.id.addToContacts:
                if (toolbarMenuClickListener != null) {
                    toolbarMenuClickListener.addToContacts();
                }
                break;
            case R.id.forwardMessage:
                if (toolbarMenuClickListener != null) {
                    toolbarMenuClickListener.onForwardMessageClicked();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Builds the sender row with the number as its description and selectable right-hand text; the
     * divider set here is recomputed if the row goes through addView.
     */
    public CustomFieldView getSenderSection(String senderNumber) {
        CustomFieldView senderFieldValue = new CustomFieldView(this);
        senderFieldValue.setHeaderText(R.string.from);
        String formattedAddress = senderNumber;
        senderFieldValue.setDescriptionText(formattedAddress);
        senderFieldValue.showLine(true);
        senderFieldValue.applyRightViewSelectable();
        return senderFieldValue;
    }

    /**
     * Receiver row built the same way as the sender row, with the to label.
     */
    public CustomFieldView getReceiverSection(String receiverNumber) {
        CustomFieldView receiverFieldValue = new CustomFieldView(this);
        receiverFieldValue.setHeaderText(R.string.to);
        receiverFieldValue.setDescriptionText(receiverNumber);
        receiverFieldValue.showLine(true);
        receiverFieldValue.applyRightViewSelectable();
        return receiverFieldValue;
    }

    /**
     * Single-line receiver row: the arrow icon is set but hidden, the title is selectable, and the
     * divider depends on whether content rows already exist when it is built.
     */
    public TitleDetailItemWithIconView getMultipleChoiceSection(String receiver) {
        TitleDetailItemWithIconView titleDetailItemWithIconView = new TitleDetailItemWithIconView(this);
        titleDetailItemWithIconView.setTitleText(receiver);
        titleDetailItemWithIconView.setIconRes(R.drawable.grey_arrow);
        titleDetailItemWithIconView.hideIcon();
        titleDetailItemWithIconView.showLine(isMustShowTopLine());
        titleDetailItemWithIconView.applyTextSelectable();
        return titleDetailItemWithIconView;
    }

    /**
     * Receiver row with name and number, where isShowIcon shows or hides the arrow; unlike the
     * one-argument overload, its text is not made selectable.
     */
    public TitleDetailItemWithIconView getMultipleChoiceSection(String receiver, String receiverNumber, boolean isShowIcon) {
        TitleDetailItemWithIconView titleDetailItemWithIconView = new TitleDetailItemWithIconView(this);
        titleDetailItemWithIconView.setTitleText(receiver);
        titleDetailItemWithIconView.setDescriptionText(receiverNumber);
        if (isShowIcon) {
            titleDetailItemWithIconView.setIconRes(R.drawable.grey_arrow);
            titleDetailItemWithIconView.showIcon();
        } else {
            titleDetailItemWithIconView.hideIcon();
        }
        titleDetailItemWithIconView.showLine(isMustShowTopLine());

        return titleDetailItemWithIconView;
    }

    /**
     * isCall picks the session-id label, otherwise the message-id label; for example getIdItem(42,
     * false) shows the message-id label with 42.
     */
    public CustomFieldView getIdItem(int id, boolean isCall) {
        CustomFieldView results = new CustomFieldView(this);
        results.setHeaderText(isCall ? R.string.session_id : R.string.message_id);
        results.setDescriptionText(String.valueOf(id));
        results.showLine(false);
        results.applyRightViewSelectable();

        return results;
    }

    /**
     * Status name and icon both come from InstancesManager for the given status.
     */
    public TitleDetailItemWithIconView getStatusSection(TMBaseMessage.STATUS status) {
        TitleDetailItemWithIconView statusView = new TitleDetailItemWithIconView(this);
        statusView.setTitleText(R.string.status);
        statusView.setDescriptionText(InstancesManager.getStatusName(status));
        statusView.setIconRes(InstancesManager.getStatusIcon(status));
        statusView.showLine(true);
        statusView.applyTextSelectable();
        return statusView;
    }

    /**
     * The state string becomes the header and the time is formatted with DateFormatter's
     * date-month-year-time format.
     */
    public CustomFieldView getTimeItem(String state, Date time) {
        CustomFieldView timeFieldValue = new CustomFieldView(this);

        String formattedResult = DateFormatter.get().getDateMonthYearTimeFormat(true).format(time);
        timeFieldValue.setHeaderText(state);
        timeFieldValue.setDescriptionText(formattedResult);
        timeFieldValue.showLine(true);
        timeFieldValue.applyRightViewSelectable();

        return timeFieldValue;
    }

    /**
     * Generic row whose description is cut to one line ending in an ellipsis, with
     * AppUtil.showToastForLongTextView attached to that text view.
     */
    public CustomFieldView createOccurrenceSummaryView(String title, String message) {
        CustomFieldView customFieldView = createGenericItem(title, message);
        TextView descriptionTextView = customFieldView.getDescriptionTextView();
        descriptionTextView.setMaxLines(1);
        descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        AppUtil.showToastForLongTextView(descriptionTextView, false);
        return customFieldView;
    }

    /**
     * Both overloads delegate to CustomFieldView.createGenericItem and show a divider only when
     * content rows already exist.
     */
    public CustomFieldView createGenericItem(String title) {
        return CustomFieldView.createGenericItem(this, title, null, isMustShowTopLine());
    }

    public CustomFieldView createGenericItem(String title, String description) {
        return CustomFieldView.createGenericItem(this, title, description, isMustShowTopLine());
    }

    /**
     * A null view or one already in contentLinearLayout is ignored, so a row is added only once.
     * The divider is set at add time, so the first row gets no top line and each later row gets
     * one.
     */
    public void addView(CustomFieldView fieldView) {
        if (fieldView != null && contentLinearLayout.indexOfChild(fieldView) == -1) {
            fieldView.showLine(isMustShowTopLine());
            contentLinearLayout.addView(fieldView);
        }
    }

    public void addView(TitleDetailItemWithIconView fieldView) {
        if (fieldView != null && contentLinearLayout.indexOfChild(fieldView) == -1) {
            fieldView.showLine(isMustShowTopLine());
            contentLinearLayout.addView(fieldView);
        }
    }

    /**
     * True once contentLinearLayout has a child: with 0 rows the next row gets no divider, with 3
     * rows it gets one.
     */
    private boolean isMustShowTopLine() {
        return contentLinearLayout.getChildCount() > 0;
    }

    /**
     * Called when the message cannot be shown: it clears both progress indicators and shows the
     * default error dialog, whose button closes the screen; nothing happens once the activity is
     * finishing.
     */
    public void invalidMessageBehavior() {
        if (!isFinishing()) {
            hideProgressView();
            hideProgressDialog();
            Dialogs.showDefaultErrorDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    /**
     * Empty or null text starts nothing.
     */
    public void forwardMessage(String textMessage) {
        if (!TextUtils.isEmpty(textMessage)) {
            StartNewChatActivity.startNewChatWithMessage(this, textMessage);
        }
    }

    public void saveMessageAsTemplate(String textMessage) {
        if (!TextUtils.isEmpty(textMessage)) {
            TemplateEditActivity.startCreateTemplateWithContent(this, textMessage);
        }
    }

    /**
     * Opens contact creation with DisplayMode.CREATE under mode_key and the given value as
     * phone_key, then closes this screen.
     */
    public void addNumberToContacts(String textMessage) {
        Intent intent = new Intent(this, EditContactActivity.class);
        intent.putExtra("mode_key", DisplayMode.CREATE);
        intent.putExtra("phone_key", textMessage);
        startActivity(intent);
        finish();
    }

    /**
     * Empty or null text is set directly; otherwise the tag drawer renders it and
     * tagDrawerResultCallback puts the result on the view.
     */
    public void setTextMessageToView(String message) {
        if (TextUtils.isEmpty(message)) {
            textMessageTextView.setText(message);
        } else {
            tagDrawer.prepareDrawedTextForCurrentText(message, true, tagDrawerResultCallback);
        }
    }

    /**
     * The current isPhoneBlocked value decides whether confirming unblocks or blocks. The number
     * is emptied if null and then normalized. With an invalid session no request is sent and the
     * user is sent to login.
     */
    public void showBlockableDialog(final String phoneNumber) {
        Dialogs.showBlockableDialog(isPhoneBlocked, 1, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The number is prepared only when the user confirms.
                String phoneNumberValue = AppUtil.clearNumber(AppUtil.nullToEmpty(phoneNumber));
                try {
                    // isPhoneBlocked is read again at confirmation time, so the request follows
                    // its value at that moment.
                    if (isPhoneBlocked) {
                        ContactApi.unBlockContact(getParentId(), getBundleId(), phoneNumberValue, SessionModule.getSession().getRestClientByCredentials(), updateContactUnblockStateCallback);
                    } else {
                        ContactApi.blockContact(getParentId(), getBundleId(), phoneNumberValue, SessionModule.getSession().getRestClientByCredentials(), updateContactBlockStateCallback);
                    }
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(BaseMessageDetails.this);
                }
            }
        });
    }

    /**
     * Queries network state only while the given activity is alive, with the result going to
     * networkStateListener; this method itself shows no toast.
     */
    public void checkServerErrorWithToast(ProgressDialogActivity dialogActivity) {
        if (dialogActivity != null && !dialogActivity.isFinishing()) {
            NetworkStateListener.getNetworkState(networkStateListener);
        }
    }

    /**
     * Shows the shared server-error dialog on the given activity, then checks connectivity so a
     * lost connection also brings up the missing-connection view.
     */
    public void checkError(String message, int errorCode, ProgressDialogActivity dialogActivity) {
        if (dialogActivity != null && !dialogActivity.isFinishing()) {
            AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, dialogActivity);
            NetworkStateListener.getNetworkState(networkStateListener);
        }
    }

    /**
     * The message receiver is unregistered before anything else, so later broadcasts no longer
     * reach this screen. With a true result and no socket connection the subclass deletes the
     * local copy via deleteMessageInDb; with a connected socket the screen just finishes. A false
     * result shows a server-error toast and the screen stays open.
     */
    public void onSuccessDeleteMessage(Boolean result) {
        Broadcaster.unregisterReceiver(messageReceiver);
        if (result) {
            if (!SocketManager.getSocketManager().isConnected()) {
                deleteMessageInDb();
            } else {
                finish();
            }
            App.showToast(R.string.message_deleted_notification);
        } else {
            App.showServerErrorToast();
        }
    }
}
