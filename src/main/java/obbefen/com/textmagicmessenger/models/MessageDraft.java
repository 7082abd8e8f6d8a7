/*
 * Holds an unsent message: its text plus recipient phone numbers, list ids and contact ids. It can
 * pass between Android components as a Parcelable. getCheckedRecipients turns those ids into
 * TMNewChatRecipient objects: contacts and lists are looked up through ContactApi and ListApi with
 * callbacks, while phones are converted directly. Each of the three branches removes earlier
 * results of its own type from the shared preparedRecipients set, adds the new ones and sets its
 * checked flag. checkForThrowCallback delivers the set once all three flags are true, and the
 * synchronized methods guard that set and the flags.
 */
package obbefen.com.textmagicmessenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class MessageDraft implements Parcelable, ApiCallManager {

    public static final Creator<MessageDraft> CREATOR = new Creator<MessageDraft>() {
        @Override
        public MessageDraft createFromParcel(Parcel in) {
            return new MessageDraft(in);
        }

        @Override
        public MessageDraft[] newArray(int size) {
            return new MessageDraft[size];
        }
    };
    private String draft;
    private List<String> phones = new ArrayList<>();
    private List<Integer> lists = new ArrayList<>();
    private List<Integer> contacts = new ArrayList<>();
    /**
     * This is set by getCheckedRecipients and stays in place until the next run starts.
     */
    private ResultCallback<List<TMNewChatRecipient>> callback;
    /**
     * While this is true, further getCheckedRecipients calls are ignored and their callbacks never
     * run. It is cleared once the result is delivered or the session lookup fails.
     */
    private boolean isChecking = false;

    private volatile boolean contactsChecked = false;
    private volatile boolean listsChecked = false;
    private volatile boolean phonesChecked = false;
    /**
     * Because this is a HashSet, recipients that TMNewChatRecipient.equals treats as equal
     * collapse into one entry, and the callback receives them in no fixed order.
     */
    private Set<TMNewChatRecipient> preparedRecipients = new HashSet<>();

    /**
     * An API error counts as zero contacts found, so the callback still fires with the lists and
     * phones.
     */
    private TypicalServerCallback<List<TMContact>> contactsCallback = new TypicalServerCallback<List<TMContact>>() {

        @Override
        public void onError(AbstractBgTask _instance, String message, int code) {
            notifyCachedContacts(new ArrayList<>());
        }

        @Override
        public void onStarted(AbstractBgTask _instance) {

        }

        @Override
        public void onSuccess(AbstractBgTask _instance,
                              List<TMContact> result) {
            notifyCachedContacts(result);
        }
    };
    /**
     * A list lookup error is likewise reported as an empty result, so the run can still complete.
     */
    private TypicalServerCallback<List<TMList>> listsCallback = new TypicalServerCallback<List<TMList>>() {

        @Override
        public void onError(AbstractBgTask _instance, String message, int code) {
            notifyCachedLists(new ArrayList<>());
        }

        @Override
        public void onStarted(AbstractBgTask _instance) {

        }

        @Override
        public void onSuccess(AbstractBgTask _instance,
                              List<TMList> result) {
            notifyCachedLists(result);
        }
    };

    public MessageDraft() {
    }

    /**
     * This reads in the order writeToParcel writes: draft, phones, lists, contacts. The callback
     * and prepared results are not parceled, so a restored draft starts with isChecking false.
     */
    public MessageDraft(Parcel in) {
        draft = in.readString();
        phones = in.createStringArrayList();
        lists = new ArrayList<>();
        in.readList(lists, Integer.class.getClassLoader());
        contacts = new ArrayList<>();
        in.readList(contacts, Integer.class.getClassLoader());
    }

    /**
     * This runs after each branch, and only the last of the three to finish delivers the result.
     * The caller gets a new list, so later resets of the set do not change it. The callback runs
     * while this object's lock is held.
     */
    private synchronized void checkForThrowCallback() {
        if (contactsChecked && phonesChecked && listsChecked) {
            if (callback != null) {
                callback.onResult(new ArrayList<>(preparedRecipients));
            }
            isChecking = false;
        }
    }

    private synchronized void notifyCachedContacts(List<TMContact> _result) {
        // Contacts from a previous run are dropped first, so a repeated call replaces them instead
        // of adding to them.
        resetCachedDataByType(EntityType.Contact);

        List<TMNewChatRecipient> newRecipientList = new ArrayList<>();
        for (int i = 0; i < _result.size(); i++) {
            newRecipientList.add(TMNewChatRecipient.fromTMContact(_result
                    .get(i)));
        }

        preparedRecipients.addAll(newRecipientList);
        contactsChecked = true;
        checkForThrowCallback();
    }

    private synchronized void notifyCachedLists(List<TMList> _result) {
        resetCachedDataByType(EntityType.List);

        List<TMNewChatRecipient> newRecipientList = new ArrayList<>();
        for (int i = 0; i < _result.size(); i++) {
            newRecipientList.add(TMNewChatRecipient.fromTMList(_result.get(i)));
        }

        preparedRecipients.addAll(newRecipientList);
        listsChecked = true;
        checkForThrowCallback();
    }

    private synchronized void notifyCachedNumbers() {
        resetCachedDataByType(EntityType.Number);

        List<TMNewChatRecipient> newRecipientList = new ArrayList<>();
        for (int i = 0; i < phones.size(); i++) {
            newRecipientList.add(TMNewChatRecipient.fromPhoneNumber(phones
                    .get(i)));
        }

        preparedRecipients.addAll(newRecipientList);
        phonesChecked = true;
        checkForThrowCallback();
    }

    /**
     * Matches are collected first and removed afterwards, because removing from the HashSet while
     * iterating over it would throw ConcurrentModificationException.
     */
    private synchronized void resetCachedDataByType(EntityType type) {
        List<TMNewChatRecipient> extractRecipients = new ArrayList<>();
        for (TMNewChatRecipient tmNewChatList : preparedRecipients) {
            if (tmNewChatList.getEntityType() == type) {
                extractRecipients.add(tmNewChatList);
            }
        }

        if (extractRecipients.size() > 0) {
            preparedRecipients.removeAll(extractRecipients);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getBundleId() {
        return getParentId();
    }

    /**
     * All three flags are reset before starting, so results left from an earlier run cannot
     * complete this one. An empty id list skips the network and counts as an immediate empty
     * result. If obtaining the session or REST client throws InvalidUserSessionException,
     * isChecking is cleared and the callback is never called.
     */
    public synchronized void
    getCheckedRecipients(ResultCallback<List<TMNewChatRecipient>> _callback) {

        if (!isChecking) {
            callback = _callback;
            isChecking = true;
            contactsChecked = false;
            listsChecked = false;
            phonesChecked = false;
            try {
                if (contacts.size() > 0) {
                    ContactApi.searchContacts(getParentId(), getBundleId(), contacts,
                            SessionModule.getSession().getRestClientByCredentials(),
                            contactsCallback);
                } else {
                    notifyCachedContacts(new ArrayList<>());
                }

                if (lists.size() > 0) {
                    ListApi.searchLists(getParentId(), getBundleId(), lists,
                            SessionModule.getSession().getRestClientByCredentials(),
                            listsCallback);
                } else {
                    notifyCachedLists(new ArrayList<>());
                }

                // Phones need no lookup, so they are converted last, synchronously, inside this
                // call.
                notifyCachedNumbers();
            } catch (InvalidUserSessionException e) {
                isChecking = false;
            }
        }
    }

    public List<Integer> getContacts() {
        return contacts;
    }

    public String getDraft() {
        return draft;
    }

    public List<Integer> getLists() {
        return lists;
    }

    /**
     * The class does not override hashCode, so this is Object's hash code. It serves as both the
     * parent id and the bundle id in the API calls, tying those requests to this object.
     */
    @Override
    public int getParentId() {
        return hashCode();
    }

    public List<String> getPhones() {
        return phones;
    }

    /**
     * The caller's list itself is stored, so the caller's later edits show up in the next
     * getCheckedRecipients run.
     */
    public void setContacts(List<Integer> contacts) {
        this.contacts = contacts;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setLists(List<Integer> lists) {
        this.lists = lists;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(draft);
        dest.writeStringList(phones);
        dest.writeList(lists);
        dest.writeList(contacts);
    }
}
