package app.country;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import com.obbefen.app.core.entity.Country;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class CountrySelectedHandler extends Lambda implements Function1 {
    /**
     * Shared instance whose invoke takes a country and returns Unit.INSTANCE without further use of it.
     */
    public static final CountrySelectedHandler DEFAULT = new CountrySelectedHandler(1);

    @Override 
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Country) obj, "it");
        return Unit.INSTANCE;
    }

    public CountrySelectedHandler(int i) {
        super(i);
    }
}
