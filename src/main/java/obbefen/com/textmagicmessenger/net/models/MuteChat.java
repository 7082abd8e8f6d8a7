/*
 * Holds a chat object with a mute flag and an hour count, and hashes the three together.
 */
package obbefen.com.textmagicmessenger.net.models;

import com.obbefen.sdk.resource.instance.TMChat;

public class MuteChat {
    private TMChat chat;
    private Boolean mute;
    private Integer forHours;

    public MuteChat(TMChat chat, Boolean mute, Integer forHours) {
        this.chat = chat;
        this.mute = mute;
        this.forHours = forHours;
    }

    public TMChat getChat() {
        return chat;
    }

    public Integer getForHours() {
        return forHours;
    }

    public Boolean getMute() {
        return mute;
    }

    @Override
    public int hashCode() {
        // Product of the chat's hash, the flag's text hash and forHours, each replaced by 1 when
        // null; forHours 0 makes the hash 0, and large products wrap on int overflow.
        int res = 1;

        res *= (chat != null) ? chat.hashCode() : 1;
        res *= (mute != null) ? mute.toString().hashCode() : 1;
        res *= (forHours != null) ? forHours.intValue() : 1;

        return res;
    }

    public void setChat(TMChat chat) {
        this.chat = chat;
    }

    public void setForHours(Integer forHours) {
        this.forHours = forHours;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }
}
