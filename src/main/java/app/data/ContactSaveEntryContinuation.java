/*
 * Saves the state of a suspended ContactRepository.upsertContact call; when resumed it stores the
 * delivered value and re-enters upsertContact with a null argument and this object as the
 * continuation.
 */
package app.data;

import com.obbefen.app.core.entity.Contact;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactSaveEntryContinuation extends ContinuationImpl {
    public final ContactRepository contactRepo;
    public Object result;
    public int idx;
    /**
     * contactRepo2 and contact are not written in this class.
     */
    public ContactRepository contactRepo2;
    public Contact contact;

    public ContactSaveEntryContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.contactRepo = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, turning 1 into 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.contactRepo.upsertContact(null, this);
    }
}
