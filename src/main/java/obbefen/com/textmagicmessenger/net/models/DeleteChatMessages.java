/*
 * Carries the inputs for deleting messages from one chat (inbound, sent and call id lists, a
 * password and the chat id) and hashes most of them together.
 */
package obbefen.com.textmagicmessenger.net.models;

import java.util.List;

public class DeleteChatMessages {
    private Integer chatId;
    private List<Integer> inboundIds;
    private List<Integer> sentIds;
    private List<Integer> callIds;
    private String password;

    /**
     * chatId arrives as an int and is boxed, so it is never null right after construction; only
     * setChatId can make it null.
     */
    public DeleteChatMessages(List<Integer> inboundIds, List<Integer> sentIds,
                              List<Integer> callIds, String password, int chatId) {
        this.inboundIds = inboundIds;
        this.sentIds = sentIds;
        this.callIds = callIds;
        this.password = password;
        this.chatId = chatId;
    }

    public List<Integer> getCallIds() {
        return callIds;
    }

    public Integer getChatId() {
        return chatId;
    }

    public List<Integer> getInboundIds() {
        return inboundIds;
    }

    public String getPassword() {
        return password;
    }

    public List<Integer> getSentIds() {
        return sentIds;
    }

    @Override
    public int hashCode() {
        // The hash is a product of field hashes, with 1 used for null. Any zero factor zeroes the
        // result: chatId 0 gives 0 whatever the lists hold. callIds takes no part, and products
        // wrap on int overflow.
        int res = 1;

        res *= (inboundIds != null) ? inboundIds.hashCode() : 1;
        res *= (sentIds != null) ? sentIds.hashCode() : 1;
        res *= (password != null) ? password.hashCode() : 1;
        res *= (chatId != null) ? chatId.intValue() : 1;

        return res;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public void setInboundIds(List<Integer> inboundIds) {
        this.inboundIds = inboundIds;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSentIds(List<Integer> sentIds) {
        this.sentIds = sentIds;
    }
}
