/*
 * Describes one recipient for a new chat: a typed phone number, a contact or a list. Instances
 * come from the no-argument constructor or from the fromPhoneNumber, fromTMContact, fromTMList and
 * tryInitByInputedPhoneString factories, which fill the public fields through setters. buildTitle
 * turns a recipient into display text according to its entity type. equals and hashCode ignore a
 * leading "+" on value, so "+15551234567" and "15551234567" compare and hash alike.
 */
package com.obbefen.sdk.resource.instance;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.EntityType;

import java.io.Serializable;

public class TMNewChatRecipient implements Serializable {
    public String value;
    public String label;
    public String countryName;
    /**
     * Stored as a raw string. getEntityType converts it on every call.
     */
    public String entityType;
    public int entityId;
    public int userId;
    public boolean favorited;
    public String sharedBy;
    public String avatar;
    /**
     * Defaults to 1 for single recipients. For lists it holds the member count, which buildTitle
     * shows.
     */
    public int recipientsCount = 1;


    public String getValue() {
        return value;
    }

    public String getLabel() {
        // Trims surrounding whitespace and turns a null label into "", so buildTitle's emptiness
        // check also catches a null label.
        if (label != null)
            return label.trim();
        return "";
    }

    public String getCountryName() {
        return countryName;
    }

    public EntityType getEntityType() {
        return EntityType.getEntityType(entityType);
    }

