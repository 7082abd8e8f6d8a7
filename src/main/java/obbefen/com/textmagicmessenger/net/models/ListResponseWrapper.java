/*
 * Serializable holder for a list of items with a server message and status code.
 */
package obbefen.com.textmagicmessenger.net.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListResponseWrapper<K> implements Serializable {

    /**
     * Serializing the wrapper needs the list object and its K elements to be serializable at
     * runtime.
     */
    private List<K> list;
    private String serverMessage;
    private int statusCode;

    /**
     * Only this constructor starts with an empty list; the others store the list passed in, which
     * may be null.
     */
    public ListResponseWrapper() {
        list = new ArrayList<K>();
    }

    public ListResponseWrapper(List<K> list) {
        this.list = list;
    }

    public ListResponseWrapper(List<K> list, String serverMessage, int statusCode) {
        this.list = list;
        this.serverMessage = serverMessage;
        this.statusCode = statusCode;
    }

    public void addItem(K k) {
        // Creates the list on first add if it is null, so adding still works after a null list was
        // stored.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(k);
    }

    public int getItemsCount() {
        // A null list counts as 0 items instead of throwing.
        return (list == null) ? 0 : list.size();
    }

    public List<K> getList() {
        return list;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setList(List<K> list) {
        this.list = list;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
