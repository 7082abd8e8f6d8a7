package app.customfields.edit;

import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Starts the screen's two collectors in the given scope. */
public final class FieldLoadLauncher extends ud.i_2 implements ae.p_2 {
    public Object scope;
    public final EditCustomFieldFragment fragment;

    public FieldLoadLauncher(EditCustomFieldFragment editCustomFieldFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((FieldLoadLauncher) n((ke.z_2) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        FieldLoadLauncher fieldLoadLauncher = new FieldLoadLauncher(this.fragment, continuation);
        fieldLoadLauncher.scope = obj;
        return fieldLoadLauncher;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        // Neither start is awaited, so r returns as soon as both are launched, and the state and
        // values collectors run side by side.
        w6.c_2.G(coroutineScope, null, 0, new EditCustomFieldStateCollector(this.fragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new EditCustomFieldValuesCollector(this.fragment, null), 3);
        return od.x_2.a;
    }
}