    public int getEntityId() {
        return entityId;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public String getSharedBy() {
        return sharedBy;
    }

    public String getAvatar() {
        return avatar;
    }


    public static TMNewChatRecipient fromPhoneNumber(String value){
        TMNewChatRecipient newChatRecipient = new TMNewChatRecipient();
        newChatRecipient.setValue(value);
        newChatRecipient.setEntityType(EntityType.Number.value);
        return newChatRecipient;
    }

    public int getRecipientsCount() {
        return recipientsCount;
    }

    /**
     * A negative count is ignored and the default of 1 is kept.
     */
    private TMNewChatRecipient(int recepientCount){
        if(recepientCount >= 0) {
            recipientsCount = recepientCount;
        }
    }
    public TMNewChatRecipient(){
        recipientsCount = 1;
    }

    public static TMNewChatRecipient fromTMContact(TMContact tmContact) {
        TMNewChatRecipient newChatRecipient = new TMNewChatRecipient();

        newChatRecipient.setAvatar(tmContact.getAvatarLink());
        newChatRecipient.setValue(tmContact.getPhone());
        newChatRecipient.setLabel(tmContact.getFullName());
        newChatRecipient.setEntityType(EntityType.Contact.value);

        newChatRecipient.setEntityId(tmContact.getId());
        newChatRecipient.setFavorited(tmContact.isFavorite());

        TMUser user = tmContact.getUser();
        if (user != null) {
            newChatRecipient.setSharedBy(user.getFullName());
            newChatRecipient.setUserId(user.getId());
        }

        // The contact's country is dereferenced without a check, unlike its user.
        newChatRecipient.setCountryName(tmContact.getCountry().getCountryName());

        return newChatRecipient;
    }

    public static TMNewChatRecipient fromTMList(TMList tmList) {
        // The member count goes into both recipientsCount and the label, so 12 members gives the
        // label "12".
        TMNewChatRecipient newChatRecipient = new TMNewChatRecipient(tmList.getMembersCount());

        newChatRecipient.setAvatar(tmList.getAvatarUrl());
        newChatRecipient.setValue(tmList.getName());
        newChatRecipient.setLabel(String.valueOf(tmList.getMembersCount()));
        newChatRecipient.setEntityType(EntityType.List.value);

        newChatRecipient.setEntityId(tmList.getId());
        newChatRecipient.setFavorited(tmList.isFavorite());

        TMUser user = tmList.getUser();
        if (user != null) {
            newChatRecipient.setSharedBy(user.getFullName());
            newChatRecipient.setUserId(user.getId());
        }

        return newChatRecipient;
    }

    /**
     * Returns null when the text fails isGlobalPhoneNumber or Util reports the formatted number
     * invalid.
     */
    public static TMNewChatRecipient tryInitByInputedPhoneString(String inputedText, String defaultRegion){
        if (!PhoneNumberUtils.isGlobalPhoneNumber(inputedText)) {
            return null;
        }

        // A missing "+" is added so the input is parsed as an international number: "15551234567"
        // becomes "+15551234567".
        if (!inputedText.startsWith("+")) {
            inputedText = "+" + inputedText;
        }

        Util.FormattedPhoneNumber formattedPhoneNumber = Util.formatPhoneNumberWithPossibleRegion(inputedText, defaultRegion);

        if (!formattedPhoneNumber.isValid()) {
            return null;
        }

        // The stored value has every "+" removed. The label keeps the input as typed, with the "+"
        // added above.
        TMNewChatRecipient newChatRecipient = fromPhoneNumber(formattedPhoneNumber.getPhoneNumber().replace("+",""));
        newChatRecipient.setEntityId(-1); //NEW
        newChatRecipient.setLabel(inputedText);
        return newChatRecipient;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setSharedBy(String sharedBy) {
        this.sharedBy = sharedBy;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A negative value is ignored and the current count is kept.
     */
    public void setRecipientsCount(int recepientsCount) {
        if(recepientsCount >= 0) {
            recipientsCount = recepientsCount;
        }
    }

    /**
     * A list gives "value (count)", for example "Team (12)". Other types use the label, or value
     * when the label is empty. Number and Reply types are then run through Util.formatPhoneNumber.
     */
    public static String buildTitle(TMNewChatRecipient recipient) {
        EntityType entityType = recipient.getEntityType();
        if (entityType == EntityType.List) {
            return String.format("%s (%s)", recipient.getValue(), recipient.getRecipientsCount());
        } else {
            String label = recipient.getLabel();
            if (TextUtils.isEmpty(label)) {
                label = recipient.getValue();
            }
            return ((entityType == EntityType.Number) || (entityType == EntityType.Reply)) ? Util.formatPhoneNumber(label) : label;
        }
    }

    public boolean isShared(String myFullName) {
        // True only when both names are non-empty and differ, meaning someone else shared this
        // recipient.
        return !Util.isEmpty(this.sharedBy) && !Util.isEmpty(myFullName) && (!this.sharedBy.equals(myFullName));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TMNewChatRecipient that = (TMNewChatRecipient) o;

        if (entityId != that.entityId) return false;
        if (favorited != that.favorited) return false;
        if (userId != that.userId) return false;
        if (recipientsCount != that.recipientsCount) return false;
        // A "+" is stripped only from a value that starts with one, so "+123" equals "123".
        // Because replace removes all plus signs, "+1+2" becomes "12".
        String possibleNumberA = value;
        String possibleNumberB = that.value;
        if(possibleNumberA != null && possibleNumberA.startsWith("+")){
            possibleNumberA = possibleNumberA.replace("+", "");
        }
        if(possibleNumberB != null && possibleNumberB.startsWith("+")){
            possibleNumberB = possibleNumberB.replace("+", "");
        }
        if (possibleNumberA != null ? !possibleNumberA.equals(possibleNumberB) : possibleNumberB != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (countryName != null ? !countryName.equals(that.countryName) : that.countryName != null)
            return false;
        if (entityType != null ? !entityType.equals(that.entityType) : that.entityType != null)
            return false;
        if (sharedBy != null ? !sharedBy.equals(that.sharedBy) : that.sharedBy != null)
            return false;
        return !(avatar != null ? !avatar.equals(that.avatar) : that.avatar != null);

    }

    @Override
    public int hashCode() {
        // Uses the same "+" normalization as equals, so recipients that equals treats as the same
        // get equal hashes.
        String possibleNumber = value;
        if(possibleNumber != null && possibleNumber.startsWith("+")){
            possibleNumber = possibleNumber.replace("+", "");
        }
        int result = possibleNumber != null ? possibleNumber.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + (entityType != null ? entityType.hashCode() : 0);
        result = 31 * result + entityId;
        result = 31 * result + (sharedBy != null ? sharedBy.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (favorited ? 1 : 0);
        result = 31 * result + userId;
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + recipientsCount;
        return result;
    }
}
