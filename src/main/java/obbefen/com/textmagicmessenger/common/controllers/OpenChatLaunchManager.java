/*
 * Decides whether opening a conversation for a contact id and/or phone number should show an
 * existing chat or start a new one, while the hosting activity shows a progress dialog.
 * openOrCreateChat sets the isProcessing flag and calls startCheckForLaunch. That method looks up
 * local chats by contact id, or asks the server for a chat by phone when the id is missing or no
 * local chat exists. A live chat is opened in MyChatActivity. Otherwise startNewChatByContactInfo
 * builds a new-chat recipient, fetching the contact from the server when the id is positive. An
 * invalid session clears session data and sends the user to login.
 */
package obbefen.com.textmagicmessenger.common.controllers;

import android.app.Activity;
import android.content.Intent;

import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.List;

import obbefen.com.textmagicmessenger.activities.base.ProgressDialogActivity;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * Implements ApiCallManager so the server calls below can be tagged with this instance's ids.
 */
public class OpenChatLaunchManager implements ApiCallManager {
    private ProgressDialogActivity activity;
    private Integer contactId;
    private String phone;
    /**
     * Set by openOrCreateChat and cleared by hideDialogAndChangeStatus and destroy, so a second
     * tap while a lookup is running does nothing.
     */
    private Boolean isProcessing = false;
    /**
     * Passed as-is to ChatApi.getChatByPhone, so setUserUpsert must be called before
     * openOrCreateChat to affect the lookup.
     */
    private boolean isUserUpsert = false;

    public OpenChatLaunchManager(ProgressDialogActivity activity, Integer contactId, String phone) {
        this.activity = activity;
        this.contactId = contactId;
        this.phone = phone;
    }

    /**
     * The dialog is only touched while the activity is alive, but the flag is cleared in every
     * case so a later openOrCreateChat can run again.
     */
    private void hideDialogAndChangeStatus() {
        if (activity != null && !activity.isFinishing()) {
            activity.hideProgressDialog();
        }
        isProcessing = false;
    }

