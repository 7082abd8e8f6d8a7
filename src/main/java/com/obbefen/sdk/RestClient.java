/*
 * Sends form-encoded requests to a messaging REST API over OkHttp and runs multipart uploads
 * through OkHttpMultiPartLoader. Static settings (API url, base url, optional Basic credentials)
 * come from setProdEnvironment or setTestEnvironment and must be in place before init, because
 * constructors without a url read getApiUrl() once and keep the result. request and requestAuth
 * flow through triggerRequest, preparePath, processRequest and prepareConnect, with processRequest
 * mapping failures to RestException and retrying an HTTP 429 once. All instances share a static
 * lock for those calls and a ConnectionTimeKeeper that keeps consecutive requests at least 30 ms
 * apart. The upload methods serialize per instance instead, and abortRequest cancels whatever
 * loader or call is currently recorded.
 */
package com.obbefen.sdk;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obbefen.sdk.exceptions.ClientException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Each instance holds one user's username and token plus its own OkHttpClient, while the
 * environment, credentials, timing and API lock are static and affect every instance.
 */
public class RestClient {

    /**
     * Lets checkRequestTime callers compute and sleep off their wait one at a time against the
     * same last-request time.
     */
    private static final Object syncTimeMonitor = new Object();

    /**
     * Shared by all instances; it is updated after every API call and every upload, whether it
     * succeeded or failed.
     */
    private static final ConnectionTimeKeeper connectionTimeKeeper = new ConnectionTimeKeeper();

    private static final String API_VERSION_POST_FIX = "/api/v2";

    private static final String VERSION = "v2";

    public static final String MY_TEXT_MAGIC_URL = "https://my.messaging.example";

    private static String baseUrl = null;

    /**
     * Stays null until an environment setter runs; string concatenation then yields "null/api/v2"
     * as the client uri.
     */
    private static String apiUrl = null;

    private static String basicAuthLogin;

    private static String basicAuthPassword;

    /**
     * Set to true only by setTestEnvironment. While it is true, every API request and upload
     * carries a Basic Authorization header, and getAuthorizationKey throws if the login or
     * password is empty.
     */
    private static boolean isUseBasicCredentials = false;

    /**
     * Minimum per-instance timeout in milliseconds; the constructor raises smaller values to it,
     * and it also bounds the wait for callRequestLock.
     */
    public static final long API_CALL_CLIENT_TIMEOUT = 10000;

    public static final long LONG_CALL_CLIENT_TIMEOUT = 20000;

    public static final String PRODUCTION_BASE_URL = "https://rest.messaging.example";

    public static final String TEST_BASE_URL = "https://staging.messaging-testing.example";

    private static final String ACCEPT_CHARSET_KEY = "Accept-Charset";

    private static final String AUTHORIZATION_KEY = "Authorization";

    public static final String UTF_8 = "UTF-8";

    /**
     * URLEncoder turns spaces into '+', which getQuery rewrites to this percent form.
     */
    private static final String WHITESPACE_ENCODED_SYMBOL = "%20";

    private static final int KEEP_ALIVE_DURATION_MINUTES = 3;

    private static final int MAX_IDLE_CONNECTIONS = 3;

    private static final String CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded; charset=UTF-8";

    public static final String CONTENT_TYPE_HEADER = "Content-type";

    public static final String X_TM_USERNAME_HEADER = "X-TM-Username";

    public static final String X_TM_KEY_HEADER = "X-TM-Key";

    private static final String UTF_8_HEADER = "utf-8";

    private static final String ACCEPT_LANGUAGE_KEY = "Accept-Language";

    private static final String LANGUAGE_HEADER = "en-US";

    private static final String USER_AGENT_HEADER = "obbefen-rest-java/" + VERSION;

    private static final String ACCEPT_KEY = "Accept";

    private static final String APPLICATION_JSON = "application/json";

    private static final String USER_AGENT_KEY = "User-Agent";

    public static final String CANCELED_MESSAGE = "Canceled";

    public static final String SOCKET_CLOSED_MESSAGE = "Socket closed";

    public static final String FORBIDDEN_MESSAGE = "Forbidden";

    /**
     * Reported when a call was cancelled or its socket closed, which is what abortRequest causes.
     */
    public static final int STATUS_CODE_CANCELED = -100;

