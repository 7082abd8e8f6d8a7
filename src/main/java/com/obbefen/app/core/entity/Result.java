package com.obbefen.app.core.entity;

import app.entity.serializers.ErrorResult;
import app.entity.serializers.LoadingResult;
import app.entity.serializers.SuccessResult;

import ag.t_2;
import ag.w0_2;

import androidx.annotation.Keep;

import be.f_2;

import ef.m0_2;

/**
 * Holds data, an error or neither. isError, isLoading and isSuccess test the runtime subclass, not
 * whether data or error is set.
 */
@Keep
public abstract class Result<T> {
    private final T data;
    private final Throwable error;

    private Result(final T data, final Throwable error) {
        this.data = data;
        this.error = error;
    }

    public Result(Object o, Throwable t, int i, f_2 defaultConstructorMarker) {
        // Bit 0 of i forces o to null and bit 1 forces t to null. For example, i = 3 makes both
        // null.
        this((i & 1) != 0 ? null : o, (i & 2) != 0 ? null : t, null);
    }

    public Result(Object o, Throwable th, f_2 defaultConstructorMarker) {
        this((T) o, th);
    }

    public final String getErrorBody() {
        // Returns null unless the error is a t_2 whose response exists and has a body.
        String str = null;
        Throwable th = this.error;
        if (th instanceof t_2) {
            w0_2 errorResponse = ((t_2) th).k;
            if (errorResponse != null) {
                m0_2 responseBody = errorResponse.c;
                if (responseBody != null) {
                    str = responseBody.k();
                }
            }
        }
        return str;
    }

    public final Integer getErrorHttpCode() {
        Throwable th = this.error;
        if (th instanceof t_2) {
            return Integer.valueOf(((t_2) th).i);
        }
        return null;
    }

    public final String getErrorMessage() {
        Throwable th = this.error;
        // A t_2 error reports its j field, any other throwable reports its localized message, and
        // no error gives null.
        return th instanceof t_2 ? ((t_2) th).j : th != null ? th.getLocalizedMessage() : null;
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
