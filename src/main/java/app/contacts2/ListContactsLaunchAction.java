package app.contacts2;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

/**
 * Starts three collectors, for list updates, the query and the selection, all in the scope
 * received as the call argument.
 */
public final class ListContactsLaunchAction extends ud.i_2 implements ae.p_2 {
    public Object scope;

    public final ListContactsFragment fragment;

    public ListContactsLaunchAction(ListContactsFragment listContactsFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        ke.z_2 coroutineScope = (ke.z_2) obj;
        sd.e_2 continuation = (sd.e_2) obj2;
        ListContactsLaunchAction listContactsLaunchAction = (ListContactsLaunchAction) n(coroutineScope, continuation);
        od.x_2 unit = od.x_2.a;
        listContactsLaunchAction.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        ListContactsLaunchAction listContactsLaunchAction = new ListContactsLaunchAction(this.fragment, continuation);
        listContactsLaunchAction.scope = obj;
        return listContactsLaunchAction;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSuspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        ListContactsFragment listContactsFragment = this.fragment;
        // All three are started in the same scope, so they share its lifetime and end together
        // with it.
        w6.c_2.G(coroutineScope, null, 0, new ListUpdatesCollector(listContactsFragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new ListQueryCollector(listContactsFragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new ListSelectionCollector(listContactsFragment, null), 3);
        return od.x_2.a;
    }
}