    /**
     * Used by the upload methods when an exception carries a meaningful message.
     */
    public static final int STATUS_CODE_INVALID_DATA_FOR_REQUEST = -1;

    /**
     * A sentinel outside the HTTP range, used for network failures, lock timeouts, interruptions,
     * and any failure createRestException cannot classify.
     */
    public static final int STATUS_CODE_CONNECTION_UNAVAILABLE = Integer.MAX_VALUE - 1;

    public static final int STATUS_CODE_TWO_FACTOR_AUTH_REQUIRED_EMAIL = 423;

    public static final int STATUS_CODE_TWO_FACTOR_AUTH_REQUIRED_PHONE = 428;

    public static final int STATUS_CODE_INVALID_TOKEN = 401;

    public static final int STATUS_CODE_FORBIDDEN = 403;

    public static final String HTTP = "http";

    public static final String HTTPS = "https";

    public static final int STATUS_CODE_NOT_SETUP_WIZARD = 402;

    public static final int STATUS_TO_MANY_REQUESTS = 429;

    /**
     * Minimum gap in milliseconds between requests, enforced by checkRequestTime; it is also the
     * pause before a 429 retry.
     */
    private static final long DELAY_BETWEEN_REQUESTS = 30L;

    /**
     * Longest time processRequest waits for apiRequestLock before failing with
     * STATUS_CODE_CONNECTION_UNAVAILABLE.
     */
    private final static long WAIT_TIME_FOR_MAKE_REQUEST = 60000;

    private String username;

    private String token;

    private String uri;

    /**
     * Serializes this instance's three multipart methods, so at most one of them runs at a time
     * per client.
     */
    private final Object currentClientSyncMonitor = new Object();

    /**
     * Guards reads and writes of activeApiCall; both accessors give up after
     * API_CALL_CLIENT_TIMEOUT.
     */
    private final ReentrantLock callRequestLock = new ReentrantLock();

    /**
     * Static, so only one processRequest at a time holds it across all instances; it is released
     * before the response body is read.
     */
    private static final ReentrantLock apiRequestLock = new ReentrantLock();

    /**
     * Holds a loader while an upload runs and is cleared in finally, letting abortRequest cancel
     * it from another thread; volatile makes the current value visible there.
     */
    private volatile OkHttpMultiPartLoader okHttpMultiPartLoader;

    /**
     * Last call set by processRequest; it is cleared only when execution throws, so after normal
     * completion it still refers to the finished call.
     */
    private volatile Call activeApiCall;

    /**
     * Builds a dedicated client with a pool of up to 3 idle connections kept for 3 minutes, one
     * timeout for connect, write and read, redirects disabled, and header-level logging; for
     * example, a timeout of 5000 becomes 10000.
     */
    private RestClient(String username, String token, String uri, long timeout) {
        if (timeout < API_CALL_CLIENT_TIMEOUT) {
            timeout = API_CALL_CLIENT_TIMEOUT;
        }
        this.username = username;
        this.token = token;
        this.uri = uri;
        HttpLoggingInterceptor httpClient = new HttpLoggingInterceptor();
        // Logs request and response lines and headers, never bodies: they carry passwords and tokens.
        httpClient.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // keep credentials out of the log output
        httpClient.redactHeader(X_TM_KEY_HEADER);
        httpClient.redactHeader(AUTHORIZATION_KEY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.setConnectionPool$okhttp(new ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_DURATION_MINUTES, TimeUnit.MINUTES));
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // checkDuration validates the value and converts it to milliseconds before the builder
        // stores it.
        builder.setConnectTimeout$okhttp(okhttp3.internal.Util.checkDuration("timeout", timeout, timeUnit));
        builder.setWriteTimeout$okhttp(okhttp3.internal.Util.checkDuration("timeout", timeout, timeUnit));
        builder.setReadTimeout$okhttp(okhttp3.internal.Util.checkDuration("timeout", timeout, timeUnit));
        // With both redirect flags off, a 3xx response comes back to processRequest as it is.
        builder.setFollowRedirects$okhttp(false);
        builder.setFollowSslRedirects$okhttp(false);

        builder.getInterceptors$okhttp().add(httpClient);

        apiCallClient = new OkHttpClient(builder);
    }

    private RestClient(String username, String token, String url) {
        this(username, token, url, API_CALL_CLIENT_TIMEOUT);
    }

