/*
 * Keeps a mutable, serializable set of chosen integer ids, and passes adds and removes to the
 * underlying IntArraySet.
 */
package obbefen.com.textmagicmessenger.util.data;

import java.io.Serializable;

import obbefen.com.textmagicmessenger.util.IntArraySet;

public class IdsWrapper implements Serializable {

    private IntArraySet chosenIds;

    public IdsWrapper() {
        this.chosenIds = new IntArraySet();
    }

    public void addId(int id) {
        chosenIds.add(id);
    }

    public void removeId(int id) {
        chosenIds.remove(id);
    }

    public IntArraySet getChosenIds() {
        return chosenIds;
    }

    /**
     * The given set replaces the current one without a copy, and a null set makes later addId and
     * removeId calls throw NullPointerException.
     */
    public void setChosenIds(IntArraySet chosenIds) {
        this.chosenIds = chosenIds;
    }
}
