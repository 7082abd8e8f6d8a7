/*
 * Shows the details of one bulk-send session: its text, per-status delivery counters, send time,
 * senders, destinations, recipient count and cost, taken from a cached message or from a session
 * fetched from the server. A fetched session leads to processPageByValidMessage, which starts the
 * stats request and the load of the session's messages and builds the views. Each reply fills its
 * part and sets a readiness flag, and drawViews renders the detail rows only once all four flags
 * are true. A single sender triggers an extra sources request that labels what kind of number sent
 * the message. Live status changes move one message from the accepted counter to its new status
 * without a reload.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMMessageList;
import com.obbefen.sdk.resource.instance.TMMessageSessionStats;
import com.obbefen.sdk.resource.instance.TMSession;
import com.obbefen.sdk.resource.instance.TMSourceList;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.MessageSource;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.models.StringPair;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.TitleDetailItemWithIconView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class SentBulkDetails extends BaseSentMessageDetailsActivity {
    /**
     * Messages of the session as last loaded; sessionMessagesCallback replaces them as a whole,
     * and they are read when deriving the destination and sender rows.
     */
    private List<TMMessage> messagesList = new ArrayList<>();

    /**
     * Send time, recipient count and cost text, set by buildMainContentView from the cached
     * message or the session and drawn by drawViews.
     */
    private Date messageTime;
    private Integer numberCounts;
    private String messageInfoText;

    private TitleDetailItemWithIconView countryItemView, fromItemView;
    private CustomFieldView sourceView, encodingView;

    /**
     * Display name and value pairs: one per country with its message count, and one per distinct
     * sender with its formatted number; they are passed to the list screens opened from the rows.
     */
    private ArrayList<StringPair> countryList = new ArrayList<>(), fromList = new ArrayList<>();
    private ScheduleHandler scheduleHandler = new ScheduleHandler();

    private LinearLayout topContainer;
    private RelativeLayout delivered, sent, failed, rejected;
    private RegularTextView rightDeliveredMessageView, rightSentMessageView,
            rightFailedMessageView, rightRejectedMessageView;

    /**
     * Receives the session fetched by loadSessionFromServer. The session is stored before
     * processPageByValidMessage runs, since getMessageStats and deleteMessage take the session
     * path only when it is non-null.
     */
    private TypicalServerCallback<TMSession> sessionInfoCallback = new TypicalServerCallback<TMSession>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgress();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMSession result) {
            session = result;
            processPageByValidMessage();
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            hideProgress();
            checkError(errorMessage, errorCode, SentBulkDetails.this);
        }
    };

    /**
     * Receives the per-status counts of the session. buildMainContentView inflates the header
     * afresh and replaces the counter views, so rebuildStatusesCountersSection has to run after it
     * to fill and wire the new views; in the other order the new counters would stay unfilled.
     */
    public TypicalServerCallback<TMMessageSessionStats> bulkStatsServerCallback = new TypicalServerCallback<TMMessageSessionStats>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, TMMessageSessionStats result) {
            sessionStats = result;
            isStatesReady = true;
            buildMainContentView();
            rebuildStatusesCountersSection();
            drawViews();
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            handleError(errorMessage, errorCode);
        }
    };


    /**
     * Takes the session's messages, replaces messagesList with them and derives the destination
     * and sender rows. initCountryAndFromSectionsText may clear isPhoneReady while a sources
     * request is pending; then drawViews here draws nothing and the sources reply draws the page.
     * Replies that arrive once the activity is finishing are dropped.
     */
    private ServerCallback<List<TMMessage>> sessionMessagesCallback = new ServerCallback<List<TMMessage>>() {
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onSuccess(List<TMMessage> result) {
            if (isFinishing())
                return;
            messagesList.clear();
            messagesList.addAll(result);
            getCountryAndFromSectionsData();
            initCountryAndFromSectionsText();
            isSessionMessagesReady = true;
            isCountryInfoReady = true;
            drawViews();
        }

        @Override
        public void onError(String errMsg, int errorCode) {
            if (isFinishing())
                return;
            hideProgress();
            // A missing-resource error means the session no longer exists, so it is handled as
            // after a successful delete through onSuccessDeleteMessage(true).
            if (AppUtil.checkOnResourceDoesNotExist(errMsg)) {
                onSuccessDeleteMessage(true);
            } else {
                // Error code -1 gets a toast; any other code gets the default server-error dialog.
                if (errorCode == -1) {
                    checkServerErrorWithToast(SentBulkDetails.this);
                } else
                    AppUtil.defaultDialogBehaviorOnServerError(errMsg, errorCode, SentBulkDetails.this);
            }
        }
    };

    /**
     * Renders only when stats, session messages, country info and sender source are all ready, so
     * the replies can arrive in any order and the last one to land draws. Rows go in this order:
     * id, send time, sender, recipient count, destination, optional source and encoding, then
     * total cost.
     */
    private void drawViews() {
        if (isSessionMessagesReady && isStatesReady && isCountryInfoReady && isPhoneReady) {
            hideProgress();
            topContainer.setVisibility(View.VISIBLE);
            // Callbacks that arrive after the page is ready draw it again, in place of the rows drawn before.
            contentLinearLayout.removeAllViews();
            contentLinearLayout.addView(getIdItem(sessionId, true));
            contentLinearLayout.addView(getTimeItem(getString(R.string.send_time), messageTime));
            addView(fromItemView);
            contentLinearLayout.addView(getReceiverSection(InstancesManager.getCountRecipientsText(numberCounts)));
            addView(countryItemView);
            // sourceView and encodingView are set only in the cached-message branch of
            // buildMainContentView, so a page built from a fetched session has no source or
            // encoding rows.
            if (sourceView != null) addView(sourceView);
            if (encodingView != null) addView(encodingView);
            contentLinearLayout.addView(createGenericItem(getString(R.string.total_cost), messageInfoText));
        }
    }

    private TypicalServerCallback<TMSourceList> loadSourcesListCallback = new TypicalServerCallback<TMSourceList>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, TMSourceList result) {
            if (isFinishing())
                return;
            // fromList holds exactly one entry when this request is made, so its first value is
            // the sender. A formatted phone is reduced with clearNumber so it can be compared with
            // the trimmed list entries.
            String phone = fromList.get(0).value;
            if (Util.isPhoneNumber(phone)) phone = AppUtil.clearNumber(phone);
            String source = null;
            // Lists are checked in a fixed order: shared numbers, dedicated numbers, sender IDs,
            // then user phones. Once one list matches, the later ones are skipped, so a number
            // found in two lists gets the earlier label.
            for (String number : result.getSharedNumbers()) {
                if (number.trim().equals(phone))
                    source = getString(R.string.number_reply_phone);
            }
            if (source == null) {
                for (String number : result.getDedicatedNumbers()) {
                    if (number.trim().equals(phone))
                        source = getString(R.string.number_user_inbound);
                }
            }
            if (source == null) {
                for (String number : result.getSenderIds()) {
                    if (number.trim().equals(phone))
                        source = getString(R.string.number_sender_id);
                }
            }
            if (source == null) {
                for (String number : result.getUserPhones()) {
                    if (number.trim().equals(phone))
                        source = getString(R.string.number_user_phone);
                }
            }
            // An unmatched sender gets an empty source line under the number. Setting isPhoneReady
            // and drawing here completes the page when this was the last pending request.
            fromItemView.setDescriptionText(getOnePhoneInfo(fromList.get(0).value, AppUtil.nullToEmpty(source)));
            isPhoneReady = true;
            drawViews();
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            if (isFinishing())
                return;
            hideProgress();
            if (errorCode == -1) {
                checkServerErrorWithToast(SentBulkDetails.this);
            } else AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, SentBulkDetails.this);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu only when there is a bulk message or a session to delete;
        // processPageByValidMessage invalidates the menu, so this runs again once the session
        // arrives.
        if (isShowDeleteMenu())
            getMenuInflater().inflate(R.menu.menu_bulk_session_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The delete item exists only when the bulk menu was inflated; it is retitled so that it
        // names the whole session.
        MenuItem deleteItem = menu.findItem(R.id.deleteMessage);
        if (deleteItem != null) {
            deleteItem.setTitle(R.string.delete_session);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Calls clearHandlerQuery on the handler that onMessageStatusChanged queues counter
        // updates on, before the base teardown.
        scheduleHandler.clearHandlerQuery();
        super.onDestroy();
    }

    @Override
    public void initMenuListener() {

    }

    private String getCountCountriesText(int size) {
        // Example: size 3 formats countries_count with 3, while sizes 0 and 1 both give the plain
        // country_count string.
        return size > 1 ? String.format(getString(R.string.countries_count), size) : getString(R.string.country_count);
    }

    private String getCountPhonesText(int size) {
        return size > 1 ? String.format(getString(R.string.numbers_count), size) : getString(R.string.number_count);
    }

    /**
     * Rebuilds countryList and fromList from messagesList; with no messages both lists keep their
     * previous contents. Example: messages (US, A), (US, B), (GB, A) give country rows US with 2
     * messages and GB with 1, plus two sender rows. HashSet iteration order decides which country
     * is scanned first, so the row order and the country that names shared sender A both depend on
     * it.
     */
    private void getCountryAndFromSectionsData() {
        if (messagesList.size() > 0) {
            fromList.clear();
            countryList.clear();
            HashSet<String> countriesSet = new HashSet<>();
            HashSet<String> sendersSet = new HashSet<>();
            for (int i = 0; i < messagesList.size(); i++) {
                TMMessage message = messagesList.get(i);
                countriesSet.add(message.getCountry());
            }

            Iterator<String> iterator = countriesSet.iterator();
            while (iterator.hasNext()) {
                String country = iterator.next();
                int count = 0;
                // Each country scans every message again, so the work grows with the number of
                // countries times the number of messages.
                for (int i = 0; i < messagesList.size(); i++) {
                    TMMessage message = messagesList.get(i);
                    if (message.getCountry().equals(country)) {
                        // fromList gets one entry per distinct sender, named by the country of
                        // its first message seen here.
                        if (sendersSet.add(message.getSender()))
                            fromList.add(new StringPair(AppUtil.getCountryName(message.getCountry()),
                                    Util.formatPhoneNumber(message.getSender())));
                        count++;
                    }
                }
                // A count of 1 uses the singular message_count string instead of formatting the
                // number.
                countryList.add(new StringPair(AppUtil.getCountryName(country),
                        (count > 1) ? String.format(getString(R.string.messages_count), count) :
                                getString(R.string.message_count)));
            }
        }
    }

    /**
     * Puts the source on a second line and colours it. The span starts at the newline: number
     * "123" and source "ab" give "123\nab" of length 6, so the start is 6 - 2 - 1 = 3 (the
     * newline's index) and the end is 6. An empty source colours only the newline.
     */
    private Spannable getOnePhoneInfo(String number, String source) {
        String text = number + "\n" + source;
        SpannableString string = new SpannableString(text);
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.phone_number_bottom)),
                text.length() - source.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Prefers the cached message's text over the session's. With neither it returns an empty
     * string, which the copy action treats as nothing to copy. A null text becomes empty before it
     * is passed through Util.getAudioSourceFromTextOrMessage.
     */
    private String getSessionMessageText() {
        if (cachedMessage == null && session == null)
            return "";
        String message = cachedMessage != null ? cachedMessage.getText() : session.getText();
        return Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(message));
    }

    /**
     * Requests the session's messages, deleted ones included, through a ResourcesLoader that
     * reports to sessionMessagesCallback; an invalid user session sends the user to login instead.
     */
    private void getSessionMessages() {
        try {
            RestClient client = SessionModule.getSession().getRestClientByCredentials();
            TMMessageList messageList = new TMMessageList(client);
            messageList.setSessionId(sessionId);
            messageList.setIncludeDeleted();
            ResourcesLoader<TMMessage, RestClient> sessionMessageLoader = new ResourcesLoader<>(messageList);
            sessionMessageLoader.setServerCallback(sessionMessagesCallback);
            sessionMessageLoader.loadAllData();
        } catch (InvalidUserSessionException e) {
            clearSessionNavigateToLogin();
        }
    }

    @Override
    public boolean isShowDeleteMenu() {
        // A cached message offers deletion only when it is a bulk message; a fetched session
        // always does.
        return (cachedMessage != null && cachedMessage.isBulkMessage()) || session != null;
    }

    /**
     * Called from initCountryAndFromSectionsText only when there is a single sender; the reply
     * goes to loadSourcesListCallback.
     */
    private void getSources() {
        try {
            UserApi.getSources(getParentId(), getBundleId(), null,
                    SessionModule.getSession().getRestClientByCredentials(), loadSourcesListCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Fills the destination and sender rows and decides whether a sources request is still needed.
     * isPhoneReady is set first and cleared only when one sender must be labelled by getSources.
     * Messages take priority; without them the destination shows the session's recipient count or
     * else the cached message's country. With no data at all, neither row changes.
     */
    private void initCountryAndFromSectionsText() {
        isPhoneReady = true;
        if (messagesList.size() > 0) {
            // countryList holds at least one row whenever messages exist, so the single-row branch
            // can read index 0.
            if (countryList.size() > 1) {
                countryItemView.setDescriptionText(getCountCountriesText(countryList.size()));
                countryItemView.showIcon();
            } else {
                countryItemView.setDescriptionText(countryList.get(0).name);
                countryItemView.hideIcon();
            }
            // Several senders are summarised by their count and the icon is shown; returning here
            // skips the hideIcon at the end.
            if (fromList.size() > 1) {
                fromItemView.setDescriptionText(getCountPhonesText(fromList.size()));
                fromItemView.showIcon();
                return;
            } else {
                // One sender: the first message always adds its sender, so fromList is never empty
                // here. The page waits for the sources reply before drawing, and control falls
                // through to hide the sender icon.
                isPhoneReady = false;
                getSources();
            }
        } else if (session != null) {
            countryItemView.setDescriptionText(InstancesManager.getCountRecipientsText(session.getNumbersCount()));
            countryItemView.hideIcon();
        } else if (cachedMessage != null) {
            countryItemView.setDescriptionText(AppUtil.getCountryName(cachedMessage.getCountry()));
            countryItemView.hideIcon();
        } else
            return;
        fromItemView.hideIcon();
    }

    @Override
    public void checkIfRecordAvailableOnServer() {
        // Re-fetches the session; the result goes through sessionInfoCallback and rebuilds the
        // page.
        loadSessionFromServer();
    }

    private void loadSessionFromServer() {
        // Skipped once the activity is finishing, so a closing page starts no request.
        if (!isFinishing())
            MessageApi.getSession(getParentId(), getBundleId(), sessionId,
                    SessionModule.getSession().getRestClientByCredentials(), sessionInfoCallback);
    }

    /**
     * Moves one message from the accepted counter to its new status without asking the server.
     * Example: accepted 5 and delivered 2, with a delivered update, become accepted 4 and
     * delivered 3. An update to accepted itself, or one that arrives when accepted is already 0,
     * changes nothing, so the accepted count cannot go below zero.
     */
    private void updateMessagesCounterByUpdatedStatus(String statusPureValue)
    {
        if (!isFinishing()){
            TMBaseMessage.STATUS newMessageUpdatedStatus = TMBaseMessage.getMessageStatus(statusPureValue);

            // Should be available always theoretically
            if (sessionStats != null && TMBaseMessage.STATUS.ACCEPTED_STATUS != newMessageUpdatedStatus){
                Integer previousAcceptedMessagesCount = sessionStats.getAccepted();
                Integer prevUpdatedStatusMessagesCount = sessionStats.getCountByStatus(newMessageUpdatedStatus);
                if (previousAcceptedMessagesCount > 0){

                    Integer updatedAcceptedMessagesCount = previousAcceptedMessagesCount - 1;
                    Integer updatedNewStatusMessagesCount = prevUpdatedStatusMessagesCount + 1;
                    sessionStats.updateCountByStatus(TMBaseMessage.STATUS.ACCEPTED_STATUS, updatedAcceptedMessagesCount);
                    sessionStats.updateCountByStatus(newMessageUpdatedStatus, updatedNewStatusMessagesCount);
                    // Only the counter texts are rewritten; the detail rows below stay as drawn.
                    updateUpdateMessageStatusCountValuesInView(sessionStats);

                    Log.e("SentBulkDetails", "updated count from " + prevUpdatedStatusMessagesCount  + " to " + updatedNewStatusMessagesCount);
                }
            }
        }
    }

    private void updateUpdateMessageStatusCountValuesInView(TMMessageSessionStats sessionStats){
        rightDeliveredMessageView.setText(String.valueOf(sessionStats.getDelivered()));
        // The Sent row displays the accepted count.
        rightSentMessageView.setText(String.valueOf(sessionStats.getAccepted()));
        rightFailedMessageView.setText(String.valueOf(sessionStats.getFailed()));
        rightRejectedMessageView.setText(String.valueOf(sessionStats.getRejected()));
    }

    @Override
    public void loadMessageFromServer() {
        // InvalidUserSessionException is unchecked, since loadSessionFromServer declares no
        // throws. Catching it here turns an invalid session during the fetch into a return to
        // login.
        try {
            loadSessionFromServer();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    @Override
    public void getMessageStats() {
        // With a session loaded, the counts come from the session stats request into
        // bulkStatsServerCallback; otherwise the base class loads them.
        if (session != null){
            try {
                MessageApi.getSessionStats(getParentId(), getBundleId(), sessionId, SessionModule.getSession().getRestClientByCredentials(), bulkStatsServerCallback);
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                clearSessionNavigateToLogin();
            }
        } else {
            super.getMessageStats();
        }
    }

    @Override
    public void processPageByValidMessage() {
        // Starts the stats and session-message requests, then builds the header and rows right
        // away with what is known so far and refreshes the menu. This build and the one in the
        // stats reply both run initCountryAndFromSectionsText, so the sender row is derived again
        // each time the views are recreated.
        getMessageStats();
        getSessionMessages();
        buildMainContentView();
        supportInvalidateOptionsMenu();
    }

    @Override
    public int getBundleId() {
        return messageId;
    }

    @Override
    public int getParentId() {
        // The activity's hash code tags each request this page makes, alongside getBundleId.
        return hashCode();
    }

    @Override
    public void deleteMessage() {
        // A cached message is deleted by the base class; otherwise the whole session is deleted,
        // with the reply going to deleteMessageCallback. With neither, nothing is sent.
        if (cachedMessage != null)
            super.deleteMessage();
        else if (session != null) {
            try {
                MessageApi.deleteSession(getParentId(), getBundleId(), sessionId, SessionModule.getSession().getRestClientByCredentials(), deleteMessageCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(this);
            }
        }
    }

    @Override
    public void initCallbacks() {
    }

    @Override
    public void onMessageStatusChanged(final String statusPureValue) {
        if (!isFinishing())
        {
            // With a status value and counts already loaded, the counter shift is queued on
            // scheduleHandler instead of run at once. An empty status or missing stats falls back
            // to the base class handling, which is logged as a full data refresh.
            if (!TextUtils.isEmpty(statusPureValue) && sessionStats != null){
                scheduleHandler.addToRunQueue(new Runnable() {
                    @Override
                    public void run() {
                        updateMessagesCounterByUpdatedStatus(statusPureValue);
                    }
                });
            } else {
                super.onMessageStatusChanged(statusPureValue);
                Log.w("SentBulkDetails", "Will update all data in onMessageStatusChanged");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copy, forward and save-as-template all act on getSessionMessageText. Delete asks for
        // confirmation first and deletes only from the dialog's click handler. Handled items
        // return true; all others go to the base class.
        switch (item.getItemId()) {
            case R.id.copyMessage:

                String text = getSessionMessageText();
                if (!TextUtils.isEmpty(text)) {
                    AppUtil.saveTextToBuffer(this, text);
                    App.showToast(R.string.message_copied_notification);
                }
                break;
            case R.id.deleteMessage:
                Dialogs.showDeleteSessionDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMessage();
                    }
                });

                break;
            case R.id.forwardMessage:
                forwardMessage(getSessionMessageText());
                break;
            case R.id.saveAsTemplate:
                saveMessageAsTemplate(getSessionMessageText());
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void rebuildStatusesCountersSection() {
        // Fills the four counters and makes each row open the sender list filtered by its status,
        // with the Sent row using the accepted status. It ends in drawViews in case this completes
        // the page.
        if (sessionStats != null){
            updateUpdateMessageStatusCountValuesInView(sessionStats);
            delivered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSortedByStatusSendersActivity(TMBaseMessage.STATUS.DELIVERED_STATUS);
                }
            });
            sent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSortedByStatusSendersActivity(TMBaseMessage.STATUS.ACCEPTED_STATUS);
                }
            });
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSortedByStatusSendersActivity(TMBaseMessage.STATUS.FAILED_STATUS);
                }
            });
            rejected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSortedByStatusSendersActivity(TMBaseMessage.STATUS.REJECTED_STATUS);
                }
            });

            drawViews();
        }
    }

    @Override
    public void buildMainContentView() {
        // Recreates the header and the two choice rows, reads time, recipient count and cost, and
        // sets the message text. The header stays hidden and progress stays shown until drawViews
        // runs with all data ready. Every view reference is replaced here, so counters and the
        // sender source label set on earlier views have to be set again.
        showProgress();

        topContainer = (LinearLayout) rootLinear.findViewById(R.id.topContainer);
        topContainer.setVisibility(View.GONE);
        topContainer.removeAllViews();
        View contentLayout = LayoutInflater.from(this).inflate(R.layout.bulk_session_details_header, topContainer, true);

        textMessageTextView = (TextView) contentLayout.findViewById(R.id.textMessageTextView);
        delivered = (RelativeLayout) contentLayout.findViewById(R.id.deliveredSection);
        sent = (RelativeLayout) contentLayout.findViewById(R.id.sentSection);
        failed = (RelativeLayout) contentLayout.findViewById(R.id.failedSection);
        rejected = (RelativeLayout) contentLayout.findViewById(R.id.rejectedSection);
        rightDeliveredMessageView = (RegularTextView) contentLayout.findViewById(R.id.rightDeliveredtMessageView);
        rightSentMessageView = (RegularTextView) contentLayout.findViewById(R.id.rightSentMessageView);
        rightRejectedMessageView = (RegularTextView) contentLayout.findViewById(R.id.rightRejectedMessageView);
        rightFailedMessageView = (RegularTextView) contentLayout.findViewById(R.id.rightFailedMessageView);
        contentLinearLayout.removeAllViews();

        // With no cached message and no session, it stops after clearing and leaves the page empty
        // under the progress indicator.
        if (cachedMessage == null && session == null)
            return;

        String messageText = getSessionMessageText();

        if (cachedMessage != null) {
            // The cost row is the user's currency symbol followed directly by the price.
            messageInfoText = InstancesManager.getUserCurrencySymbol() + cachedMessage.getCreditsPrice();
            messageTime = cachedMessage.getMessageTime();
            numberCounts = cachedMessage.getNumbersCount();
            sourceView = createGenericItem(getString(R.string.source), MessageSource.getSourceText(cachedMessage.getSource()));
            encodingView = createGenericItem(getString(R.string.encoding), InstancesManager.getCharsetDisplayNameByCharset(cachedMessage.getCharsetLabel()));
        } else {
            messageInfoText = InstancesManager.getUserCurrencySymbol() + session.getPrice();
            messageTime = session.getStartTime();
            numberCounts = session.getNumbersCount();
        }

        // Each of these rows opens its full list only when isMultiple reports several entries.
        countryItemView = getMultipleChoiceSection(getString(R.string.destination));
        countryItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryItemView.isMultiple()) {
                    MessageCustomDataInfoActivity.showMessageCountries(SentBulkDetails.this, countryList);
                }
            }
        });
        fromItemView = getMultipleChoiceSection(getString(R.string.from));
        fromItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromItemView.isMultiple()) {
                    MessageCustomDataInfoActivity.showSentMessageSenders(SentBulkDetails.this, fromList);
                }
            }
        });

        setTextMessageToView(messageText);

        initCountryAndFromSectionsText();
    }
}
