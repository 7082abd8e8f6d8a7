package chat;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the new-message screen, all optional text as the deep links carry them
 * (com.obbefen.app://newchat/new_chat_fragment?template_id=, ?contact_ids=, ?list_id=, ?schedule=yes).
 * contactIds and listIds are comma-separated ids; any non-null asSchedule opens the composer in
 * schedule mode.
 */
public final class NewChatFragmentArgs implements NavArgs {
    public final String templateId;
    public final String messageId;
    public final String scheduledId;
    public final String asSchedule;
    public final String recipients;
    public final String contactIds;
    public final String listIds;

    public NewChatFragmentArgs(String templateId, String messageId, String scheduledId, String asSchedule, String recipients, String contactIds, String listIds) {
        this.templateId = templateId;
        this.messageId = messageId;
        this.scheduledId = scheduledId;
        this.asSchedule = asSchedule;
        this.recipients = recipients;
        this.contactIds = contactIds;
        this.listIds = listIds;
    }

    public static NewChatFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(NewChatFragmentArgs.class.getClassLoader());
        return new NewChatFragmentArgs(bundle.getString("template_id"), bundle.getString("message_id"), bundle.getString("scheduled_id"),
                bundle.getString("schedule"), bundle.getString("recipients"), bundle.getString("contact_ids"), bundle.getString("list_id"));
    }
}
