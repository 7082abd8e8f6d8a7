package blockedcontacts;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;
import com.obbefen.app.core.entity.Result;

import od.x_2;

/**
 * Coroutine block run for each save result emitted to the fragment.
 */
public final class SaveResultCollector extends ud.i_2 implements ae.p_2 {
    public final AddBlockedFragment fragment;
    public Object result;

    public SaveResultCollector(AddBlockedFragment addBlockedFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((SaveResultCollector) n((Result) obj, (sd.e_2) obj2)).r(x_2.a);
    }

    /**
     * A new instance per value, so each run holds its own result.
     */
    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        SaveResultCollector saveResultCollector = new SaveResultCollector(this.fragment, continuation);
        saveResultCollector.result = obj;
        return saveResultCollector;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Result result = (Result) this.result;
        int i = AddBlockedFragment.INIT_MARKER;
        AddBlockedFragment addBlockedFragment = this.fragment;
        addBlockedFragment.getClass();
        // Only a success result triggers the call. Idle or any other non-success result leaves the
        // screen as it is.
        if (result.isSuccess()) {
            t2.h0_2.s(addBlockedFragment).o();
        }
        return x_2.a;
    }
}
