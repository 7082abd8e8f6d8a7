package app.unsubs;

import android.view.View;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

/**
 * Flips incoming-message blocking for one phone: a blocked number is unblocked, and an unblocked
 * one is blocked.
 */
public final class PhoneActionClickListener implements View.OnClickListener {

    public final UnsubsListFragment fragment;
    public final boolean blocked;
    public final String phone;

    @Override
    public final void onClick(View view) {
        int i = UnsubsListFragment.initialState;

        UnsubsListFragment unsubsListFragment = this.fragment;
        u6.i_2.o("this$0", unsubsListFragment);

        String phone = this.phone;
        u6.i_2.o("$phone", phone);

        g.j_2 dialog = (g.j_2) unsubsListFragment.dialogLazy.getValue();
        u6.i_2.n("<get-unsubscribeDialog>(...)", dialog);
        // The dialog helper gets false before loading is set and the request launches.
        // UnsubContactHandler passes true when it opens the dialog.
        u6.i_2.z0(dialog, false);

        UnsubsViewModel viewModel = unsubsListFragment.createViewModel();

        // The request asks for the opposite of the current blocked state.
        boolean block = !this.blocked;
        viewModel.getClass();
        viewModel.setLoading(true);

        w6.c_2.G(q6.b_2.E(viewModel), null, 0, new SetPhoneBlockedSuspend(viewModel, phone, block, null), 3);
    }

    public PhoneActionClickListener(UnsubsListFragment fragment, String phone, boolean blocked) {
        this.fragment = fragment;
        this.phone = phone;
        this.blocked = blocked;
    }
}
