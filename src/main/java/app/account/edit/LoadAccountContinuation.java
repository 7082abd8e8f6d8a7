/*
 * Holds the state of a suspended loadTimezones call. r stores the resumed value, sets the highest
 * bit of label, and re-enters UserProfileViewModel.loadTimezones with this same object.
 */
package app.account.edit;

import java.util.List;

public final class LoadAccountContinuation
extends ud.c_2 {
    public UserProfileViewModel viewModel;
    public List timezones;
    public Object result;
    public int label;
    public final UserProfileViewModel viewModel2;

    public LoadAccountContinuation(UserProfileViewModel userProfileViewModel, sd.e_2 continuation) {
        super(continuation);
        this.viewModel2 = userProfileViewModel;
    }

    @Override
    public final Object r(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return UserProfileViewModel.loadTimezones(this.viewModel2, this);
    }
}
