package app.contactlists;

import com.obbefen.app.core.entity.ContactList;

import java.util.ArrayList;

import od.x_2;

/**
 * Predicate over each ContactList. When allowOffline is set, lists whose id is in listIds give
 * false. Otherwise every list is kept.
 */
public final class ContactListFilterLambda extends ud.i_2 implements ae.p_2 {
    public Object item;
    public final ContactListsViewModel viewModel;

    public ContactListFilterLambda(ContactListsViewModel contactListsViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = contactListsViewModel;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        ContactList list = (ContactList) obj;
        sd.e_2 continuationStage = (sd.e_2) obj2;
        // Each call builds a fresh instance through n, so item is never shared between calls.
        return ((ContactListFilterLambda) n(list, continuationStage)).r(x_2.a);
    }

    @Override
    public final sd.e_2 n(Object input, sd.e_2 continuation) {
        ContactListFilterLambda lambda = new ContactListFilterLambda(this.viewModel, continuation);
        lambda.item = input;
        return lambda;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ContactList list = (ContactList) this.item;
        ContactListsViewModel model = this.viewModel;
        boolean keep = true;
        if (model.allowOffline) {
            ArrayList arrayList = model.listIds;
            int id = list.getId();
            // contains compares Integer values with equals and scans listIds once for each item.
            if (arrayList.contains(new Integer(id))) {
                keep = false;
            }
        }
        return keep;
    }
}
