/*
 * Suspend predicate that reports whether a MessageRecipient's title or description contains the
 * query, ignoring case. invoke creates a fresh instance bound to the item and runs it at once, so
 * the item field is never shared between calls.
 */
package recipients;

import com.obbefen.app.messages.recipients.MessageRecipient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class RecipientMatchFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String query;
    public Object item;

    public RecipientMatchFilter(String str, Continuation continuation) {
        super(2, continuation);
        this.query = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecipientMatchFilter recipientMatchFilter = (RecipientMatchFilter) create((MessageRecipient) obj, (Continuation) obj2);
        return recipientMatchFilter.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RecipientMatchFilter recipientMatchFilter = new RecipientMatchFilter(this.query, continuation);
        recipientMatchFilter.item = obj;
        return recipientMatchFilter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MessageRecipient messageRecipient = (MessageRecipient) this.item;
        // String.valueOf turns a null query into the text "null". The query "ann" matches a title
        // "Anna" because the check ignores case, and the description is checked only when the
        // title does not match.
        return Boolean.valueOf(StringsKt.contains(messageRecipient.getTitle(), String.valueOf(this.query), true) || StringsKt.contains(messageRecipient.getDescription(), String.valueOf(this.query), true));
    }
}
