/*
 * Holds the server's preview of a send as Gson reads it. The "messages" and "cost" JSON keys map
 * onto the array and cost fields through SerializedName. The nested preview class has no
 * annotations, so under Gson's default naming its fields are matched by their own names.
 */
package com.obbefen.sdk.resource.instance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's preview of a send: each message it would send and the total cost.
 */
public class TMMessagePreviewResult implements Serializable {

    @SerializedName("messages")
    private TMMessagePreview[] messagePreviews;

    /**
     * Cost is kept as the server's string, unparsed, while each preview's price is a Double.
     */
    @SerializedName("cost")
    private String cost;

    public TMMessagePreview[] getMessagePreviews() {
        // A missing "messages" key leaves the field null; callers then get an empty array, so they
        // can loop without a null check.
        return messagePreviews != null ? messagePreviews : new TMMessagePreview[0];
    }

    public String getCost() {
        return cost;
    }

    /**
     * One message of the preview.
     */
    public static class TMMessagePreview implements Serializable {
        private String sender;
        private String receiver;
        private String firstName;
        private String lastName;
        private String text;
        private Double price;
        private Integer partsCount;

        public String getSender() {
            return sender;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getText() {
            return text;
        }

        public Double getPrice() {
            return price;
        }

        public Integer getPartsCount() {
            return partsCount;
        }
    }
}
