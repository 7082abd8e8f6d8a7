/*
 * Saves the state of a suspended MessageRepository.sendMessage call. Its many fields give room for
 * message parts, such as subject, body, sender and phone number, across a suspension; on resume it
 * stores the value and calls sendMessage again.
 */
package app.data;

import com.obbefen.app.core.entity.SendMessage;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendMessageContinuation extends ContinuationImpl {
    /**
     * None of these fields except result, sendRepo and idx is written in this class.
     */
    public Object receiver;
    public String body;
    public String countryCode;
    public SendMessage message;
    public String phoneNumber;
    public Object result;
    public String sender;
    public final MessageRepository sendRepo;
    public Object sourceData;
    public String subject;
    public String timestamp;
    public int idx;

    public SendMessageContinuation(MessageRepository sendRepo, Continuation continuation) {
        super(continuation);
        this.sendRepo = sendRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31 and keeps the low bits, so 2 becomes 0x80000002.
        this.idx |= Integer.MIN_VALUE;
        return this.sendRepo.sendMessage(null, null, this);
    }
}
