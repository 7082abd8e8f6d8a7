/*
 * Groups a list of chat ids with one shared hour count and hashes the two together.
 */
package obbefen.com.textmagicmessenger.net.models;

import java.util.List;

public class MuteChats {
    private List<Integer> chatIds;
    private Integer forHours;

    public MuteChats(List<Integer> chatIds, Integer forHours) {
        this.chatIds = chatIds;
        this.forHours = forHours;
    }

    public List<Integer> getChatIds() {
        return chatIds;
    }

    public Integer getForHours() {
        return forHours;
    }

    @Override
    public int hashCode() {
        // Multiplies the id list hash by forHours, using 1 for nulls, so forHours 0 gives 0 for
        // any list.
        int res = 1;

        res *= (chatIds != null) ? chatIds.hashCode() : 1;
        res *= (forHours != null) ? forHours.intValue() : 1;

        return res;
    }

    public void setChatIds(List<Integer> chatIds) {
        this.chatIds = chatIds;
    }

    public void setForHours(Integer forHours) {
        this.forHours = forHours;
    }
}