    private void processChatInfoByNumber(final Integer contactId, final String phone) {
        try {
            ChatApi.getChatByPhone(getParentId(), getBundleId(), phone, isUserUpsert,
                    SessionModule.getSession().getRestClientByCredentials(), new TypicalServerCallback<TMChat>() {
                        @Override
                        public void onStarted(AbstractBgTask task) {

                        }

                        @Override
                        public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
                            // A failed phone lookup is not shown as an error: if the activity is
                            // still alive the flow falls back to starting a new chat, and if it is
                            // finishing only the flag is reset.
                            if (activity != null) {
                                if (!activity.isFinishing()) {
                                    startNewChatByContactInfo(contactId, phone);
                                } else {
                                    hideDialogAndChangeStatus();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(AbstractBgTask task, TMChat result) {
                            if (activity != null && !activity.isFinishing()) {
                                // A missing chat and a chat with status Deleted are both treated
                                // as "no chat", so the user is sent to the new-chat flow.
                                if (result == null || result.getStatus() == TMChat.STATUS.Deleted) {
                                    startNewChatByContactInfo(contactId, phone);
                                } else {
                                    startContactChat(result.getId());
                                }
                            }
                        }
                    });
        } catch (InvalidUserSessionException e) {
            // The flag is reset before navigating to login, so the manager is not left stuck in
            // the processing state.
            hideDialogAndChangeStatus();
            if (activity != null) {
                SessionModule.clearSessionDataAndNavigateToLogin(activity);
            }
        }
    }

    private void startCheckForLaunch() {
        // The dialog is hidden later by hideDialogAndChangeStatus when a branch finishes.
        activity.showProgressDialogWithDelay();

        // Only a positive id is looked up locally. For example, a contactId of null or 0 goes
        // straight to processChatInfoByNumber with the phone.
        if (contactId != null && contactId > 0) {
            ChatsDbHelper.getChatsByContactId(contactId, new DbCallback<List<TMChat>>() {
                @Override
                public void onResult(List<TMChat> result) {
                    if (activity != null && !activity.isFinishing()) {
                        // Only the first chat returned for the contact is considered; any others
                        // are ignored.
                        if (result.size() > 0) {
                            TMChat foundChat = result.get(0);
                            if (foundChat.getStatus() != TMChat.STATUS.Deleted) {
                                startContactChat(foundChat.getId());
                            } else {
                                startNewChatByContactInfo(contactId, phone);
                            }
                        } else {
                            // No local chat for this contact, so the server is asked by phone
                            // number.
                            processChatInfoByNumber(contactId, phone);
                        }
                    }
                }
            });
        } else {
            processChatInfoByNumber(contactId, phone);
        }
    }

    /**
     * Callers pass a chat's id from getId(), despite the parameter name; it is sent to
     * MyChatActivity under "id_key".
     */
    private void startContactChat(int contactId) {
        if (activity != null) {
            hideDialogAndChangeStatus();
            Intent intent = new Intent(activity, MyChatActivity.class);
            intent.putExtra("id_key", contactId);
            activity.startActivity(intent);
        }
    }

    private void startNewChatByContactInfo(final Integer contactId, final String phone) {
        // A positive id means the full contact is fetched so the recipient carries contact data; a
        // null server result falls back to a phone-only recipient.
        if (contactId != null && contactId > 0) {
            try {
                ContactApi.getContact(getParentId(), getBundleId(), contactId, SessionModule.getSession().getRestClientByCredentials(),
                        new TypicalServerCallback<TMContact>() {
                            @Override
                            public void onStarted(AbstractBgTask task) {
                            }

                            @Override
                            public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
                                if (activity != null) {
                                    // On failure no chat screen is started; the default
                                    // server-error dialog is shown instead.
                                    hideDialogAndChangeStatus();
                                    AppUtil.defaultDialogBehaviorOnServerError(errorMsg, errorCode, activity);
                                }
                            }

                            @Override
                            public void onSuccess(AbstractBgTask task, TMContact result) {
                                hideDialogAndChangeStatus();
                                if (activity != null) {
                                    TMNewChatRecipient newChatRecipient;

                                    if (result != null) {
                                        newChatRecipient = TMNewChatRecipient.fromTMContact(result);
                                    } else {
                                        newChatRecipient = TMNewChatRecipient.fromPhoneNumber(phone);
                                    }

                                    StartNewChatActivity.startNewChat(activity, newChatRecipient);
                                }
                            }
                        }
                );
            } catch (InvalidUserSessionException e) {
                hideDialogAndChangeStatus();
                if (activity != null) {
                    SessionModule.clearSessionDataAndNavigateToLogin(activity);
                }
            }
        } else {
            // Without a usable contact id the recipient is built from the phone alone.
            hideDialogAndChangeStatus();
            if (activity != null) {
                StartNewChatActivity.startNewChat(activity, TMNewChatRecipient.fromPhoneNumber(phone));
            }
        }
    }

    /**
     * Nulling the activity makes the pending callbacks' null checks skip all UI work after the
     * host is gone.
     */
    public void destroy() {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.hideProgressDialog();
            }
            activity = null;
        }

        isProcessing = false;
    }

    /**
     * Both the bundle id and the parent id are this instance's hashCode, and both are passed to
     * getChatByPhone and getContact.
     */
    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    /**
     * Reports whether a launch started by openOrCreateChat has not yet finished or been reset.
     */
    public synchronized Boolean isProcessing() {
        return isProcessing;
    }

    /**
     * This is a no-op while a launch is in flight or when the activity is missing or finishing.
     */
    public void openOrCreateChat() {
        if (!isProcessing && (activity != null && !activity.isFinishing())) {
            isProcessing = true;
            startCheckForLaunch();
        }
    }

    public void setUserUpsert(boolean userUpsert) {
        isUserUpsert = userUpsert;
    }
}