    /**
     * Both constructors without a url read the static API url at construction, so later
     * environment changes do not move an existing client.
     */
    private RestClient(String username, String token, long timeout) {
        this(username, token, RestClient.getApiUrl() + RestClient.API_VERSION_POST_FIX, timeout);
    }

    private RestClient(String username, String token) {
        this(username, token, RestClient.getApiUrl() + RestClient.API_VERSION_POST_FIX, API_CALL_CLIENT_TIMEOUT);
    }

    /**
     * The password argument becomes this client's token, which is sent as X-TM-Key.
     */
    public static RestClient initTestRestClient(String username, String password) {
        return init(username, password, getApiUrl() + API_VERSION_POST_FIX);
    }

    public static RestClient init(String username, String token, long timeout) {
        return new RestClient(username, token, timeout);
    }

    public static RestClient init(String username, String token, String url) {
        return new RestClient(username, token, url);
    }

    public static RestClient init(String username, String token) {
        return new RestClient(username, token);
    }


    private final OkHttpClient apiCallClient;

    /**
     * Cancels the loader first, then the recorded API call; a cancelled execute throws, and
     * processRequest maps that through createRestException, usually to STATUS_CODE_CANCELED. Any
     * exception here is only logged.
     */
    public void abortRequest() {
        try {
            if (okHttpMultiPartLoader != null) {
                okHttpMultiPartLoader.cancel();
            }
            // May wait up to 10 seconds for callRequestLock and gets null if the lock is not
            // obtained, in which case no call is cancelled.
            final Call apiCall = getActiveApiCall();
            if (apiCall != null) {
                apiCall.cancel();
            }
        } catch (Exception e) {
            Log.e(RestClient.class.getSimpleName(), "abortRequest", e);
        }
    }

    /**
     * Reads the static credentials at each call, so setBasicAuthCredentials takes effect on the
     * next request. For example, login "a" and password "b" give "Basic YTpi"; NO_WRAP keeps the
     * value free of line breaks, which a header cannot contain.
     */
    private String getAuthorizationKey() {
        String username = basicAuthLogin;
        String password = basicAuthPassword;
        if (Util.isEmpty(username) || Util.isEmpty(password)) {
            throw new ClientException("invalid basic authentication credentials");
        }

        StringBuilder headerValue = new StringBuilder();
        String auth = username + ":" + password;
        headerValue.append("Basic ");
        headerValue.append(Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
        return headerValue.toString();
    }

    private void addBasicCredentialsHeaders(Request.Builder builder) {
        if (isUseBasicCredentials) {
            builder.addHeader(AUTHORIZATION_KEY, getAuthorizationKey());
        }
    }

    /**
     * Values go straight to OkHttp's addHeader, which does not accept null, so a client built with
     * null username or token needs isAuth false here.
     */
    private void addAuthHeaders(Request.Builder builder) {
        builder.addHeader(X_TM_USERNAME_HEADER, username);
        builder.addHeader(X_TM_KEY_HEADER, token);
    }

    /**
     * Adds the fixed headers first, then the X-TM headers when isAuth is true, then Basic
     * Authorization only when the test environment enabled it.
     */
    private void prepareHeader(Request.Builder connection, boolean isAuth) {
        connection.addHeader(USER_AGENT_KEY, USER_AGENT_HEADER);
        connection.addHeader(ACCEPT_KEY, APPLICATION_JSON);
        connection.addHeader(ACCEPT_CHARSET_KEY, UTF_8_HEADER);
        connection.addHeader(ACCEPT_LANGUAGE_KEY, LANGUAGE_HEADER);
        connection.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
        if (isAuth) {
            addAuthHeaders(connection);
        }
        addBasicCredentialsHeaders(connection);
    }

    /**
     * Skips pairs whose key or value is null and joins the rest with '&'. For example, ("text",
     * "hi there") and ("to", "1+2") give "text=hi%20there&to=1%2B2"; a literal '+' is already
     * encoded as %2B, so the replacement only touches spaces.
     */
    private String getQuery(List<ParamPair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (ParamPair pair : params) {
            if (pair.value != null && pair.key != null) {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(pair.key, UTF_8));
                result.append("=");
                String whiteSpaceReplacement = URLEncoder.encode(pair.value, UTF_8)
                        .replaceAll("\\+", WHITESPACE_ENCODED_SYMBOL);
                result.append(whiteSpaceReplacement);
            }
        }
        return result.toString();
    }

