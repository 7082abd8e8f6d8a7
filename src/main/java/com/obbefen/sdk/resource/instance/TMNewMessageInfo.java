/*
 * Holds the preview data for a message being composed: label, Unicode flag, text, character and
 * part counts, maximum parts and cost, all filled in through setters. The constants give the
 * capacity of one part for plain and Unicode text. getMaxCharsCount multiplies maxParts by the
 * per-part capacity of the current encoding. isTextLongForSend hands the Unicode flag and
 * character count to Util for the length check.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.Util;

/**
 * Helper class for store variables and method when preview message info
 */
public class TMNewMessageInfo {

    public static final int MESSAGE_NON_UNICODE_SMS_LIMIT = 918;

    public static final String MESSAGE_TEXT_LABEL = "Characters";
    public static final String MESSAGE_TEXT_FORMAT = "Plain text";
    public static final int MESSAGE_TEXT_SINGLE_MESSAGE_COUNT = 160;
    public static final int MESSAGE_TEXT_MESSAGE_COUNT = 153;

    public static final String MESSAGE_UNICODE_LABEL = "Unicode characters";
    public static final String MESSAGE_UNICODE_FORMAT = "Unicode";
    public static final int MESSAGE_UNICODE_SMS_LIMIT = 402;
    public static final int MESSAGE_UNICODE_MESSAGE_COUNT = 67;
    public static final int MESSAGE_UNICODE_SINGLE_MESSAGE_COUNT = 70;

    public static final int MESSAGE_MAX_PARTS = 6;

    private String label;
    private boolean isUnicode;
    private String text;
    private int chars;
    private int parts;
    private int maxParts;
    /**
     * The cost is a boxed Double and stays null until setCost is called.
     */
    private Double cost;

    public TMNewMessageInfo() {

    }

    public int getChars() {
        return chars;
    }

    public Double getCost() {
        return cost;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Uses the multipart per-part capacity (153 or 67), not the single-message one; for example,
     * maxParts 6 gives 6 × 153 = 918 plain or 6 × 67 = 402 Unicode characters, which equal the two
     * SMS limit constants. Returns 0 until setMaxParts is called.
     */
    public int getMaxCharsCount() {
        return isUnicode ? maxParts * MESSAGE_UNICODE_MESSAGE_COUNT : maxParts * MESSAGE_TEXT_MESSAGE_COUNT;
    }

    public int getMaxParts() {
        return maxParts;
    }

    public int getParts() {
        return parts;
    }

    public String getText() {
        return text;
    }

    /**
     * The result depends on the current isUnicode and chars, so setUnicode and setChars must be
     * called before this; the limit rule itself is in Util.
     */
    public boolean isTextLongForSend() {
        return Util.isTextSoLongForSend(new TMMessagePrice.TextInfo(isUnicode, chars));
    }

    public boolean isUnicode() {
        return isUnicode;
    }

    public void setChars(int chars) {
        this.chars = chars;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxParts(int maxParts) {
        this.maxParts = maxParts;
    }

    public void setParts(int parts) {
        this.parts = parts;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUnicode(boolean isUnicode) {
        this.isUnicode = isUnicode;
    }
}
