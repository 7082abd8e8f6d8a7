/*
 * Turns a socket event type into the processor that handles it. The leading prefix of the type
 * picks the processor class, and the rest of the string becomes that processor's action type. For
 * example, "systemExit" yields a SystemEventProcessor with action "Exit". Types that match no
 * prefix are rejected.
 */
package obbefen.com.textmagicmessenger.net.socket;

import org.json.JSONObject;

public class ProcessorFactory {

    public final static String SYSTEM_TYPE = "system";
    public final static String CHAT_TYPE = "chat";
    public final static String MESSAGE_TYPE = "message";
    public final static String CONTACT_TYPE = "contact";
    public final static String LIST_TYPE = "list";
    public final static String CUSTOM_FIELDS_TYPE = "customFields";
    public final static String MESSAGE_SCHEDULE_TYPE = "messageSchedule";
    public final static String MESSAGE_TEMPLATE_TYPE = "messageTemplate";

    /**
     * Cuts by length only, so callers must have already checked startsWith; "chatX" with prefix
     * "chat" gives "X".
     */
    private String prepareActionData(String startWith, final String eventType) {
        return eventType.substring(startWith.length());
    }

    /**
     * A null eventType throws NullPointerException at the first startsWith; an unmatched one
     * throws IllegalArgumentException.
     */
    public EventProcessor buildProcessor(final String eventType, final JSONObject JSONObject) {
        // The order of the checks matters. "messageTemplate" is tested before "message" because
        // every template event also starts with "message" and would otherwise reach
        // MessageEventProcessor with action "TemplateCacheClear".
        if (eventType.startsWith(SYSTEM_TYPE))
            return new SystemEventProcessor(prepareActionData(SYSTEM_TYPE, eventType), JSONObject);
        else if (eventType.startsWith(CHAT_TYPE))
            return new ChatEventProcessor(prepareActionData(CHAT_TYPE, eventType), JSONObject);
        else if (eventType.startsWith(MESSAGE_TEMPLATE_TYPE))
            return new MessageTemplateEventProcessor(prepareActionData(MESSAGE_TEMPLATE_TYPE, eventType), JSONObject);
        else if (eventType.startsWith(MESSAGE_TYPE))
            return new MessageEventProcessor(prepareActionData(MESSAGE_TYPE, eventType), JSONObject);
        else if (eventType.startsWith(CONTACT_TYPE))
            return new ContactEventProcessor(prepareActionData(CONTACT_TYPE, eventType), JSONObject);
        else if (eventType.startsWith(LIST_TYPE))
            return new ListEventProcessor(prepareActionData(LIST_TYPE, eventType), JSONObject);
        else if (eventType.startsWith(CUSTOM_FIELDS_TYPE))
            return new CustomFieldEventProcessor(prepareActionData(CUSTOM_FIELDS_TYPE, eventType), JSONObject);
        else
            throw new IllegalArgumentException("invalid eventType " + eventType);
    }

}