    /**
     * params must be non-null and modifiable, because validateQueryParams removes incomplete pairs
     * from the caller's list in place. The returned call is created but not executed.
     */
    private Call prepareConnect(String url, RequestMethod method, List<ParamPair> params, boolean isAuth) throws IOException {

        validateQueryParams(params);

        Request.Builder builder = new Request.Builder();
        HttpUrl httpurl = null;
        try {
            HttpUrl.Builder builder1 = new HttpUrl.Builder();
            // Parsing with no base accepts only an absolute http or https url. A malformed url
            // throws IllegalArgumentException, which leaves httpurl null and leads to the
            // IOException below. processRequest then maps that message through
            // createRestException's fallback to STATUS_CODE_CONNECTION_UNAVAILABLE.
            builder1.parse$okhttp(null, url);

            httpurl = builder1.build();
        } catch (IllegalArgumentException unused) {
        }

        if (httpurl == null || method == null) {
            throw new IOException("url is null");
        }

        HttpUrl.Builder rb = httpurl.newBuilder();

        RequestBody body = null;
        // GET sends the pairs as query parameters. Other methods send them as a form body, and
        // with no pairs POST and PUT send an empty one. The media type is left null because prepareHeader
        // sets Content-type explicitly.
        if (params.size() > 0) {
            if (method == RequestMethod.GET) {
                for (ParamPair param : params) {
                    // HttpUrl encodes query parameters itself, so GET does not go through
                    // getQuery's space handling.
                    rb.addQueryParameter(param.key, param.value);
                }
            } else {
                String query = getQuery(params);
                if (!Util.isEmpty(query)) {
                    body = RequestBody.create(null, query);
                }
            }
        }
        if (body == null && (method == RequestMethod.POST || method == RequestMethod.PUT)) {
            body = RequestBody.create(null, "");
        }
        builder.url(rb.build());
        // The enum constant's name is sent as the HTTP verb. OkHttp rejects a body on GET and
        // requires one for POST and PUT, which is why the empty body above exists.
        builder.method(method.name(), body);
        prepareHeader(builder, isAuth);
        Request rawRequest = builder.build();

        Call call = apiCallClient.newCall(rawRequest);
        return call;

    }

    public static String getApiUrl() {
        return apiUrl;
    }

    /**
     * Starts from the status reason phrase and replaces it with the body text when there is a body
     * that can be read. The body is closed in every case; a read failure is logged and leaves the
     * reason phrase as the result.
     */
    private synchronized String getResponseMessage(Response response) {
        String result = null;
        if (response == null) {
            return null;
        }
        result = response.message();
        ResponseBody body = response.body();
        if (body != null) {
            try {
                try {
                    result = body.string();
                }  catch (IOException e) {
                    Log.e(RestClient.class.getSimpleName(), "getResponseMessage", e);
                }
            } finally {
                try {
                    body.close();
                } catch (Throwable e) {
                }
            }
        }
        return result;
    }

