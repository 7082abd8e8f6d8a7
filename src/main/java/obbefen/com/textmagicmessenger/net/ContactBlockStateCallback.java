/*
 * Typed server callback base that also carries a public message text.
 */
package obbefen.com.textmagicmessenger.net;

import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public abstract class ContactBlockStateCallback<T> extends TypicalServerCallback<T> {
    public String messageText;
}
