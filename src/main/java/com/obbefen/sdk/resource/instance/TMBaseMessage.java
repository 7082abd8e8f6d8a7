/*
 * Base for account messages kept as a property map, with typed getters and setters for entries
 * such as text, status, names and time. Status is stored as a short server code. Static methods
 * map a code to the STATUS enum, and map a STATUS back to its codes, either as an array or as a
 * comma-separated string. Text is normalized by setText and again by getText, and the message time
 * is stored as a formatted GMT string. createOrUpdate throws, so messages cannot be saved through
 * it.
 */
package com.obbefen.sdk.resource.instance;

import android.text.TextUtils;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Represents an account message.
 */
public abstract class TMBaseMessage extends InstanceResource<RestClient> {
    /**
     * Used both as the status code stored while a message is being sent and as that status's own
     * lookup symbol.
     */
    private static final String SENDING_STATUS_CONSTANT = "sending";

    /**
     * Constructs account message instance.
     *
     * @param c an instance of {@link RestClient}.
     */
    public TMBaseMessage(RestClient c) {
        super(c);
    }

    public TMBaseMessage(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public TMBaseMessage(String id) {
        super(id);
    }

    public static STATUS getMessageStatus(String status) {
        // Starts from FAILED_STATUS, so null, empty and unrecognized codes all yield FAILED.
        // Example: "q" gives ACCEPTED_STATUS and "j" gives REJECTED_STATUS; no code gives
        // RECEIVED_STATUS.
        STATUS current = STATUS.FAILED_STATUS;

        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "d":
                    current = STATUS.DELIVERED_STATUS;
                    break;
                case "a":
                case "q":
                case "s":
                case "b":
                case "r":
                    current = STATUS.ACCEPTED_STATUS;
                    break;
                case "e":
                case "u":
                case "f":
                    current = STATUS.FAILED_STATUS;
                    break;
                case "j":
                    current = STATUS.REJECTED_STATUS;
                    break;
                case "sending":
                    current = STATUS.SENDING_STATUS;
                    break;
            }
        }

        return current;
    }

    /**
     * Inverse of getMessageStatus, listing every code that maps to the given status.
     * RECEIVED_STATUS has no codes and returns an empty array; a null status throws
     * NullPointerException from the switch.
     */
    public static String[] getStatusArraySymbols(STATUS status) {
        switch (status) {
            case FAILED_STATUS: {
                return new String[]{"e", "f", "u"};
            }
            case DELIVERED_STATUS: {
                return new String[]{"d"};
            }
            case ACCEPTED_STATUS: {
                return new String[]{"q", "r", "a", "b", "s"};
            }
            case REJECTED_STATUS: {
                return new String[]{"j"};
            }
            case SENDING_STATUS: {
                return new String[]{SENDING_STATUS_CONSTANT};
            }
        }

        return new String[0];
    }

    /**
     * Same groups as getStatusArraySymbols joined with commas, but here RECEIVED_STATUS leaves the
     * result null rather than empty.
     */
    public static String getStatusSymbols(STATUS status) {
        String symbolsStatus = null;

        switch (status) {
            case FAILED_STATUS: {
                symbolsStatus = "e,f,u";
                break;
            }
            case DELIVERED_STATUS: {
                symbolsStatus = "d";
                break;
            }
            case ACCEPTED_STATUS: {
                symbolsStatus = "q,r,a,b,s";
                break;
            }
            case REJECTED_STATUS: {
                symbolsStatus = "j";
                break;
            }
            case SENDING_STATUS: {
                symbolsStatus = SENDING_STATUS_CONSTANT;
                break;
            }
        }

        return symbolsStatus;
    }

    /**
     * Apply message text for SMS sending without any modifications.
     *
     * @param value sms text message.
     */
    public void applyTextAsIs(String value) {
        // Unlike setText, this stores the value unnormalized, though getText still normalizes it
        // when read.
        setProperty("text", value);
    }

    @Override
    public boolean createOrUpdate() {
        throw new UnsupportedOperationException("This operation is unsupported for message");
    }

    public String getFirstName() {
        return (String) getProperty("firstName");
    }

    public String getFullName() {
        // Nulls become empty strings and trim drops the joining space, so a first name alone comes
        // back without a trailing space and no names give "".
        String fullName = Util.nullToEmpty(getFirstName()) + " " + Util.nullToEmpty(getLastName());
        return fullName.trim();
    }

    public Integer getId() {
        return (Integer) getProperty("id");
    }

    public String getLastName() {
        return (String) getProperty("lastName");
    }

    public STATUS getMessageStatus() {
        return getMessageStatus(getStatus());
    }

    /**
     * Get message sent/receive time.
     *
     * @return sent/receive message date object.
     */
    public Date getMessageTime() {
        return (Date) getDate("messageTime");
    }

    public String getStatus() {
        return (String) getProperty("status");
    }

    /**
     * Get normalized message text.
     *
     * @return sms text.
     */
    public String getText() {
        return Util.normalizeMessageText((String) getProperty("text"));
    }

    public void setFirstName(String value) {
        setProperty("firstName", value);
    }

    public void setId(Integer value) {
        setProperty("id", value);
    }

    public void setLastName(String value) {
        setProperty("lastName", value);
    }

    public void setMessageStatus(TMBaseMessage.STATUS value) {
        // Writes one code per status. For example, ACCEPTED_STATUS stores "a", which
        // getMessageStatus maps back to ACCEPTED_STATUS. RECEIVED_STATUS reaches the default
        // branch and returns without changing the stored status.
        String messageStatus;
        switch (value) {
            case FAILED_STATUS:
                messageStatus = "f";
                break;
            case DELIVERED_STATUS:
                messageStatus = "d";
                break;
            case ACCEPTED_STATUS:
                messageStatus = "a";
                break;
            case REJECTED_STATUS:
                messageStatus = "j";
                break;
            case SENDING_STATUS:
                messageStatus = "sending";
                break;
            default:
                return;
        }

        setStatus(messageStatus);
    }

    /**
     * Set message time, stored in the server date format in GMT.
     *
     * @param value local time
     */
    public void setMessageTime(final long value) {
        // Takes epoch milliseconds and formats them in GMT, so the stored string does not depend
        // on the device's time zone.
        setProperty("messageTime", Util.getServerDateFormat(TimeZone.getTimeZone("GMT")).format(new Date(value)));
    }

    public void setStatus(String value) {
        setProperty("status", value);
    }

    /**
     * @param value SMS text message, stored normalized.
     */
    public void setText(String value) {
        setProperty("text", Util.normalizeMessageText(value));
    }

    public enum STATUS {
        DELIVERED_STATUS,
        ACCEPTED_STATUS,
        FAILED_STATUS,
        REJECTED_STATUS,
        RECEIVED_STATUS,
        SENDING_STATUS
    }
}
