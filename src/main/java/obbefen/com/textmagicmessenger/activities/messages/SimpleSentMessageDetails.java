/*
 * Shows the details of one sent or received message and keeps its toolbar actions in step with
 * what the server reports. buildMainContentView clears the content area and posts prepareData.
 * When only the cached message exists, prepareData fills its fields from the cache and asks the
 * server for the full message. serverMessageCallback stores that message and rebuilds, then loads
 * the session, whose callback stores sourceName and rebuilds once more. Only passes that have the
 * server message add rows through drawPreparedData. Separate requests check whether the receiver's
 * number is blocked or already a contact, and they update menu items captured in
 * onPrepareOptionsMenu.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMSession;

import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.MessageSource;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.OpenChatLaunchManager;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.TitleDetailItemWithIconView;

/**
 * Details of sent message
 */

public class SimpleSentMessageDetails extends BaseSentMessageDetailsActivity {

    /**
     * Values compared with the inherited type field in drawPreparedData: RECEIVED_TYPE hides the
     * message info line, DEFAULT_TYPE adds destination, source and encoding rows, and any other
     * value gets neither.
     */
    public static final int RECEIVED_TYPE = 20;
    public static final int DEFAULT_TYPE = 10;
    /**
     * Display fields written by prepareData on every pass and read afterwards by drawPreparedData,
     * so they always reflect the latest source, cache or server.
     */
    public String charsetLabel;
    public String message;
    public String country;
    public String from;
    public Date messageTime;
    private Integer sentMessageId;
    public CharSequence messageInfo;
    public int textResId;
    public TMBaseMessage.STATUS status;
    public CustomFieldView toView;
    private MenuItem addToContactItem;
    private MenuItem blockMenuItem;
    /**
     * Stays null until the server answers; once set, prepareData takes its server branch and
     * getMessage prefers it over the cache.
     */
    private TMMessage messageFromServer;
    /**
     * Set from a positive contact id in prepareData, or set to true when checkContactCallback
     * finds a matching phone; it decides whether "add to contacts" shows and which block or
     * unblock titles are used.
     */
    private boolean isContact = false;
    /**
     * Filled only while empty, from the first prepareData pass, so later passes keep the cleared
     * number used for the block and contact lookups.
     */
    private String receiverNumber;
    /**
     * Starts empty, then takes the cached message's source and is later replaced by the session's
     * source before the screen is rebuilt.
     */
    private String sourceName = "";
    /**
     * Picks the server message over the cached one, turns a null text into an empty string before
     * passing it to Util.getAudioSourceFromTextOrMessage, and returns "" when neither message
     * exists.
     */
    private String getMessage() {
        TMBaseMessage messageInfo = (messageFromServer != null) ? messageFromServer : cachedMessage;
        return messageInfo != null
                ? Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(messageInfo.getText()))
                : "";
    }

    /**
     * Handles the phone search started by searchContactOnServer; start and error are ignored.
     */
    private TypicalServerCallback<List<TMContact>> checkContactCallback = new TypicalServerCallback<List<TMContact>>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, List<TMContact> response) {
            // An empty result, a finishing activity or no receiver number leaves isContact
            // unchanged; a result with no match never resets it to false.
            if (response.size() > 0 && !isFinishing() && !TextUtils.isEmpty(receiverNumber)) {
                String receiverPhoneClear = AppUtil.clearNumber(receiverNumber);
                for (TMContact contact : response) {
                    String contactPhoneClear = AppUtil.clearNumber(contact.getPhone());
                    // Both sides go through AppUtil.clearNumber so formatting differences do not
                    // block a match; the first match ends the loop.
                    if (contactPhoneClear.equals(receiverPhoneClear)) {
                        isContact = true;
                        if (addToContactItem != null) {
                            addToContactItem.setVisible(false);
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Handles the blocked-phone query; the block menu item is made visible only here, after the
     * server has answered.
     */
    private TypicalServerCallback<Boolean> phoneBlockedCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            Log.e("SimpleSentMessageDetails", message != null ? message : "");
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean response) {
            // A null answer keeps the previous isPhoneBlocked value instead of guessing.
            if (response != null) {
                isPhoneBlocked = response;
            }
            if (blockMenuItem != null) {
                blockMenuItem.setVisible(true);
                // The title depends on two flags, for example a contact that is blocked shows
                // "unblock contact" while a blocked plain number shows "unblock number".
                if (isContact) {
                    blockMenuItem.setTitle(isPhoneBlocked ? R.string.unblock_contact : R.string.block_contact);
                } else {
                    blockMenuItem.setTitle(isPhoneBlocked ? R.string.unblock_number : R.string.block_number);
                }
            }
        }
    };

    /**
     * Receives the session of this message after the server message has loaded.
     */
    private TypicalServerCallback<TMSession> sessionInfoCallback = new TypicalServerCallback<TMSession>() {

        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            hideProgressView();
            checkError(message, code, SimpleSentMessageDetails.this);
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMSession response) {
            session = response;
            // The session's source replaces the cached one, and processSourceSection rebuilds the
            // screen so the source row uses it.
            sourceName = session.getSource();
            if (!isFinishing()) {
                processSourceSection();
            }
        }
    };

    /**
     * Receives the full message; a null result means the message no longer exists on the server
     * and shows the not-found page.
     */
    private TypicalServerCallback<TMMessage> serverMessageCallback =
            new TypicalServerCallback<TMMessage>() {

                @Override
                public void onError(AbstractBgTask task, String message, int code) {
                    hideProgressView();
                    checkError(message, code, SimpleSentMessageDetails.this);
                }

                @Override
                public void onStarted(AbstractBgTask task) {
                    showProgress();
                }

                @Override
                public void onSuccess(AbstractBgTask task, TMMessage message) {
                    if (message != null) {
                        messageFromServer = message;
                        // Rebuilds first so the rows appear, then requests the session, whose
                        // answer triggers one more rebuild.
                        processPageByValidMessage();
                        loadSessionFromServer();
                    } else {
                        processPageForNotFoundMessage();
                    }
                }
            };

    /**
     * Asks the server whether the receiver number is blocked; with no number nothing is sent and
     * the block item stays as it was.
     */
    private void checkIsPhoneBlocked() {
        if (TextUtils.isEmpty(receiverNumber)) {
            return;
        }

        // Cleared before the request so later prepareData passes do not query again unless the
        // flag is set to true once more.
        updateBlockedState = false;
        try {
            ContactApi.isBlockedPhone(getParentId(), getBundleId(), receiverNumber, SessionModule.getSession().getRestClientByCredentials(),
                    phoneBlockedCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Adds the rows in a fixed order: id, send time, from, to, the extra rows for DEFAULT_TYPE,
     * status, an optional status description, and then the message text in the header.
     */
    private void drawPreparedData() {
        rootLinear.setVisibility(View.VISIBLE);
        contentLinearLayout.addView(getIdItem(sentMessageId, false));

        contentLinearLayout.addView(getTimeItem(getString(R.string.send_time), messageTime));
        contentLinearLayout.addView(createGenericItem(getString(R.string.from), from));
        addView(toView);

        if (type == DEFAULT_TYPE) {
            contentLinearLayout.addView(createGenericItem(getString(R.string.destination), AppUtil.getCountryName(country)));
            CustomFieldView sourceView = createGenericItem(getString(R.string.source), MessageSource.getSourceText(sourceName));
            contentLinearLayout.addView(sourceView);

            contentLinearLayout.addView(createGenericItem(getString(R.string.encoding), InstancesManager.getCharsetDisplayNameByCharset(charsetLabel)));
        }

        TitleDetailItemWithIconView statusView = getStatusSection(status);
        contentLinearLayout.addView(statusView);

        // textResId stays -1 for statuses without a description, which skips the bottom section.
        if (textResId > 0) {
            getLayoutInflater().inflate(R.layout.status_bottom_section, contentLinearLayout);
            TextView statusTextView = (TextView) findViewById(R.id.messageStatusView);
            if (statusTextView != null) {
                statusTextView.setText(textResId);
            }
        }

        textMessageTextView.setText(message);
        if (type == RECEIVED_TYPE) {
            messageInfoTextView.setVisibility(View.GONE);
            detailsHeader.findViewById(R.id.messageInfoLine).setVisibility(View.GONE);
        } else {
            // With no character info the method stops here, leaving the info line in whatever
            // visibility it already had.
            if (TextUtils.isEmpty(messageInfo)) {
                return;
            }
            messageInfoTextView.setVisibility(View.VISIBLE);
            messageInfoTextView.setText(messageInfo);
            detailsHeader.findViewById(R.id.messageInfoLine).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the session by sessionId; nothing is sent once the activity is finishing.
     */
    private void loadSessionFromServer() {
        if (isFinishing()) {
            return;
        }
        try {
            MessageApi.getSession(getParentId(), getBundleId(), sessionId,
                    SessionModule.getSession().getRestClientByCredentials(), sessionInfoCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Runs from the runnable posted by buildMainContentView, which returns early when both
     * messages are null, so each branch has a message to read.
     */
    private void prepareData() {
        String to, contactName;
        // Cache branch: starts the server load, then fills the fields from the cache, using the
        // cached character count and credits price.
        if (cachedMessage != null && messageFromServer == null) {
            loadMessageFromServer();
            status = cachedMessage.getMessageStatus();
            message = getMessage();
            sentMessageId = cachedMessage.getId();
            messageTime = cachedMessage.getMessageTime();
            from = cachedMessage.getSenderPhone();
            charsetLabel = cachedMessage.getCharsetLabel();
            to = cachedMessage.getPhone();
            country = cachedMessage.getCountry();
            sourceName = cachedMessage.getSource();

            messageInfo = InstancesManager.buildMessageCharsInfo(message, cachedMessage.getCharset(), cachedMessage.getChars(),
                    cachedMessage.getPartsCount(), cachedMessage.getCreditsPrice());

            contactName = cachedMessage.getFullName();
            isContact = cachedMessage.getContactId() != null && cachedMessage.getContactId() > 0;

        } else {
            // Server branch: formats the sender and receiver phones, and measures characters as
            // the length of the extracted text, not a stored count.
            status = messageFromServer.getMessageStatus();
            message = getMessage();
            sentMessageId = messageFromServer.getId();
            messageTime = messageFromServer.getMessageTime();
            from = Util.formatPhoneNumber(messageFromServer.getSender());

            charsetLabel = messageFromServer.getCharsetLabel();
            to = Util.formatPhoneNumber(messageFromServer.getReceiver());
            country = messageFromServer.getCountry();

            messageInfo = InstancesManager.buildMessageCharsInfo(message, messageFromServer.getCharset(), message.length(),
                    messageFromServer.getPartsCount(), messageFromServer.getPrice());

            contactName = messageFromServer.getFullName();
            isContact = messageFromServer.getContactId() != null && messageFromServer.getContactId() > 0;
        }

        // Derives the receiver number only once and marks the block state for checking; for
        // example, the first cache pass sets it, and the later server pass skips both steps.
        if (TextUtils.isEmpty(receiverNumber)) {
            receiverNumber = AppUtil.clearNumber(AppUtil.nullToEmpty(to));
            updateBlockedState = true;
        }

        if (updateBlockedState) {
            checkIsPhoneBlocked();
        }

        textMessageTextView = (TextView) detailsHeader.findViewById(R.id.textMessageTextView);
        toView = createGenericItem(getString(R.string.to));
        toView.showToastForLongText();

        // A non-blank contact name gives a two-line value with the phone colored; with a
        // 3-character name and a 5-character phone the text is 9 long and the span runs from
        // 9-5-1=3, the newline, to 9.
        if (!TextUtils.isEmpty(contactName) && contactName.trim().length() > 0) {
            String fullTitle = contactName + "\n" + to;
            SpannableString phoneSpan = new SpannableString(fullTitle);
            phoneSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.phone_number_bottom)),
                    fullTitle.length() - to.length() - 1, fullTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            toView.setDescriptionText(phoneSpan);
        } else {
            toView.setDescriptionText(to);
        }

        // Reset on each pass; only delivered, failed, rejected and accepted get a description
        // text, and every other status keeps -1.
        textResId = -1;
        switch (status) {
            case DELIVERED_STATUS:
                textResId = R.string.delivered_message_description;
                break;
            case FAILED_STATUS:
                textResId = R.string.failed_message_description;
                break;
            case REJECTED_STATUS:
                textResId = R.string.rejected_message_description;
                break;
            case ACCEPTED_STATUS:
                textResId = R.string.accepted_message_description;
                break;
        }

        // The listeners and the contact search are renewed on every pass, so they capture the
        // latest message text and phone.
        initMenuListener();
        searchContactOnServer();
        // Views are drawn only once the server message is present, so the
        // first, cache-only pass draws nothing.
        if (messageFromServer != null) {
            drawPreparedData();
        }
    }

    /**
     * Called once the session source is known; it clears the connection and progress views before
     * rebuilding.
     */
    private void processSourceSection() {
        hideMissingConnectionView();
        hideProgress();
        buildMainContentView();
    }

    /**
     * Searches contacts by the receiver number; unlike the other requests, an invalid session here
     * is only logged and does not go to login.
     */
    private void searchContactOnServer() {
        if (!TextUtils.isEmpty(receiverNumber)) {
            try {
                ContactApi.searchContactsByPhone(getParentId(), getBundleId(), receiverNumber,
                        SessionModule.getSession().getRestClientByCredentials(), checkContactCallback);
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the block and unblock result handlers used by the base class; on success each sets
     * the menu title and isPhoneBlocked without reading the Boolean response.
     */
    @Override
    public void initCallbacks() {
        updateContactBlockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onError(AbstractBgTask task, String message, int code) {
                checkError(message, code, SimpleSentMessageDetails.this);
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean response) {
                hideProgressDialog();
                blockMenuItem.setVisible(true);
                if (isContact) {
                    App.showToast(R.string.contact_blocked_notification);
                    blockMenuItem.setTitle(R.string.unblock_contact);
                } else {
                    App.showToast(R.string.phone_blocked_notification);
                    blockMenuItem.setTitle(R.string.unblock_number);
                }
                isPhoneBlocked = true;
            }
        };

        updateContactUnblockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onError(AbstractBgTask task, String message, int code) {
                checkError(message, code, SimpleSentMessageDetails.this);
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean response) {
                hideProgressDialog();
                blockMenuItem.setVisible(true);
                if (isContact) {
                    App.showToast(R.string.contact_unblocked_notification);
                    blockMenuItem.setTitle(R.string.block_contact);
                } else {
                    App.showToast(R.string.phone_unblocked_notification);
                    blockMenuItem.setTitle(R.string.block_number);
                }
                isPhoneBlocked = false;
            }
        };
    }

    /**
     * Keeps references to the add-to-contacts and block items so that later server callbacks can
     * change them; add-to-contacts shows only for a non-contact, and the block item is left
     * unchanged until phoneBlockedCallback runs.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            try {
                MenuItem item = menu.getItem(i);
                switch (item.getItemId()) {
                    case R.id.addToContacts:
                        addToContactItem = item;
                        addToContactItem.setVisible(!isContact);
                        break;
                    case R.id.blockSection:
                        blockMenuItem = item;
                        break;
                }
            } catch (Exception e) {
                Log.e("ScheduledMessageDetails", "onPrepareOptionsMenu", e);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Decides between the not-found page and a rebuild; progress is shown while only the cache is
     * available.
     */
    @Override
    public void buildMainContentView() {
        if (!isFinishing()) {
            if (messageFromServer == null && cachedMessage == null) {
                processPageForNotFoundMessage();
                return;
            }

            if (messageFromServer == null) {
                showProgress();
            }

            // post queues prepareData for later on the view's thread, so when this runs on that
            // thread the removeAllViews below clears the old rows before the new ones are added.
            contentLinearLayout.post(new Runnable() {
                @Override
                public void run() {
                    prepareData();
                }
            });
            contentLinearLayout.removeAllViews();
        }
    }

    @Override
    public void processPageByValidMessage() {
        buildMainContentView();
    }

    /**
     * Builds the toolbar actions from the current message; contact id and phone come from the
     * cache when it exists and from the server otherwise, which is the opposite of getMessage's
     * order.
     */
    @Override
    public void initMenuListener() {
        if (addToContactItem != null) {
            addToContactItem.setVisible(!isContact);
        }

        // Final copies are captured by the anonymous listener, so each action uses the values from
        // the pass that created it.
        final String message = getMessage();
        Integer contactId;
        String phone;

        if (cachedMessage != null) {
            contactId = cachedMessage.getContactId();
            phone = cachedMessage.getPhone();
        } else {
            contactId = messageFromServer.getContactId();
            phone = messageFromServer.getReceiver();
        }

        final String clearedPhone = AppUtil.clearNumber(AppUtil.nullToEmpty(phone));
        final Integer contactId2 = contactId;
        toolbarMenuClickListener = new OnToolbarMenuClickListener() {
            @Override
            public void onBlockClicked() {
                // Block uses the receiverNumber field at click time, while the other actions use
                // the captured clearedPhone.
                showBlockableDialog(receiverNumber);
            }

            @Override
            public void onCopyMessageClicked() {
                AppUtil.saveTextToBuffer(SimpleSentMessageDetails.this, message);
                App.showToast(R.string.message_copied_notification);
            }

            @Override
            public void onForwardMessageClicked() {
                forwardMessage(message);
            }

            @Override
            public void onSaveTemplateClicked() {
                saveMessageAsTemplate(message);
            }

            @Override
            public void addToContacts() {
                Intent intent = new Intent(SimpleSentMessageDetails.this, EditContactActivity.class);
                intent.putExtra("mode_key", DisplayMode.CREATE);
                intent.putExtra("phone_key", clearedPhone);
                startActivity(intent);
            }

            @Override
            public void onOpenChatClicked() {
                chatLaunchManager = new OpenChatLaunchManager(SimpleSentMessageDetails.this, contactId2,
                        clearedPhone);
                chatLaunchManager.openOrCreateChat();
            }

            @Override
            public void onDeleteMessageClicked() {
                Dialogs.showDeleteMessagesDialog(SimpleSentMessageDetails.this, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SimpleSentMessageDetails.this.deleteMessage();
                    }
                });
            }
        };
    }

    /**
     * The base delete menu entry is hidden; deletion goes through the toolbar listener's dialog
     * instead.
     */
    @Override
    public boolean isShowDeleteMenu() {
        return false;
    }

    /**
     * Requests the full message by messageId; an invalid session sends the user to login.
     */
    @Override
    public void loadMessageFromServer() {
        try {
            MessageApi.getMessage(getParentId(), getBundleId(), messageId,
                    SessionModule.getSession().getRestClientByCredentials(), serverMessageCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            clearSessionNavigateToLogin();
        }
    }

    /**
     * This activity instance's hash code identifies the requests it makes, together with the
     * session id as bundle id.
     */
    @Override
    public int getParentId() {
        return this.hashCode();
    }

    @Override
    public int getBundleId() {
        return sessionId;
    }

    /**
     * A message loaded from the server is deleted through MessageApi; when only the cached message
     * exists, deletion is left to the base class.
     */
    @Override
    public void deleteMessage() {
        if (messageFromServer != null) {
            try {
                MessageApi.deleteMessage(getParentId(), getBundleId(), messageFromServer,
                        SessionModule.getSession().getRestClientByCredentials(), deleteMessageCallback);
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(this);
            }
        } else {
            super.deleteMessage();
        }
    }

    /**
     * Left empty, so the base class's status counters are not rebuilt on this screen.
     */
    @Override
    public void rebuildStatusesCountersSection() {

    }
}
