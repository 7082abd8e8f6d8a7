/*
 * One-argument function over a Result, shared as three instances that differ only in idx. invoke
 * casts the argument, checks it for null under the parameter name "it", and returns Unit; it
 * produces no other effect.
 */
package app.data;

import com.obbefen.app.core.entity.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ResultLogger extends Lambda implements Function1 {
    public static final ResultLogger HANDLER_A = new ResultLogger(0);
    public static final ResultLogger HANDLER_B = new ResultLogger(1);
    public static final ResultLogger HANDLER_C = new ResultLogger(2);
    /**
     * Selects the switch branch; 0 and 1 pick their own cases and any other value takes the
     * default.
     */
    public final int idx;

    public ResultLogger(int i) {
        super(1);
        this.idx = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Result argument fails here with ClassCastException; a null passes the cast and is
        // rejected by the check below.
        Result result = (Result) obj;
        switch (this.idx) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "it");
                break;
            case 1:
                Intrinsics.checkNotNullParameter(result, "it");
                break;
            default:
                Intrinsics.checkNotNullParameter(result, "it");
                break;
        }
        return Unit.INSTANCE;
    }
}
