package app.customfields.edit;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Navigates back once a save succeeds. */
public final class SaveResultCollector extends ud.i_2 implements ae.p_2 {
    public Object result;
    public final EditCustomFieldFragment fragment;

    public SaveResultCollector(EditCustomFieldFragment editCustomFieldFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((SaveResultCollector) n((Result) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        SaveResultCollector saveResultCollector = new SaveResultCollector(this.fragment, continuation);
        // Each emission gets its own instance holding that result, so earlier and later values
        // never mix.
        saveResultCollector.result = obj;
        return saveResultCollector;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Result result = (Result) this.result;
        EditCustomFieldFragment editCustomFieldFragment = this.fragment;
        int defaultValue = EditCustomFieldFragment.defaultValue;
        editCustomFieldFragment.getClass();
        // Only success leads to the call below.
        if (result.isSuccess()) {
            t2.h0_2.s(editCustomFieldFragment).o();
        }
        return od.x_2.a;
    }
}
