package app.account.edit;

/**
 * On every unit emission this recomputes the change hash. The emitted value carries nothing, and n
 * discards it.
 */
public final class RefreshAccountContinuation extends ud.i_2 implements ae.p_2 {
    public final UserProfileViewModel viewModel;

    public RefreshAccountContinuation(UserProfileViewModel userProfileViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object k(Object unit, Object continuation) {
        RefreshAccountContinuation created = (RefreshAccountContinuation) n((od.x_2) unit, (sd.e_2) continuation);
        od.x_2 unit1 = od.x_2.a;
        created.r(unit1);

        return unit1;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new RefreshAccountContinuation(this.viewModel, continuation);
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);

        // The only work done here: the hash is refreshed whenever the upstream emits.
        viewModel.updateChangeHash();

        return od.x_2.a;
    }
}
