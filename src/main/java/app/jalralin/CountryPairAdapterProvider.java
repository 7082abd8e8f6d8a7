package app.jalralin;

import lambdas.FunctionBase;
import functions.ZeroArgFunction;

public final class CountryPairAdapterProvider extends FunctionBase implements ZeroArgFunction {
    /**
     * Shared instance; each invoke() still returns a new adapter.
     */
    public static final CountryPairAdapterProvider INSTANCE = new CountryPairAdapterProvider(0);

    @Override
    public Object invoke() {
        return new CountryPairAdapter();
    }

    public CountryPairAdapterProvider(int arity) {
        super(arity);
    }
}
