package app.auth2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.json.JsonBuilder;

/**
 * Mode 0 turns a char array into a String. Any other mode takes an JsonBuilder and returns Unit.INSTANCE
 * without using it.
 */
public final class CharsToStringFunction extends Lambda<Object> implements Function1<Object, Object> {
    public static final CharsToStringFunction CHARS_TO_STRING = new CharsToStringFunction(0);
    public final int mode;

    public CharsToStringFunction(int mode) {
        super(1);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                char[] chars = (char[]) obj;
                Intrinsics.checkNotNull(chars);
                // new String copies the chars, so later writes to the array do not change the
                // result.
                return new String(chars);
            default:
                Intrinsics.checkNotNullParameter((JsonBuilder) obj, "$this$Json");
                return Unit.INSTANCE;
        }
    }
}
