/*
 * Collects a message's fields in the inherited properties map, then sends, prices or previews
 * them. The setters join id and phone lists into single strings. sendNewMessage, getPrice,
 * getMmsPrice and messagePreview each build their parameters from those same properties with
 * buildRequestParameters, so every setter call must come before them. Send and price errors are
 * thrown as RestException, and a send returns a TMSentChatMessage. applyMms and applySimple switch
 * between an MMS and a plain send by setting or removing "resources" and "destination". Uploads go
 * to their own attachment paths.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.ProgressCallback;
import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A message to send: its text and recipients ("phones", "contacts", "lists", comma separated),
 * the sender ("from") and, for MMS, the uploaded "resources" with destination "mms".
 */
public class TMNewMessage extends TMBaseMessage {

    public TMNewMessage(RestClient client) {
        super(client);
    }

    public TMNewMessage(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public void setContacts(List<Integer> contacts) {
        setProperty("contacts", Util.convertIntegerListToString(contacts));
    }

    public void setLists(List<Integer> lists) {
        setProperty("lists", Util.convertIntegerListToString(lists));
    }

    public void setPhones(List<String> phones) {
        setProperty("phones", Util.convertStringListToString(phones));
    }

    /**
     * Drops every recipient.
     */
    public void clearContacts() {
        removeProperty("contacts");
        removeProperty("lists");
        removeProperty("phones");
    }

    public void setFrom(String from) {
        setProperty("from", from);
    }

    /**
     * Sends at this time instead of now, in the server date format.
     */
    public void setSendingDateTime(java.util.Date date) {
        // A null date is passed on as null; otherwise it is formatted with the server GMT format
        // from Util.
        setProperty("sendingDateTime", date == null ? null : Util.getServerGmtDateFormat().format(date));
    }

    public void setSendingTimezone(String timezone) {
        setProperty("sendingTimezone", timezone);
    }

    public void setIncludeBlocked() {
        setProperty("includeBlocked", "1");
    }

    public void applyMms(List<TMMmsAttachmentInfo> resources) {
        // Only each attachment's resource name is sent, joined into one string; an empty list
        // still sets the destination to "mms".
        List<String> names = new ArrayList<>();
        for (TMMmsAttachmentInfo attach : resources) {
            names.add(attach.getResource());
        }
        setProperty("resources", Util.convertStringListToString(names));
        setProperty("destination", "mms");
    }

    public void applySimple() {
        // Removing both keys returns the message to a plain send after applyMms.
        removeProperty("destination");
        removeProperty("resources");
    }

    /**
     * MMS text goes on one line: tabs and line breaks become spaces.
     */
    public void applySpacedText() {
        // Reads the current text and writes the rewritten text back through applyTextAsIs; with no
        // text set, nothing changes.
        String text = (String) getProperty("text");
        if (text != null) {
            applyTextAsIs(Util.replaceLineChars(text));
        }
    }

    public TMSentChatMessage sendNewMessage() {
        // Posts to "messages"; an error response becomes an exception from
        // RestException.parseResponse rather than a return value.
        RestResponse response = getClient().request(getResourcePath(), RequestMethod.POST, buildRequestParameters(properties));
        if (response.isError()) {
            throw RestException.parseResponse(response);
        }
        return new TMSentChatMessage(getClient(), response.toMap());
    }

    /**
     * The SMS price of this message for its recipients.
     */
    public TMMessagePrice getPrice() {
        return requestPrice(buildRequestParameters(properties));
    }

    /**
     * The MMS price of this message for its recipients.
     */
    public TMMessagePrice getMmsPrice() {
        List<com.obbefen.sdk.ParamPair> params = buildRequestParameters(properties);
        // The destination is added to the built parameter list, not to the properties, so the
        // message keeps its own destination setting.
        params.add(new com.obbefen.sdk.ParamPair("destination", "mms"));
        return requestPrice(params);
    }

    private TMMessagePrice requestPrice(List<com.obbefen.sdk.ParamPair> params) {
        // Both price calls share this GET on "messages/price"; only the parameters differ.
        RestResponse response = getClient().request(getResourcePath() + "/price", RequestMethod.GET, params);
        if (response.isError()) {
            throw RestException.parseResponse(response);
        }
        return new TMMessagePrice(getClient(), response.toMap());
    }

    public RestResponse messagePreview() {
        // Unlike send and price, the preview response is returned as it is, error or not, for the
        // caller to check.
        return getClient().request(getResourcePath() + "/preview", RequestMethod.GET, buildRequestParameters(properties));
    }

    public RestResponse uploadAttachment(File file, ProgressCallback callback) {
        return getClient().uploadAttachment(getResourcePath() + "/attachment", file, callback);
    }

    public RestResponse uploadMmsAttachment(File file, ProgressCallback callback) {
        // MMS attachments go to the fixed "mms/attachment" path, not under "messages" like
        // uploadAttachment.
        return getClient().uploadAttachment("mms/attachment", file, callback);
    }

    @Override
    public String getResourcePath() {
        return "messages";
    }

    @Override
    public Set<String> initRequestFields() {
        return new HashSet<>(Arrays.asList("text", "contacts", "lists", "phones", "from", "resources", "destination",
                "templateId", "includeBlocked", "sendingDateTime", "sendingTimezone", "rrule"));
    }
}
