/*
 * Home screen entries, each tied to a string resource for its label and a drawable resource for
 * its icon. Label and icon are fixed at construction, while position is mutable. Because each enum
 * constant is a single shared instance, setting the position for one screen changes it for every
 * reader in the process. The ordinal follows declaration order and does not change when position
 * is set.
 */
package obbefen.com.textmagicmessenger.interfaces;

import obbefen.com.textmagicmessenger.R;

public enum HomeItem {


    //1
    NEW_MESSAGE(R.string.new_message, R.drawable.ic_new_message_home),
    //2
    NEW_CONTACT(R.string.new_contact, R.drawable.ic_new_contact_home),
    //3
    CHATS(R.string.chats, R.drawable.ic_chats_home),
    //4
    SCHEDULED(R.string.scheduled, R.drawable.ic_scheduled_home),
    //5
    LISTS(R.string.lists, R.drawable.ic_lists_home),
    //6
    CONTACTS(R.string.contacts, R.drawable.ic_contacts_home),
    //7
    SENT(R.string.sent, R.drawable.ic_sent_home),
    //8
    RECEIVED(R.string.received, R.drawable.ic_received_home),
    //9
    SETTINGS(R.string.settings, R.drawable.ic_settings_home),
    //10
    SYNC_CONTACTS(R.string.import_contacts, R.drawable.ic_sync_contacts_home),
    //11
    TEMPLATES(R.string.templates, R.drawable.ic_templates_home),
    //12
    CLOSED_CHATS(R.string.closed_chats, R.drawable.ic_closed_chats_home),
    //13
    SENDER_SETTINGS(R.string.sender_settings, R.drawable.ic_sender_settings_home),
    //14
    ACCOUNT(R.string.account, R.drawable.ic_account_home),

    //15
    BLOCKED(R.string.blocked, R.drawable.ic_blocked_home),

    //16
    MESSAGING_DATA(R.string.my_data, R.drawable.ic_messaqging_data_home),


    ;


    public final int textResId;
    public final int iconResId;

    /**
     * Public and unassigned until set, so it reads zero by default.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    HomeItem(int textResId, int iconResId) {
        this.textResId = textResId;
        this.iconResId = iconResId;
    }
}
