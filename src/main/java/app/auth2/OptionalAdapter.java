/*
 * Response-body converter with two modes chosen by the constructor. Mode 0 returns null for a body
 * of declared length zero and passes any other body to the next converter. Mode 1 wraps the
 * delegate's result in Optional, so a null result becomes Optional.empty.
 */
package app.auth2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Optional;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class OptionalAdapter implements Converter {
    // 0: empty bodies become null, 1: results are wrapped in Optional
    public final int kind;
    public final Converter delegate;

    public OptionalAdapter(Converter delegate) {
        kind = 1;
        this.delegate = delegate;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        int kind = this.kind;
        Converter delegate = this.delegate;
        switch (kind) {
            case 0:
                {
                    ResponseBody body = (ResponseBody) value;
                    // contentLength is -1 when the length is unknown, so only a declared length of
                    // zero gives null; a body of unknown length still goes to the delegate.
                    return body.contentLength() != 0L ? delegate.convert(body) : null;
                }
            default:
                return Optional.ofNullable(delegate.convert((ResponseBody) value));
        }
    }

    public OptionalAdapter(Retrofit retrofit, OptionalAdapterFactory factory, Type type, Annotation[] annotations) {
        kind = 0;
        // Asks Retrofit for the converter that comes after this factory, so the adapter wraps it
        // instead of picking itself again.
        delegate = retrofit.nextResponseBodyConverter(factory, type, annotations);
    }
}
