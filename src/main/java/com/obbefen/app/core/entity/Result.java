/*
 * Wraps an operation's outcome as optional data plus an optional throwable. Whether a result
 * counts as success, loading or error depends only on its subclass (SuccessResult, LoadingResult,
 * ErrorResult), not on which of the two fields is set. The error helpers read extra detail when
 * the throwable is a Retrofit HttpException.
 */
package com.obbefen.app.core.entity;

import app.entity.serializers.ErrorResult;
import app.entity.serializers.LoadingResult;
import app.entity.serializers.SuccessResult;

import retrofit2.HttpException;
import retrofit2.Response;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.ResponseBody;

@Keep
public abstract class Result<T> {
    private final T data;
    private final Throwable error;

    private Result(final T data, final Throwable error) {
        this.data = data;
        this.error = error;
    }

    public Result(Object o, Throwable t, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of i drops o and bit 2 drops t. For example, i = 3 gives a result with both data
        // and error null, while i = 0 keeps both.
        this((i & 1) != 0 ? null : o, (i & 2) != 0 ? null : t, null);
    }

    public Result(Object o, Throwable th, DefaultConstructorMarker defaultConstructorMarker) {
        this((T) o, th);
    }

    public final String getErrorBody() {
        // Returns null unless the error is an HttpException whose response exists and has a body.
        String str = null;
        Throwable th = this.error;
        if (th instanceof HttpException) {
            Response errorResponse = ((HttpException) th).response();
            if (errorResponse != null) {
                ResponseBody responseBody = errorResponse.errorBody();
                if (responseBody != null) {
                    // string() reads the whole error body; an IOException is rethrown unchecked
                    // rather than turned into null.
                    try { str = responseBody.string(); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
                }
            }
        }
        return str;
    }

    public final Integer getErrorHttpCode() {
        Throwable th = this.error;
        if (th instanceof HttpException) {
            return Integer.valueOf(((HttpException) th).code());
        }
        // Null both when there is no error and when the error is not an HttpException.
        return null;
    }

    public final String getErrorMessage() {
        Throwable th = this.error;
        // An HttpException reports its message, any other throwable reports its localized message, and
        // no error gives null.
        return th instanceof HttpException ? ((HttpException) th).message() : th != null ? th.getLocalizedMessage() : null;
    }

    public final T getData() {
        return this.data;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final boolean isError() {
        return this instanceof ErrorResult;
    }

    public final boolean isLoading() {
        return this instanceof LoadingResult;
    }

    public final boolean isSuccess() {
        return this instanceof SuccessResult;
    }
}
