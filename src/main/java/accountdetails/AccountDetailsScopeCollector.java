package accountdetails;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ae.p_2;

import com.obbefen.app.settings.account_details.AccountDetailsFragment;

import ke.z_2;

import od.x_2;

// Starts AccountStateCollector in the given coroutine scope
public final class AccountDetailsScopeCollector extends SuspendLambda implements p_2 {

    public Object scope;
    public final AccountDetailsFragment fragment;

    /**
     * Returns a new instance holding value as its scope and leaves this instance unchanged.
     */
    @Override
    public final Continuation n(Object value, Continuation completion) {
        AccountDetailsScopeCollector collector = new AccountDetailsScopeCollector(fragment, completion);
        collector.scope = value;
        return collector;
    }

    @Override
    public final Object k(Object value, Object completion) {
        AccountDetailsScopeCollector collector =
                (AccountDetailsScopeCollector) n((z_2) value, (Continuation) completion);
        x_2 unit = x_2.a;
        collector.r(unit);
        return unit;
    }

    public AccountDetailsScopeCollector(AccountDetailsFragment fragment,
                                        Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object r(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // scope is set only by n and is null on an instance made by the constructor alone, so r
        // must run on an instance produced by n, as k does.
        BuildersKt.launch((z_2) scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountStateCollector(fragment, null));
        return x_2.a;
    }
}
