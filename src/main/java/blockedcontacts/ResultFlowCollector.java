package blockedcontacts;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

import ke.z_2;

import od.x_2;

/**
 * Receives a coroutine scope and starts two child jobs in it, tying both to that scope.
 */
public final class ResultFlowCollector extends ud.i_2 implements ae.p_2 {
    public final AddBlockedFragment fragment;
    public Object scope;

    public ResultFlowCollector(AddBlockedFragment addBlockedFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((ResultFlowCollector) n((z_2) obj, (sd.e_2) obj2)).r(x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        ResultFlowCollector resultFlowCollector = new ResultFlowCollector(this.fragment, continuation);
        resultFlowCollector.scope = obj;
        return resultFlowCollector;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        z_2 coroutineScope = (z_2) this.scope;
        AddBlockedFragment addBlockedFragment = this.fragment;
        // Both jobs get the same scope and fragment. Their start order here sets no order for
        // their work.
        w6.c_2.G(coroutineScope, null, 0, new UiStateJob(addBlockedFragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new FieldStateJob(addBlockedFragment, null), 3);
        return x_2.a;
    }
}