    /**
     * Waits up to 60 s for the shared lock, spaces the request via checkRequestTime, then executes
     * it. Every path that got the lock records the request time and unlocks exactly once per
     * acquisition. A 429 with canRetry true sleeps 30 ms and calls itself once more with canRetry
     * false, so at most two attempts are made.
     */
    private RestResponse processRequest(String url, RequestMethod method, List<ParamPair> params, boolean isAuth, final boolean canRetry) {
        try {
            if (apiRequestLock.tryLock(WAIT_TIME_FOR_MAKE_REQUEST, TimeUnit.MILLISECONDS)) {
                Response response = null;
                checkRequestTime();
                Call c = null;
                try {
                    c = prepareConnect(url, method, params, isAuth);
                    setActiveApiCall(c);
                    response = c.execute();
                } catch (Throwable exc) {
                    // This cleanup clears activeApiCall only when a call object exists; failures
                    // inside prepareConnect leave it unchanged.
                    try {
                        if (c != null) {
                            c.cancel();
                            setActiveApiCall(null);
                        }
                        final RestException exception = createRestException(exc, null);
                        if (exception.getErrorCode() == RestClient.STATUS_TO_MANY_REQUESTS && canRetry) {
                            sleepForRequestDelay();
                            Log.w(RestClient.class.getSimpleName(), "Caught to many requests error");
                            // The retry runs before this finally unlocks; ReentrantLock lets the
                            // same thread take the lock again, and each level releases its own
                            // hold.
                            return processRequest(url, method, params, isAuth, false);
                        } else {
                            throw exception;
                        }
                    } finally {
                        connectionTimeKeeper.setLastRequestTime(System.currentTimeMillis());
                        apiRequestLock.unlock();
                    }
                }
                // Unlocking here, before the body is read, lets another thread's request start
                // while this one processes its response.
                connectionTimeKeeper.setLastRequestTime(System.currentTimeMillis());
                apiRequestLock.unlock();
                try {
                    if (response == null) {
                        throw new RestException(null, "Invalid response", RestClient.STATUS_CODE_CONNECTION_UNAVAILABLE);
                    }
                    // RestResponse decides from the body and status code whether this is an error,
                    // and parseResponse turns an error into its RestException.
                    RestResponse result = new RestResponse(getResponseMessage(response), response.code());
                    if (result.isError()) {
                        throw RestException.parseResponse(result);
                    }
                    return result;
                } catch (Throwable exc) {
                    // A RestException, including one built from an error status by parseResponse,
                    // is passed through unchanged unless it is a 429, which gets the single retry.
                    // Other throwables are mapped first and can lead to it too.
                    if (exc instanceof RestException) {
                        if (((RestException) exc).getErrorCode() == RestClient.STATUS_TO_MANY_REQUESTS && canRetry) {
                            sleepForRequestDelay();
                            return processRequest(url, method, params, isAuth, false);
                        }
                        throw (RestException) exc;
                    } else {
                        final RestException exception = createRestException(exc, response);
                        if (exception.getErrorCode() == RestClient.STATUS_TO_MANY_REQUESTS && canRetry) {
                            Log.w(RestClient.class.getSimpleName(), "Caught to many requests error");
                            sleepForRequestDelay();
                            return processRequest(url, method, params, isAuth, false);
                        } else {
                            throw exception;
                        }
                    }
                }
            } else {
                // The lock was not obtained within WAIT_TIME_FOR_MAKE_REQUEST, so no request is
                // sent.
                Log.e(RestClient.class.getSimpleName(), "Cannot to get access to api call and throw with timeout");
                throw new RestException(null, "Connection timeout", RestClient.STATUS_CODE_CONNECTION_UNAVAILABLE);
            }
        } catch (InterruptedException e) {
            throw new RestException(null, e.getMessage(), RestClient.STATUS_CODE_CONNECTION_UNAVAILABLE);
        }
    }

    /**
     * An interruption is logged and swallowed, so the retry still goes ahead after a shorter
     * pause.
     */
    private synchronized void sleepForRequestDelay() {
        try {
            Thread.sleep(DELAY_BETWEEN_REQUESTS);
        } catch (InterruptedException e) {
            Log.e(RestClient.class.getSimpleName(), "sleepForRequestDelay", e);
        }
    }

    /**
     * Classifies by the first matching case. A message of exactly "Canceled" or "Socket closed"
     * gives STATUS_CODE_CANCELED. An unknown host or timeout gives
     * STATUS_CODE_CONNECTION_UNAVAILABLE and cancels every call on this client's dispatcher.
     * Otherwise the response's text and code are used when a response exists. For example, an
     * IOException "unexpected end of stream" with no response falls to the finally block and
     * becomes that message with STATUS_CODE_CONNECTION_UNAVAILABLE.
     */
    private synchronized RestException createRestException(Throwable throwable, Response response) {
        String message = null;
        int statusCode = -1;
        try {
            String throwableMessage = Util.nullToEmpty(throwable.getMessage());
            if (RestClient.CANCELED_MESSAGE.equals(throwableMessage)) {
                statusCode = STATUS_CODE_CANCELED;
                message = throwable.getMessage();
            } else if (RestClient.SOCKET_CLOSED_MESSAGE.equals(throwableMessage)) {
                statusCode = STATUS_CODE_CANCELED;
                message = throwable.getMessage();
            } else if (throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException) {
                statusCode = RestClient.STATUS_CODE_CONNECTION_UNAVAILABLE;
                message = throwable.getMessage();
                if (apiCallClient != null) {
                    apiCallClient.dispatcher().cancelAll();
                }
            } else if (throwable instanceof SocketException && Util.nullToEmpty(throwable.getMessage()).equals(RestClient.SOCKET_CLOSED_MESSAGE)) {
                statusCode = STATUS_CODE_CANCELED;
                message = throwable.getMessage();
                Log.w(RestClient.class.getSimpleName(), RestClient.CANCELED_MESSAGE);
            } else if (response != null) {//try get response
                message = getResponseMessage(response);
                statusCode = response.code();
            }
        } catch (Exception ex) {
            Log.w(RestClient.class.getSimpleName(), " createRestException: ", ex);
        } finally {
            // nothing usable was found: report the failure as a connection problem
            if (message == null && statusCode != STATUS_CODE_CONNECTION_UNAVAILABLE) {
                message = throwable.getMessage();
                statusCode = STATUS_CODE_CONNECTION_UNAVAILABLE;
            }
        }
        RestResponse restResponse = new RestResponse(message, statusCode);
        RestException responseException = RestException.parseResponse(restResponse);
        Log.w(RestClient.class.getSimpleName(), " message: " + responseException.getFullErrorMessage() + ", statusCode = " + responseException.getErrorCode() + ", url: ");
        return responseException;
    }


