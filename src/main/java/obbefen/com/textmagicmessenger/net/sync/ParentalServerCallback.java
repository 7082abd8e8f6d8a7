/*
 * A server callback that reaches its parent through a SoftReference, so holding the callback does
 * not by itself keep the parent alive; getParent() can therefore return null, and updateParent
 * replaces the target.
 */
package obbefen.com.textmagicmessenger.net.sync;

import java.lang.ref.SoftReference;

public abstract class ParentalServerCallback<Parent, Result> extends TypicalServerCallback<Result> {

    private SoftReference<Parent> parentSoftReference;

    public ParentalServerCallback(Parent parent) {
        this.parentSoftReference = new SoftReference<Parent>(parent);
    }

    public synchronized Parent getParent() {
        return parentSoftReference != null ? parentSoftReference.get() : null;
    }

    public synchronized void updateParent(Parent parent) {
        parentSoftReference = new SoftReference<Parent>(parent);
    }
}
