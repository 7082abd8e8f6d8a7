/*
 * Holds a two-factor reply: email, phone, question, message and a tfaId. Its private statusCode,
 * read from the JSON key "code", hides the inherited public field, so the overriding getStatusCode
 * and isSuccessRequest read this value while direct access to the inherited field sees a separate
 * one.
 */
package com.obbefen.sdk.response;

import com.google.gson.annotations.SerializedName;

public class TwoFactorAuthResponse extends GenericAuthResponse {
    @SerializedName("email")
    private String email;
    @SerializedName("message")
    public String message;
    @SerializedName("phone")
    private String phone;
    @SerializedName("question")
    private String question;
    @SerializedName("code")
    private int statusCode;
    @SerializedName("tfaId")
    private String tfaId;

    public String getEmail() {
        return this.email;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getQuestion() {
        return this.question;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    public String getTfaId() {
        return this.tfaId;
    }

    @Override
    public boolean isSuccessRequest() {
        return this.statusCode < 400 && this.statusCode > 0;
    }

    @Override
    public boolean isValid() {
        // Valid means exactly 428 or 423, both outside isSuccessRequest's range, so a valid reply
        // never counts as a successful request.
        return this.statusCode == 428 || this.statusCode == 423;
    }
}