    private String preparePath(String path) {
        String compPath = path.toLowerCase();
        StringBuilder builder = new StringBuilder();
        builder.append(getApiUri());
        if (!compPath.startsWith("/")) {
            builder.append("/");
        }
        builder.append(path);
        return builder.toString();
    }

    /**
     * Only when all three arguments are null does it return an empty response with code 0 and send
     * nothing; a null url alone fails in preparePath.
     */
    private RestResponse triggerRequest(String url, RequestMethod method, List<ParamPair> params, boolean isAuth) {
        if (url == null && method == null && params == null) {
            return new RestResponse("", 0);
        }
        return processRequest(preparePath(url), method, params, isAuth, true);
    }

    /**
     * @param params - url parameters
     */
    private void validateQueryParams(List<ParamPair> params) {
        // Incomplete pairs are removed from the list itself, so the caller's list changes and the
        // GET and form branches of prepareConnect see only complete pairs.
        if (params.size() > 0) {
            List<ParamPair> excludeNullRequestList = new ArrayList<ParamPair>();
            for (ParamPair param : params) {
                if (param.value == null || param.key == null) { //exclude null parameters.
                    excludeNullRequestList.add(param);
                }
            }
            params.removeAll(excludeNullRequestList);
        }
    }

    /**
     * request sends the X-TM username and key headers; requestAuth passes isAuth false and sends
     * neither, though Basic Authorization is still added in the test environment.
     */
    public RestResponse request(String url, RequestMethod method, List<ParamPair> params) {
        return triggerRequest(url, method, params, true);
    }

    public RestResponse requestAuth(String url, RequestMethod method, List<ParamPair> params) {
        return triggerRequest(url, method, params, false);
    }

    public RestResponse request(String url, RequestMethod method) {
        // The empty HashMap selects the Map overload and becomes an empty ArrayList.
        return request(url, method, new HashMap<String, String>());
    }

    public String getApiUri() {
        return uri;
    }

    public RestResponse request(String url, RequestMethod method, Map<String, String> params) {
        return request(url, method, buildParametersList(params));
    }

    /**
     * Returns a modifiable ArrayList, which validateQueryParams needs; pair order follows the
     * map's key iteration, and a null or empty map gives an empty list. Null values are kept here
     * and removed later.
     */
    public static List<ParamPair> buildParametersList(final Map<String, String> paramsMap) {
        List<ParamPair> params = new ArrayList<ParamPair>();
        if (paramsMap != null && paramsMap.size() > 0) {
            for (String key : paramsMap.keySet()) {
                params.add(new ParamPair(key, paramsMap.get(key)));
            }
        }
        return params;
    }

    /**
     * After this, abortRequest finds no loader and only touches the recorded API call.
     */
    private void releaseMultipartUtility() {
        okHttpMultiPartLoader = null;
    }

