package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

import app.entity.serializers.MessageStatusLookup;

/**
 * Delivery status of a sent message by its one-letter server code, with the label it is grouped
 * under and a line for the details screen.
 */
@Keep
public enum MessageStatus {
    QUEUED("q", StatusLabel.PENDING, "The message is queued for sending."),
    SENT("s", StatusLabel.SENT, "The message has been sent."),
    ACCEPTED("a", StatusLabel.SENT, "The carrier has accepted the message."),
    BUFFERED("b", StatusLabel.PENDING, "The carrier is holding the message for a while."),
    RECEIVED("r", StatusLabel.SENT, "The message has reached the carrier's network."),
    DELIVERED("d", StatusLabel.DELIVERED, "The message has been delivered."),
    FAILED("f", StatusLabel.FAILED, "The message could not be delivered."),
    ERROR("e", StatusLabel.FAILED, "An error stopped the message from being sent."),
    UNKNOWN("u", StatusLabel.FAILED, "The delivery status is unknown."),
    REJECTED("j", StatusLabel.REJECTED, "The message was rejected.");
    public static final MessageStatusLookup Companion = new MessageStatusLookup();
    private final String code;
    private final StatusLabel statusLabel;
    private final String description;

    MessageStatus(String code, StatusLabel statusLabel, String description) {
        this.code = code;
        this.statusLabel = statusLabel;
        this.description = description;
    }

    public final String getCode() {
        return this.code;
    }

    public final StatusLabel getStatusLabel() {
        return this.statusLabel;
    }

    public final String getDescription() {
        return this.description;
    }
}
