package com.obbefen.sdk.exceptions;

import android.text.TextUtils;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.response.RestResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An error reply of the REST API, or a failure mapped to a status code by RestClient. The server
 * answers an error with a JSON object {"code", "message", "errors"}; "errors" holds the field
 * errors ({"fields": {name: [text, ...]}, "common": [text, ...]}).
 */
public class RestException extends RuntimeException {

    private final String originResponse;
    private final String errorMessage;
    private final int errorCode;
    private List<String> errors = new ArrayList<>();

    public RestException(String originResponse, String message, int code) {
        super(message);
        this.originResponse = originResponse;
        this.errorMessage = message;
        this.errorCode = code;
    }

    /**
     * Reads code, message and field errors from the reply. A reply that is not a JSON object keeps
     * its text as the message and the HTTP status as the code.
     */
    @SuppressWarnings("unchecked")
    public static RestException parseResponse(RestResponse response) {
        String json = response.getJsonResponse();
        int code = response.getHttpStatus() != null ? response.getHttpStatus() : -1;
        String message = json;
        List<String> errors = new ArrayList<>();
        try {
            Object parsed = TextUtils.isEmpty(json) ? null : Parser.fromJson(json, Parser.hashMapStringObjectType);
            if (parsed instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) parsed;
                if (map.get("message") != null) {
                    message = String.valueOf(map.get("message"));
                }
                if (map.get("code") instanceof Number) {
                    code = ((Number) map.get("code")).intValue();
                }
                Object errorsObject = map.get("errors");
                if (errorsObject instanceof Map) {
                    Map<String, Object> errorsMap = (Map<String, Object>) errorsObject;
                    Object fields = errorsMap.get("fields");
                    if (fields instanceof Map) {
                        for (Object value : ((Map<String, Object>) fields).values()) {
                            addErrors(errors, value);
                        }
                    }
                    addErrors(errors, errorsMap.get("common"));
                }
            }
        } catch (Throwable ignored) {
            // not JSON: the text itself is the message
        }
        RestException exception = new RestException(json, message, code);
        exception.errors = errors;
        return exception;
    }

    private static void addErrors(List<String> errors, Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null) {
                    errors.add(String.valueOf(item));
                }
            }
        } else if (value != null) {
            errors.add(String.valueOf(value));
        }
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<String> getErrors() {
        return errors;
    }

    /**
     * The field errors, one a line, or null when the reply had none.
     */
    public String getErrorsInString() {
        return errors.isEmpty() ? null : TextUtils.join("\n", errors);
    }

    public String getFullErrorMessage() {
        String errorsInString = getErrorsInString();
        return errorsInString == null ? errorMessage : errorMessage + "\n" + errorsInString;
    }

    public String getOriginResponse() {
        return originResponse;
    }
}