    /**
     * Uploads the file as part "image" through a fresh loader; it does not take apiRequestLock, so
     * it can overlap other threads' API calls, which are kept apart only by the request spacing.
     * Only IOException is mapped: a non-empty message other than "Canceled" or "Socket closed"
     * becomes STATUS_CODE_INVALID_DATA_FOR_REQUEST, anything else STATUS_CODE_CANCELED.
     */
    public RestResponse uploadImage(String url, File file) throws RestException {

        RestResponse response;

        synchronized (currentClientSyncMonitor) {

            checkRequestTime();
            final String path = preparePath(url);
            try {
                okHttpMultiPartLoader = new OkHttpMultiPartLoader();

                response = okHttpMultiPartLoader.uploadAttachment(path,
                        "image",
                        getCheckedFileName(file),
                        file,
                        createHeadersForMultiPart());

            } catch (IOException ex) {

                String message = ex.getMessage();

                if (!TextUtils.isEmpty(message) && !message.equals(CANCELED_MESSAGE) && !message.equals(SOCKET_CLOSED_MESSAGE)) {

                    throw new RestException(message, message, STATUS_CODE_INVALID_DATA_FOR_REQUEST);

                } else {

                    throw new RestException(message, CANCELED_MESSAGE, STATUS_CODE_CANCELED);

                }

            } finally {
                connectionTimeKeeper.setLastRequestTime(System.currentTimeMillis());
                releaseMultipartUtility();
            }

        }

        return response;

    }

    /**
     * Like uploadImage but with part "file" and a progress callback, and it maps every Exception.
     * For example, missing Basic credentials raise ClientException "invalid basic authentication
     * credentials", which becomes a RestException with STATUS_CODE_INVALID_DATA_FOR_REQUEST.
     */
    public RestResponse uploadAttachment(String url, File file, ProgressCallback callback) throws RestException {

        RestResponse response;

        synchronized (currentClientSyncMonitor) {

            checkRequestTime();
            final String path = preparePath(url);
            try {
                okHttpMultiPartLoader = new OkHttpMultiPartLoader();
                okHttpMultiPartLoader.setProgressCallback(callback);
                response = okHttpMultiPartLoader.uploadAttachment(path,
                        "file",
                        getCheckedFileName(file),
                        file,
                        createHeadersForMultiPart());

            } catch (Exception ex) {

                String message = ex.getMessage();

                if (!TextUtils.isEmpty(message) && !message.equals(CANCELED_MESSAGE) && !message.equals(SOCKET_CLOSED_MESSAGE)) {

                    throw new RestException(message, message, STATUS_CODE_INVALID_DATA_FOR_REQUEST);

                } else {

                    throw new RestException(message, CANCELED_MESSAGE, STATUS_CODE_CANCELED);

                }

            } finally {
                connectionTimeKeeper.setLastRequestTime(System.currentTimeMillis());
                releaseMultipartUtility();
            }

        }

        return response;

    }

    /**
     * Streams the CSV with its headers, column indexes and default country through the loader.
     * Only an empty message or "Canceled" counts as cancelled here, so "Socket closed" is reported
     * as STATUS_CODE_INVALID_DATA_FOR_REQUEST.
     */
    public RestResponse importContacts(String url, String[] headers, InputStream csvStream,
                                       long[] columnsIndexes, String defaultCountry) throws RestException {

        RestResponse response;

        synchronized (currentClientSyncMonitor) {

            checkRequestTime();
            final String path = preparePath(url);
            try {
                okHttpMultiPartLoader = new OkHttpMultiPartLoader();

                response = okHttpMultiPartLoader.uploadContacts(path, csvStream, headers, columnsIndexes, defaultCountry, createHeadersForMultiPart());

            } catch (Exception ex) {

                String message = ex.getMessage();

                if (!TextUtils.isEmpty(message) && !message.equals(CANCELED_MESSAGE)) {

                    throw new RestException(message, message, STATUS_CODE_INVALID_DATA_FOR_REQUEST);

                } else {

                    throw new RestException(message, CANCELED_MESSAGE, STATUS_CODE_CANCELED);

                }

            } finally {
                connectionTimeKeeper.setLastRequestTime(System.currentTimeMillis());
                releaseMultipartUtility();
            }

        }

        return response;

    }

    /**
     * Substitutes "Noname" when the file name is empty, so the multipart part always has a file
     * name.
     */
    private String getCheckedFileName(File file) {

        String fileName = file.getName();

        return TextUtils.isEmpty(fileName) ? "Noname" : fileName;
    }

