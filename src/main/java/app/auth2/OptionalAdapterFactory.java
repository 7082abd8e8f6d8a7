/*
 * Accepts every response type and returns a null-on-empty adapter, which leaves the real parsing
 * to the next converter Retrofit finds.
 */
package app.auth2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class OptionalAdapterFactory extends Converter.Factory {
    @Override
    public final Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new OptionalAdapter(retrofit, this, type, annotations);
    }
}
