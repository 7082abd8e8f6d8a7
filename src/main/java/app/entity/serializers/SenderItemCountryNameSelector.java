/*
 * Singleton one-argument function that maps a SenderItem to its country name as text, for use
 * wherever a Function1 is expected.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SenderItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class SenderItemCountryNameSelector extends Lambda implements Function1 {
    public static final SenderItemCountryNameSelector INSTANCE = new SenderItemCountryNameSelector(1);

    public SenderItemCountryNameSelector(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        SenderItem it = (SenderItem) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // String.valueOf turns a null country name into the text "null" rather than returning
        // null.
        return String.valueOf(it.getCountryName());
    }
}
