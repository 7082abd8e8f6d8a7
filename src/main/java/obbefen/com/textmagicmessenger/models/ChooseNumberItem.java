/*
 * Describes one selectable number or sender entry in a sectioned chooser, with a country, the
 * number, a checked flag and its section. Each instance gets a random UUID string when it is
 * constructed, which serves as an identity independent of the number.
 */
package obbefen.com.textmagicmessenger.models;

import java.util.UUID;

public class ChooseNumberItem {
    /**
     * These are the section ids passed to setSectionData. An item whose section was never set
     * reports 0, which matches none of them.
     */
    public final static int TEXT_MAGIC_SECTION = 1;
    public final static int SENDERS_ID_SECTION = 2;
    public final static int YOUR_MOBILE_NUMBER_SECTION = 3;
    public final static int SHARED_REPLY_NUMBERS_SECTION = 4;
    private String country;
    private String number;
    private String uniqueID;
    private boolean isChecked;
    private int sectionId;
    private String sectionName;

    public ChooseNumberItem(String country, String number) {
        this.country = country;
        this.number = number;
        uniqueID = createUniqueID();
    }

    /**
     * This is public and static, so it can be called without an item. Each call returns a fresh
     * random UUID, so two items with the same number still get different ids.
     */
    public static String createUniqueID() {
        return UUID.randomUUID().toString();
    }

    public String getCountry() {
        return country;
    }

    public String getNumber() {
        return number;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSectionData(int sectionId, String sectionName) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }
}
