/*
 * Suspend body tied to one AccountDetailsFragment. n makes a fresh instance that holds the
 * received value as scope, and k runs n and then r with the unit value. r passes that scope and a
 * new AccountStateCollector for the fragment to w6.c_2.G.
 */
package accountdetails;

import ae.p_2;

import com.obbefen.app.settings.account_details.AccountDetailsFragment;

import ke.z_2;

import od.x_2;

// Starts AccountStateCollector in the given coroutine scope
public final class AccountDetailsScopeCollector extends ud.i_2 implements p_2 {

    public Object scope;
    public final AccountDetailsFragment fragment;

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        AccountDetailsScopeCollector collector = new AccountDetailsScopeCollector(fragment, completion);
        // Set on the new instance so this one is never altered; r later casts it to z_2.
        collector.scope = value;
        return collector;
    }

    @Override
    public final Object k(Object value, Object completion) {
        AccountDetailsScopeCollector collector =
                (AccountDetailsScopeCollector) n((z_2) value, (sd.e_2) completion);
        x_2 unit = x_2.a;
        collector.r(unit);
        return unit;
    }

    public AccountDetailsScopeCollector(AccountDetailsFragment fragment,
                                        sd.e_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object r(Object result) {
        td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(result);
        w6.c_2.G((z_2) scope, null, 0, new AccountStateCollector(fragment, null), 3);
        return x_2.a;
    }
}
