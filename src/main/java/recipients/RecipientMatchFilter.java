package recipients;

import com.obbefen.app.messages.recipients.MessageRecipient;

import od.x_2;

import sd.e_2;

/**
 * A two-argument coroutine predicate testing a recipient against the query.
 */
public final class RecipientMatchFilter extends ud.i_2 implements ae.p_2 {
    public final String query;
    public Object item;

    public RecipientMatchFilter(String str, e_2 continuation) {
        super(2, continuation);
        this.query = str;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        RecipientMatchFilter recipientMatchFilter = (RecipientMatchFilter) n((MessageRecipient) obj, (e_2) obj2);
        return recipientMatchFilter.r(x_2.a);
    }

    @Override
    public final e_2 n(Object obj, e_2 continuation) {
        // Each call gets a fresh instance holding its own item, so concurrent checks never share
        // state.
        RecipientMatchFilter recipientMatchFilter = new RecipientMatchFilter(this.query, continuation);
        recipientMatchFilter.item = obj;
        return recipientMatchFilter;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        MessageRecipient messageRecipient = (MessageRecipient) this.item;
        // A null query becomes the text "null". The description is tested only when the title
        // fails.
        return Boolean.valueOf(ie.k_2.o0(messageRecipient.getTitle(), String.valueOf(this.query), true) || ie.k_2.o0(messageRecipient.getDescription(), String.valueOf(this.query), true));
    }
}
