/*
 * Collects three kinds of message recipients in separate lists: contact ids, list ids and raw
 * phone numbers. Each list starts empty and belongs to the instance. Add methods append and keep
 * duplicates, clear methods empty one list, and set methods replace a list's contents in place
 * instead of swapping the reference. Because of that, a list returned earlier by a getter sees
 * later changes. getCountAllReceivers sums the three sizes.
 */
package com.obbefen.sdk.resource.instance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to send message for writing receivers id or phone number or lists id
 */
public class TMNewMessageReceivers implements Serializable {

    private List<Integer> contactsReceivers = new ArrayList<>();
    private List<Integer> listsReceivers = new ArrayList<>();
    private List<String> phoneReceivers = new ArrayList<>();

    public TMNewMessageReceivers() {

    }

    public void addContactReceiver(Integer receiver) {
        this.contactsReceivers.add(receiver);
    }

    public void addContactsReceivers(List<Integer> receivers) {
        this.contactsReceivers.addAll(receivers);
    }

    public void addListsReceiver(Integer receiver) {
        this.listsReceivers.add(receiver);
    }

    public void addListsReceivers(List<Integer> receivers) {
        this.listsReceivers.addAll(receivers);
    }

    /**
     * Adds a single number; the overload below appends a whole list.
     */
    public void addPhoneReceivers(String receiver) {
        this.phoneReceivers.add(receiver);
    }

    public void addPhoneReceivers(List<String> receivers) {
        this.phoneReceivers.addAll(receivers);
    }

    public void clearContactReceivers() {
        this.contactsReceivers.clear();
    }

    public void clearListsReceivers() {
        this.listsReceivers.clear();
    }

    public void clearPhoneReceivers() {
        this.phoneReceivers.clear();
    }

    /**
     * Returns the internal list itself, so edits by the caller change this object's recipients.
     */
    public List<Integer> getContactsReceivers() {
        return contactsReceivers;
    }

    /**
     * Counts entries, not people: a duplicate id counts twice, and a list id adds 1 however many
     * contacts that list holds. For example, 2 contacts, 1 list and 3 phones give 6.
     */
    public int getCountAllReceivers() {
        int result = 0;
        if (contactsReceivers != null)
            result += contactsReceivers.size();
        if (listsReceivers != null)
            result += listsReceivers.size();
        if (phoneReceivers != null)
            result += phoneReceivers.size();
        return result;
    }

    public List<Integer> getListsReceivers() {
        return listsReceivers;
    }

    public List<String> getPhoneReceivers() {
        return phoneReceivers;
    }

    /**
     * Clears first and then copies, so passing the list returned by getContactsReceivers leaves it
     * empty, because it is the same object. A null argument makes addAll throw
     * NullPointerException after the clear.
     */
    public void setContactsReceivers(List<Integer> contactsReceivers) {
        this.contactsReceivers.clear();
        this.contactsReceivers.addAll(contactsReceivers);
    }

    public void setListsReceivers(List<Integer> listsReceivers) {
        this.listsReceivers.clear();
        this.listsReceivers.addAll(listsReceivers);
    }

    public void setPhoneReceivers(List<String> phoneReceivers) {
        this.phoneReceivers.clear();
        this.phoneReceivers.addAll(phoneReceivers);
    }

}
