/*
 * Carries a ping reply string and UTC date-time text alongside the inherited status code.
 */
package com.obbefen.sdk.response;

public class PingResponse extends BaseParsedResponse {
    private String ping;
    private String utcDateTime;

    public PingResponse() {}

    public PingResponse(String ping) {
        this.ping = ping;
    }

    /**
     * Only this constructor sets the status code; the others leave it at zero, which
     * isSuccessRequest reports as a failure.
     */
    public PingResponse(String ping, int statusCode) {
        this.ping = ping;
        this.statusCode = statusCode;
    }

    public String getPing() {
        return this.ping;
    }

    public String getUtcDateTime() {
        return this.utcDateTime;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public void setUtcDateTime(String utcDateTime) {
        this.utcDateTime = utcDateTime;
    }
}
