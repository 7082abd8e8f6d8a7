package app.account.edit;

/**
 * Starts the five view-model coroutines in the given scope. Each is launched on its own, and r
 * returns unit after the last launch call.
 */
public final class EditAccountLaunchAll extends ud.i_2 implements ae.p_2 {

    public Object scope;
    public final UserProfileViewModel viewModel;

    public EditAccountLaunchAll(UserProfileViewModel userProfileViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object k(Object coroutineScope, Object continuation) {
        EditAccountLaunchAll created = (EditAccountLaunchAll) n((ke.z_2) coroutineScope, (sd.e_2) continuation);
        od.x_2 unit = od.x_2.a;
        created.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object coroutineScope, sd.e_2 continuation) {
        EditAccountLaunchAll created = new EditAccountLaunchAll(this.viewModel, continuation);
        created.scope = coroutineScope;
        return created;
    }

    @Override
    public final Object r(Object result) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(result);

        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        UserProfileViewModel userProfileViewModel = viewModel;

        // Launch order: initializer, prefiller, phone observer, combiner, then delayed combiner.
        w6.c_2.G(coroutineScope, null, 0, new AccountViewModelInitializer(userProfileViewModel, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new AccountFormPrefiller(userProfileViewModel, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new AccountPhoneFieldObserver(userProfileViewModel, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new AccountFieldsCombiner(userProfileViewModel, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new AccountDelayedFieldsCombiner(userProfileViewModel, null), 3);

        return od.x_2.a;
    }
}
