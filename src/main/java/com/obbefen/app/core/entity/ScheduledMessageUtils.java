package com.obbefen.app.core.entity;

import java.util.List;

import kotlin.collections.EmptyList;

public abstract class ScheduledMessageUtils {
    // Any group, or more than one contact and number together, counts as several recipients.
    public static final boolean hasMultipleRecipients(ScheduledMessage scheduledMessage) {
        List contacts;
        List numbers;
        ScheduledMessage.ScheduledParam.RecipientData recipients;
        ScheduledMessage.ScheduledParam parameters = scheduledMessage.getParameters();
        List emptyList = EmptyList.INSTANCE;
        // If parameters, recipients or the list is null at any level, contacts falls back to the
        // list from EmptyList.INSTANCE. The same holds for numbers and groups below, so size and isEmpty never
        // get null.
        if (parameters == null || (recipients = parameters.getRecipients()) == null || (contacts = recipients.getContacts()) == null) {
            contacts = emptyList;
        }
        ScheduledMessage.ScheduledParam parameters2 = scheduledMessage.getParameters();
        if (parameters2 == null || (recipients = parameters2.getRecipients()) == null || (numbers = recipients.getNumbers()) == null) {
            numbers = emptyList;
        }
        List groups = emptyList;
        ScheduledMessage.ScheduledParam parameters3 = scheduledMessage.getParameters();
        if (parameters3 != null) {
            ScheduledMessage.ScheduledParam.RecipientData groupRecipients = parameters3.getRecipients();
            List<Integer> recipientGroups;
            if (groupRecipients != null && (recipientGroups = groupRecipients.getGroups()) != null) {
                groups = recipientGroups;
            }
        }
        // Example: no groups, one contact and one number gives 1 + 1 = 2, so the result is true. A
        // single contact alone gives 1, so the result is false.
        if (!groups.isEmpty()) {
            return true;
        }
        return contacts.size() + numbers.size() > 1;
    }
}
