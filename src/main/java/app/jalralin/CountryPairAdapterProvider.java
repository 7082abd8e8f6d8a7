/*
 * A zero-argument function whose shared INSTANCE builds a new CountryPairAdapter on every invoke,
 * so each caller gets its own adapter.
 */
package app.jalralin;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class CountryPairAdapterProvider extends Lambda implements Function0 {
    public static final CountryPairAdapterProvider INSTANCE = new CountryPairAdapterProvider(0);

    @Override
    public Object invoke() {
        return new CountryPairAdapter();
    }

    public CountryPairAdapterProvider(int arity) {
        super(arity);
    }
}
