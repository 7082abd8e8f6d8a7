/*
 * Builds background tasks for a server ping, push-token registration and removal, and an
 * app-version check. It also supplies the shared helpers the API classes use to turn SDK responses
 * and exceptions into ResultBundle objects. Each task method creates an anonymous AbstractBgTask
 * and adds it to the API call queue. Its run() calls the SDK and returns a bundle, and its
 * onRequestFinished uses that bundle to report success or error to the listener. Error bundles
 * carry null data, a message and a status code, with -1 where no HTTP status applies.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ClientException;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMAppVersion;
import com.obbefen.sdk.resource.instance.TMDeviceToken;
import com.obbefen.sdk.resource.instance.TMPingServer;
import com.obbefen.sdk.response.PingResponse;
import com.obbefen.sdk.response.RestResponse;

import java.util.Map;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask.ResultBundle;
import obbefen.com.textmagicmessenger.net.sync.BgTaskListener;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class CommonApi {

    /**
     * Ping succeeds only when the parsed PingResponse itself reports success; a response that
     * parses but is not successful is reported as an error with its status code.
     */
    public static void pingServer(int ownerId, int sessionId, RestClient restClient, BgTaskListener<PingResponse, Object> listener) {
        AbstractBgTask<PingResponse, Object, Object> bgPingServer =
                new AbstractBgTask<PingResponse, Object, Object>(restClient, ownerId, sessionId, 1200, listener) {
                    @Override
                    public void onRequestFinished(ResultBundle<PingResponse> requestResult) {
                        // A null result bundle produces no callback at all.
                        if (requestResult != null) {
                            if (requestResult.data != null && requestResult.data.isSuccessRequest()) {
                                throwWithSuccessFinished(requestResult.data);
                            } else {
                                throwWithErrorFinished(requestResult.message, requestResult.statusCode);
                            }
                        }
                    }

                    @Override
                    public ResultBundle<PingResponse> run() {
                        RestClient restClient = getRestClient();
                        if (restClient != null) {
                            TMPingServer tmPingServer = new TMPingServer(restClient);
                            try {
                                PingResponse pingResponse = tmPingServer.pingServerWithParseResponse();
                                // Here the bundle's message slot carries the ping value from the
                                // response rather than an error text.
                                return new ResultBundle<PingResponse>(pingResponse, pingResponse.getPing(), pingResponse.getStatusCode());
                            } catch (RestException e) {
                                return CommonApi.createBundleFromException(e);
                            } catch (ClientException e) {
                                return CommonApi.createBundleFromException(e);
                            } catch (ResponseParsingException re) {
                                // Logs the raw server text that failed to parse; the bundle then
                                // carries that same text as its message.
                                Log.e("CommonApi", "pingServer cannot parse " + re.getServerResponse());
                                return createBundleFromException(re);
                            } catch (Exception e) {
                                return CommonApi.createBundleFromException(e);
                            }
                        } else {
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        final AbstractBgTask<PingResponse, Object, Object> bgTaskPingServer = bgPingServer;
        QueueThread.getApiCallQueue().addTask(bgTaskPingServer);
    }

    /**
     * Registers or updates the push token given in requestData; success requires the task's
     * Boolean data to be exactly true.
     */
    public static void addDeviceIdForNotifications(int ownerId, int sessionId, String requestData, RestClient restClient, BgTaskListener<Boolean, Object> listener) {
        AbstractBgTask<Boolean, Object, String> bgTaskAddDeviceId =
                new AbstractBgTask<Boolean, Object, String>(restClient, ownerId, sessionId, 1201, listener) {
                    @Override
                    public void onRequestFinished(ResultBundle<Boolean> requestResult) {
                        // The Boolean is unboxed only after the null check, so null data from an
                        // exception or the generic state goes to the error branch instead of
                        // throwing.
                        if (requestResult.data != null && requestResult.data) {
                            throwWithSuccessFinished(true);
                        } else {
                            throwWithErrorFinished(requestResult.message, requestResult.statusCode);
                        }
                    }

                    @Override
                    public ResultBundle<Boolean> run() {
                        RestClient restClient = getRestClient();
                        String requestData = getRequestData();
                        // An empty or null token never reaches the server; the generic-state
                        // bundle is returned instead.
                        if (restClient != null && !TextUtils.isEmpty(requestData)) {
                            TMDeviceToken tmDeviceToken = new TMDeviceToken(restClient);
                            try {
                                RestResponse response = tmDeviceToken.createOrUpdateGCMToken(requestData);
                                boolean result = !response.isError();
                                // The bundle keeps the JSON body and HTTP status in both cases, so
                                // on an API error the listener receives the server's body as the
                                // message.
                                ResultBundle<Boolean> bundle = new ResultBundle<Boolean>(result, response.getJsonResponse(), response.getHttpStatus());
                                return bundle;
                            } catch (RestException e) {
                                return CommonApi.createBundleFromException(e);
                            } catch (Exception e) {
                                return CommonApi.createBundleFromException(e);
                            }
                        } else {
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        bgTaskAddDeviceId.setRequestData(requestData);
        QueueThread.getApiCallQueue().addTask(bgTaskAddDeviceId);
    }

    /**
     * Same as addDeviceIdForNotifications but removes the token instead, with the same success
     * rule and the same empty-token short cut.
     */
    public static void deleteDeviceIdForNotifications(int ownerId, int sessionId, String requestData, RestClient restClient, BgTaskListener<Boolean, Object> listener) {
        AbstractBgTask<Boolean, Object, String> bgTaskDeleteDeviceId =
                new AbstractBgTask<Boolean, Object, String>(restClient, ownerId, sessionId, 1202, listener) {

                    public void onRequestFinished(ResultBundle<Boolean> requestResult) {
                        if (requestResult.data != null && requestResult.data) {
                            throwWithSuccessFinished(true);
                        } else {
                            throwWithErrorFinished(requestResult.message, requestResult.statusCode);
                        }
                    }

                    @Override
                    public ResultBundle<Boolean> run() {
                        RestClient restClient = getRestClient();
                        String requestData = getRequestData();
                        if (restClient != null && !TextUtils.isEmpty(requestData)) {
                            TMDeviceToken tmDeviceToken = new TMDeviceToken(restClient);
                            try {
                                RestResponse response = tmDeviceToken.deleteGCMToken(requestData);
                                boolean result = !response.isError();
                                ResultBundle<Boolean> bundle = new ResultBundle<Boolean>(result, response.getJsonResponse(), response.getHttpStatus());
                                return bundle;
                            } catch (RestException e) {
                                return CommonApi.createBundleFromException(e);
                            } catch (Exception e) {
                                return CommonApi.createBundleFromException(e);
                            }
                        } else {
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        bgTaskDeleteDeviceId.setRequestData(requestData);
        QueueThread.getApiCallQueue().addTask(bgTaskDeleteDeviceId);
    }

    /**
     * Fetches the current app version and passes the value under the "android" key to the callback
     * as a String.
     */
    public static void checkAppVersion(int ownerId, int sessionId, RestClient restClient, TypicalServerCallback<String> callback) {
        AbstractBgTask<String, Object, Object> bgTaskCheckAppVersion = new AbstractBgTask<String, Object, Object>(restClient, ownerId, sessionId, 1203, callback) {
            @Override
            public void onRequestFinished(ResultBundle<String> requestResult) {
                // Any non-null version string counts as success; the error path of run() leaves
                // data null, so it lands in the else branch.
                if (requestResult.data != null) {
                    throwWithSuccessFinished(requestResult.data);
                } else {
                    throwWithErrorFinished(requestResult.message, requestResult.statusCode);
                }
            }

            @Override
            public ResultBundle<String> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    TMAppVersion tmAppVersion = new TMAppVersion(restClient);
                    try {
                        String androidVersion = null;
                        RestResponse response = tmAppVersion.getActualVersion();
                        if (!response.isError()) {
                            // Parsing throws when the body is not JSON or the key is missing; the
                            // Exception catch below turns that into an error bundle with code -1.
                            JSONObject jsonObject = new JSONObject(response.getJsonResponse());
                            androidVersion = jsonObject.getString("android");
                            return new ResultBundle<String>(androidVersion, response.getJsonResponse(), response.getHttpStatus());
                        } else {
                            Log.e("CommonApi", "checkAppVersion: " + response.toString());
                            // androidVersion is still null here, so the finished handler reports
                            // an error with the body and HTTP status.
                            return new ResultBundle<String>(androidVersion, response.getJsonResponse(), response.getHttpStatus());
                        }
                    } catch (RestException e) {
                        Log.e("CommonApi", "checkAppVersion", e);
                        return createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("CommonApi", "checkAppVersion", e);
                        return createBundleFromException(e);
                    }
                } else {
                    return CommonApi.createBundleForGenericState();
                }
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTaskCheckAppVersion);
    }

    /**
     * Maps a raw RestResponse to a Boolean bundle. An API error gives false with the body and HTTP
     * status, success gives true with a null message and code 0, and a null response gives the
     * undefined-error bundle.
     */
    public static AbstractBgTask.ResultBundle<Boolean> handleRestResponse(RestResponse response) {
        if (response != null) {
            boolean result = !response.isError();
            if (!result) {
                ResultBundle<Boolean> errorBundle = new ResultBundle<Boolean>(result, response.getJsonResponse(), response.getHttpStatus());
                return errorBundle;
            } else {
                ResultBundle<Boolean> successBundle = new ResultBundle<Boolean>(true, null, 0);
                return successBundle;
            }
        } else {
            return createBundleForUndefinedErrorState();
        }
    }

    /**
     * Default server error text from resources, null data, code -1.
     */
    public static <T> ResultBundle<T> createBundleForUndefinedErrorState() {
        return new ResultBundle<T>((T) null, App.getContext().getString(R.string.default_server_error_message), -1);
    }

    /**
     * Returned by tasks when the client or required request data is absent; the message comes from
     * CachedValues.getInvalidCredentials() and the code is -1.
     */
    public static <T> ResultBundle<T> createBundleForGenericState() {
        return new ResultBundle<T>((T) null, CachedValues.getInvalidCredentials(), -1);
    }


    /**
     * Same shape as the other error bundles, but with code 401 and the unauthorized message
     * resource.
     */
    public static <T> ResultBundle<T> createUnAuthorizedState() {
        return new ResultBundle<T>((T) null, App.getContext().getString(R.string.unauthorized_server_error_message), 401);
    }

    /**
     * The overload is chosen by the argument's static type, so a value caught as RestException
     * reaches this version. Example: if getErrorsInString() is empty and getErrorMessage() returns
     * "Bad request", the bundle holds null, "Bad request" and the exception's error code.
     */
    public static <T> ResultBundle<T> createBundleFromException(RestException e) {
        String errorInString = e.getErrorsInString();
        String errorText = TextUtils.isEmpty(errorInString) ? e.getErrorMessage(): errorInString;
        return new ResultBundle<T>((T) null, errorText, e.getErrorCode());
    }

    /**
     * Fallback for other exceptions; the message may be null, and the code is always -1.
     */
    public static <T> ResultBundle<T> createBundleFromException(Exception e) {
        return new ResultBundle<T>((T) null, e.getMessage(), -1);
    }

    /**
     * Uses the raw server response text as the message, so the unparseable body reaches the
     * caller.
     */
    public static <T> ResultBundle<T> createBundleFromException(ResponseParsingException e) {
        return new ResultBundle<T>((T) null, e.getServerResponse(), -1);
    }

    /**
     * Delegates with null data.
     */
    public static <T> ResultBundle<T> processBundleForUnSuccessState(InstanceResource<RestClient> instanceResource) {
            return processBundleForUnSuccessState(instanceResource, null);
    }

    /**
     * Falls back to the default error bundle when the resource has no message or its code is -1,
     * and in that case the given data is dropped. Example: message "Invalid" with code 400 gives
     * (data, "Invalid", 400); the same message with code -1 gives (null, default text, -1).
     */
    public static <T> ResultBundle<T> processBundleForUnSuccessState(InstanceResource<RestClient> instanceResource, T data) {
        String errorMsg = instanceResource.getErrorMessage();
        int code = instanceResource.getCode();
        if (TextUtils.isEmpty(errorMsg) || code == -1) {
            return createBundleForUndefinedErrorState();
        } else {
            return new ResultBundle<T>(data, errorMsg, code);
        }
    }

    public static <T> ResultBundle<T> processBundleForUnSuccessState(RestResponse<T> restResponse, T data) {
        try {
            // toMap parses the response body; if parsing fails, the catch below returns the
            // undefined-error bundle.
            Map<String, Object> responseMap = restResponse.toMap();
            // Same rule as the overload above, but the code and message are read from the parsed
            // map through InstanceResource's static helpers.
            int code = InstanceResource.getCode(responseMap);
            String errorMsg = InstanceResource.getErrorMessage(responseMap);
            if (TextUtils.isEmpty(errorMsg) || code == -1) {
                return createBundleForUndefinedErrorState();
            } else {
                return new ResultBundle<T>(data, errorMsg, code);
            }
        } catch (ResponseParsingException e) {
            return createBundleForUndefinedErrorState();
        }
    }
}
