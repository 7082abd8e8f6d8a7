/*
 * Suspend body tied to one AccountDetailsViewModel. n makes a fresh instance that holds the
 * received value as scope, and k runs n and then r with the unit value. r passes that scope and a
 * new ProfileFlowCollector for the same view model to w6.c_2.G.
 */
package accountdetails;

import ae.p_2;

import ke.z_2;

import od.x_2;

// Starts ProfileFlowCollector in the given coroutine scope
public final class AccountDetailsLaunchScope extends ud.i_2 implements p_2 {

    public final AccountDetailsViewModel viewModel;

    public Object scope;

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        AccountDetailsLaunchScope launchScope = new AccountDetailsLaunchScope(viewModel, completion);
        // Stored on the new instance, not on this one, so each run keeps its own scope.
        launchScope.scope = value;
        return launchScope;
    }

    @Override
    public final Object k(Object value, Object completion) {
        AccountDetailsLaunchScope launchScope =
                (AccountDetailsLaunchScope) n((z_2) value, (sd.e_2) completion);
        x_2 unit = x_2.a;
        launchScope.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object result) {
        td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(result);
        w6.c_2.G((z_2) scope, null, 0, new ProfileFlowCollector(viewModel, null), 3);
        return x_2.a;
    }

    public AccountDetailsLaunchScope(AccountDetailsViewModel viewModel, sd.e_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }
}
