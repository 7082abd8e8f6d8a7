package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * The price of a message for its recipients: {"total", "parts", "countries"}; plus the rules that
 * count characters and parts of a text.
 */
public class TMMessagePrice extends InstanceResource<RestClient> {

    /**
     * What a text counts as for sending: Unicode or plain, and how many characters.
     */
    public static class TextInfo {
        public final boolean isUnicode;
        public final int charsCount;

        public TextInfo(boolean isUnicode, int charsCount) {
            this.isUnicode = isUnicode;
            this.charsCount = charsCount;
        }
    }

    public TMMessagePrice(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * In plain (GSM) text the characters {, }, [ and ] take two places.
     */
    public static TextInfo getTextInfoForSend(String text) {
        String value = Util.nullToEmpty(text);
        boolean unicode = Util.isUnicode(value);
        int chars = value.length() + (unicode ? 0 : Util.getLinesBreakCharactersCount(value));
        return new TextInfo(unicode, chars);
    }

    /**
     * Characters, parts and limits of a text, without a cost. One part holds 160 plain or 70
     * Unicode characters; a longer text goes in parts of 153 or 67.
     */
    public static TMNewMessageInfo getTemplatePrice(String text) {
        TextInfo textInfo = getTextInfoForSend(text);
        TMNewMessageInfo info = new TMNewMessageInfo();
        info.setText(text);
        info.setUnicode(textInfo.isUnicode);
        info.setChars(textInfo.charsCount);
        info.setLabel(textInfo.isUnicode ? TMNewMessageInfo.MESSAGE_UNICODE_LABEL : TMNewMessageInfo.MESSAGE_TEXT_LABEL);
        int single = textInfo.isUnicode ? TMNewMessageInfo.MESSAGE_UNICODE_SINGLE_MESSAGE_COUNT : TMNewMessageInfo.MESSAGE_TEXT_SINGLE_MESSAGE_COUNT;
        int part = textInfo.isUnicode ? TMNewMessageInfo.MESSAGE_UNICODE_MESSAGE_COUNT : TMNewMessageInfo.MESSAGE_TEXT_MESSAGE_COUNT;
        int parts = textInfo.charsCount <= single ? 1 : (textInfo.charsCount + part - 1) / part;
        info.setParts(parts);
        info.setMaxParts(TMNewMessageInfo.MESSAGE_MAX_PARTS);
        return info;
    }

    public Double getTotal() {
        return doubleProperty("total");
    }

    /**
     * The text's parts and characters with the cost the server gave for one send.
     */
    public TMNewMessageInfo getSimpleMessagePrice(String text) {
        TMNewMessageInfo info = getTemplatePrice(text);
        info.setCost(getTotal());
        return info;
    }

    /**
     * An MMS goes as one part whatever its length; the cost is the server's for the countries.
     */
    public TMNewMessageInfo getMmsMessagePrice(String text, Set<String> countries) {
        TMNewMessageInfo info = getTemplatePrice(text);
        info.setParts(1);
        info.setCost(getTotal());
        return info;
    }

    @Override
    public String getResourcePath() {
        return "messages/price";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
