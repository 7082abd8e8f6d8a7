package app.fragments;

import com.obbefen.app.messages.MessageUiState;

/** Keeps messages whose description contains the query, ignoring case. */
public final class DescriptionMatchPredicate extends ud.i_2 implements ae.p_2 {
    public Object state;
    public final String query;

    public DescriptionMatchPredicate(String str, sd.e_2 continuation) {
        super(2, continuation);
        this.query = str;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((DescriptionMatchPredicate) n((MessageUiState) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        DescriptionMatchPredicate descriptionMatchPredicate = new DescriptionMatchPredicate(this.query, continuation);
        descriptionMatchPredicate.state = obj;
        return descriptionMatchPredicate;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        // The third argument, true, makes the match ignore case.
        return Boolean.valueOf(ie.k_2.o0(((MessageUiState) this.state).getDescription(), String.valueOf(this.query), true));
    }
}
