/*
 * Generic holder for a single item with a server message and an int status code, filled through
 * constructors or setters.
 */
package obbefen.com.textmagicmessenger.net.models;

public class ItemResultWrapper<K> {

    private K item;
    private String serverMessage;
    private int statusCode;

    public ItemResultWrapper() {
    }

    /**
     * Constructors that omit a field leave it at its default: item and serverMessage null,
     * statusCode 0. For example, new ItemResultWrapper<>(x) has code 0 and no message.
     */
    public ItemResultWrapper(int state) {
        this.statusCode = state;
    }

    public ItemResultWrapper(int statusCode, String serverMessage) {
        this.serverMessage = serverMessage;
        this.statusCode = statusCode;
    }

    public ItemResultWrapper(K item) {
        this.item = item;
    }

    public ItemResultWrapper(K item, String serverMessage, int statusCode) {
        this.item = item;
        this.serverMessage = serverMessage;
        this.statusCode = statusCode;
    }

    public K getItem() {
        return item;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setItem(K item) {
        this.item = item;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
