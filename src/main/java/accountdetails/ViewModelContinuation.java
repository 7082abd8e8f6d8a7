/*
 * Resume record for AccountDetailsViewModel.deleteAvatar: r stores the resumed result and
 * re-enters deleteAvatar with this same object.
 */
package accountdetails;

// Continuation that resumes AccountDetailsViewModel.deleteAvatar
public final class ViewModelContinuation extends ud.c_2 {

    public int label;
    public Object result;

    public ViewModelContinuation(AccountDetailsViewModel viewModel, sd.e_2 completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object r(Object result) {
        this.result = result;
        // Sets the sign bit while keeping the lower bits of label.
        label |= Integer.MIN_VALUE;
        return AccountDetailsViewModel.deleteAvatar(viewModel, this);
    }

    public final AccountDetailsViewModel viewModel;
}