    /**
     * Builds the loader's header list, with Authorization first when Basic credentials are on. The
     * username and token are added as they are, including null for clients made by initAuthClient.
     */
    private List<ParamPair> createHeadersForMultiPart() {
        List<ParamPair> headers = new ArrayList<ParamPair>();

        if (isUseBasicCredentials) {
            headers.add(new ParamPair(AUTHORIZATION_KEY, getAuthorizationKey()));
        }

        headers.add(new ParamPair(X_TM_USERNAME_HEADER, username));

        headers.add(new ParamPair(X_TM_KEY_HEADER, token));

        headers.add(new ParamPair(ACCEPT_KEY, APPLICATION_JSON));

        headers.add(new ParamPair("Connection", "Keep-Alive"));

        return headers;
    }

    /**
     * Sleeps for the rest of DELAY_BETWEEN_REQUESTS since the last recorded request; for example,
     * a request 12 ms ago means an 18 ms sleep. It reads the shared time but does not update it,
     * and sleeping while holding the monitor makes other callers queue behind.
     */
    private void checkRequestTime() {
        synchronized (syncTimeMonitor) {
            long sleepTime = (System.currentTimeMillis() - connectionTimeKeeper.getLastRequestTime());
            if (DELAY_BETWEEN_REQUESTS > sleepTime) {
                try {
                    sleepTime = DELAY_BETWEEN_REQUESTS - sleepTime;
                    Log.i(RestClient.class.getSimpleName(), "sleepTime for request =" + sleepTime);
                    Thread.sleep(sleepTime);
                } catch (Throwable e) {
                    Log.e(RestClient.class.getSimpleName(), "checkRequestTime", e);
                }
            }
        }
    }

    /**
     * If the lock is not obtained within 10 seconds, or the wait is interrupted, the field keeps
     * its previous value.
     */
    private void setActiveApiCall(Call activeApiCall) {
        try {
            if (callRequestLock.tryLock(RestClient.API_CALL_CLIENT_TIMEOUT, TimeUnit.MILLISECONDS)) {
                try {
                    this.activeApiCall = activeApiCall;
                } finally {
                    callRequestLock.unlock();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the lock times out or the wait is interrupted, as well as when no call is
     * recorded.
     */
    public Call getActiveApiCall() {
        Call activeCall = null;
        try {
            if (callRequestLock.tryLock(RestClient.API_CALL_CLIENT_TIMEOUT, TimeUnit.MILLISECONDS)) {
                try {
                    activeCall = activeApiCall;
                } finally {
                    callRequestLock.unlock();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return activeCall;
    }

    /**
     * Static, so it affects every instance; it does not turn isUseBasicCredentials on, which only
     * setTestEnvironment does.
     */
    public static void setBasicAuthCredentials(String login, String password) {
        basicAuthLogin = login;
        basicAuthPassword = password;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    private static void setApiUrl(String url) {
        apiUrl = url;
    }

    /**
     * Switches off Basic credentials and clears them. Existing clients keep their uri, but they
     * stop sending Authorization at once because that is decided per request.
     */
    public static void setProdEnvironment(String apiUrl, String baseUrl) {
        RestClient.setApiUrl(apiUrl);
        RestClient.setBaseUrl(baseUrl);
        isUseBasicCredentials = false;
        clearBasicCredentials();
    }

    private static void setBaseUrl(String baseUrl) {
        RestClient.baseUrl = baseUrl;
    }

    /**
     * Enables Basic credentials for all requests and uploads, and only clients created afterwards
     * pick up the new API url.
     */
    public static void setTestEnvironment(String apiUrl, String baseUrl, String login, String password) {
        RestClient.setApiUrl(apiUrl);
        RestClient.setBaseUrl(baseUrl);
        isUseBasicCredentials = true;
        setBasicAuthCredentials(login, password);
    }

    public static void clearBasicCredentials() {
        basicAuthLogin = null;
        basicAuthPassword = null;
    }

    /**
     * Matches the 403 status or the exact message "Forbidden", whichever is present.
     */
    public static boolean isForbidden(int statusCode, String simpleMessage) {
        return (statusCode == RestClient.STATUS_CODE_FORBIDDEN
                || RestClient.FORBIDDEN_MESSAGE.equals(simpleMessage));
    }

    /**
     * Creates a client with null username and token, which can only send requests through
     * requestAuth, because request would add null header values.
     */
    public static RestClient initAuthClient() {
        return init(null, null);
    }

    public static RestClient initTestAuthRestClient() {
        return init(null, null, getApiUrl() + API_VERSION_POST_FIX);
    }

    /**
     * Returns the value stored by the environment setters, or null before either has run.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }
}
