/*
 * Wraps user-account server calls as queued background tasks: profile fetch and update, login,
 * password change, phone and email verification, sources, time zones, sender settings, avatar
 * upload and delete, and disallowed rules. Each public method builds an anonymous AbstractBgTask.
 * Its run() calls a resource class through the task's RestClient and packs the outcome into a
 * ResultBundle of data, message and status code. Its onRequestFinished turns such a bundle into a
 * success or error result through inherited helpers. Most inputs are attached with setRequestData
 * before queuing and read back in run(). Every run() returns CommonApi's generic bundle when the
 * client or a required input is null.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMAuthUser;
import com.obbefen.sdk.resource.instance.TMDisallowedRules;
import com.obbefen.sdk.resource.instance.TMEmailVerification;
import com.obbefen.sdk.resource.instance.TMFullTimeZone;
import com.obbefen.sdk.resource.instance.TMFullTimeZoneList;
import com.obbefen.sdk.resource.instance.TMMessagingData;
import com.obbefen.sdk.resource.instance.TMPassword;
import com.obbefen.sdk.resource.instance.TMPhoneVerification;
import com.obbefen.sdk.resource.instance.TMSenderSettings;
import com.obbefen.sdk.resource.instance.TMSenderSettingsList;
import com.obbefen.sdk.resource.instance.TMSourceList;
import com.obbefen.sdk.resource.instance.TMUser;
import com.obbefen.sdk.response.AuthResponse;
import com.obbefen.sdk.response.GenericAuthResponse;
import com.obbefen.sdk.response.RestResponse;
import com.obbefen.sdk.response.TwoFactorAuthResponse;

import java.io.File;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.net.models.UpdateIcon;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

/**
 * Holds no fields, so calls share no state here; each call creates its own task and only the
 * queues are shared. Each task gets a distinct number from 300 to 314 in its constructor.
 */
public class UserApi {

    /**
     * Loads the current user's profile. The task carries no request data, because a fresh TMUser
     * is built inside run().
     */
    public static void getUserInfo(final int requestOwner, int requestId,
                                   RestClient restClient, TypicalServerCallback<TMUser> callback) {
        AbstractBgTask<TMUser, Object, Void> bgTask = new AbstractBgTask<TMUser, Object, Void>(restClient,
                requestOwner, requestId, 312, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMUser> result) {
                // Success is decided only by the presence of data, so any bundle without a TMUser,
                // whatever its status code, is reported as an error with that bundle's message and
                // code.
                if (result.data != null) {
                    throwWithSuccessFinished(result.data);
                } else {
                    throwWithErrorFinished(result.message, result.statusCode);
                }
            }

            @Override
            public ResultBundle<TMUser> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    // The TMUser starts empty and bound to the task's client; get() fills it from
                    // the server and returns whether that worked.
                    TMUser user = new TMUser(restClient);
                    try {
                        if (user.get()) {
                            return new ResultBundle<>(user, null, 0);
                        } else {
                            // On a false get() the error bundle is built from the user object's
                            // own state rather than from an exception.
                            return CommonApi.processBundleForUnSuccessState(user);
                        }
                    } catch (RestException e) {
                        Log.e("UserApi", "getUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("UserApi", "getUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "getUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "getUserInfo", e);
                        // Unlike the Exception clauses above, a Throwable that is not an Exception
                        // is reported from the user object's state, not from the thrown object.
                        return CommonApi.processBundleForUnSuccessState(user);
                    }
                }
                // Reached only when the task has no RestClient; no server call is made.
                return CommonApi.createBundleForGenericState();
            }
        };
        // Queuing is the last step, after the task is fully built; the method returns without
        // waiting for the result.
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Social login by token. Passing a non-null SocialAuth makes the private dispatcher take its
     * first branch, whatever the other arguments hold.
     */
    public synchronized static void authUser(final int requestOwner, int requestId,
                                             String token, TMAuthUser.AuthSocialType socialType,
                                             RestClient client, TypicalServerCallback<GenericAuthResponse> callback) {
        authUser(requestOwner, requestId, null, null, null,
                null, null, new SocialAuth(token, socialType), client, callback);
    }

    public synchronized static void authUser(final int requestOwner, int requestId,
                                             String email, String password,
                                             RestClient client, TypicalServerCallback<GenericAuthResponse> callback) {
        // With code and both secret fields null, this always reaches the plain email and password
        // call.
        authUser(requestOwner, requestId, email, password, null,
                null, null, null, client, callback);
    }

    /**
     * Sends email and password again together with the code in one call, so the caller must keep
     * both from the first attempt.
     */
    public synchronized static void authUser(final int requestOwner, int requestId,
                                             String email, String password, String code,
                                             RestClient client, TypicalServerCallback<GenericAuthResponse> callback) {
        // A null code here falls through to the plain email and password call.
        authUser(requestOwner, requestId, email, password, code,
                null, null, null, client, callback);
    }

    /**
     * Secret question login. Because code is passed as null, a null questionID or secretAnswer
     * drops to the plain email and password call; for example ("a", "b", "q1", null) sends only
     * "a" and "b".
     */
    public synchronized static void authUser(final int requestOwner, int requestId,
                                             String email, String password,
                                             String questionID, String secretAnswer,
                                             RestClient client, TypicalServerCallback<GenericAuthResponse> callback) {
        authUser(requestOwner, requestId, email, password, null,
                questionID, secretAnswer, null, client, callback);
    }

    /**
     * All four public overloads end here. The null pattern of the credential arguments picks the
     * server call, checked in this order: social, then secret question and answer, then code,
     * then plain email and password.
     */
    private synchronized static void authUser(final int requestOwner, int requestId,
                                              String email, String password,
                                              String code, String secret_ID,
                                              String secret, SocialAuth social,
                                              RestClient client, TypicalServerCallback<GenericAuthResponse> callback) {
        // All auth overloads are synchronized on the UserApi class, but that lock covers only
        // building and queuing this task; run() itself holds no lock.
        AbstractBgTask<GenericAuthResponse, Object, Void> bgTask = new AbstractBgTask<GenericAuthResponse, Object, Void>(client,
                requestOwner, requestId, 300, callback) {
            @Override
            public void onRequestFinished(ResultBundle<GenericAuthResponse> result) {
                // Needs both a response and isValid(); a parsed two-factor or error response that
                // is not valid goes to the error path with its own message and status code.
                if (result.data != null && result.data.isValid()) {
                    throwWithSuccessFinished(result.data);
                } else {
                    String errorMessage;
                    int statusCode;
                    if (result.data != null) {
                        errorMessage = result.data.getErrorMessage();
                        statusCode = result.data.getStatusCode();
                    } else {
                        // With no response at all there is no server message, so a resource string
                        // and status -1 are used instead.
                        errorMessage = App.getContext().getString(R.string.invalid_data);
                        statusCode = -1;
                    }
                    throwWithErrorFinished(errorMessage, statusCode);
                }
            }

            @Override
            public ResultBundle<GenericAuthResponse> run() {
                RestClient restClient = getRestClient();
                // Stays null when the client is null, which sends run() to the invalid_data bundle
                // at the end.
                GenericAuthResponse response = null;
                if (restClient != null) {
                    TMAuthUser tmAuthUser = new TMAuthUser(restClient);
                    try {
                        // The app source string is read from resources on each run and passed to
                        // every one of the four server calls.
                        String appSource = App.getContext().getString(R.string.app_name_for_server);
                        // Social auth wins even when other fields are set. The secret branch needs
                        // both secret_ID and secret non-null; with only one of them it falls
                        // through to the code or plain call.
                        if (social != null) {
                            response = tmAuthUser.authUser(social.token, social.authSocialType, appSource);
                        } else if (secret_ID != null && secret != null) {
                            response = tmAuthUser.authUser(email, password, appSource, secret_ID, secret);
                        } else if (code != null) {
                            response = tmAuthUser.authUser(email, password, appSource, code);
                        } else {
                            response = tmAuthUser.authUser(email, password, appSource);
                        }
                    } catch (RestException e) {
                        // these codes carry a two-factor auth response in the body
                        if (e.getErrorCode() == 428 || e.getErrorCode() == 423) {
                            // The raw body of the failed request is parsed as a
                            // TwoFactorAuthResponse and handled like a normal response below; if
                            // the parse yields null, run() ends at the invalid_data bundle.
                            response = Parser.fromJson(e.getOriginResponse(),
                                    TwoFactorAuthResponse.class);
                        } else {
                            Log.e("UserApi", "authUser", e);
                            // Any other HTTP failure becomes an AuthResponse carrying the
                            // exception's code and message, so the caller still receives a
                            // response object rather than bare text.
                            response = new AuthResponse(e.getErrorCode(), e.getErrorMessage());
                        }
                    } catch (ResponseParsingException e) {
                        Log.e("UserApi", "authUser", e);
                        // A body that could not be parsed is reported with status -1 and the
                        // server's raw text as its message.
                        response = new AuthResponse(-1, e.getServerResponse());
                    } catch (Exception e) {
                        Log.e("UserApi", "authUser", e);
                        // These generic clauses only see failures the earlier, more specific
                        // clauses did not match.
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "authUser", e);
                        return new ResultBundle<>(null, e.getMessage(), -1);
                    }
                    if (response != null) {
                        // The bundle copies the response's message and status code even on
                        // success; onRequestFinished ignores them when the response is valid and
                        // decides only by isValid().
                        return new ResultBundle<>(response, response.getErrorMessage(), response.getStatusCode());
                    }
                }
                // Reached when the client is null or every branch left the response null.
                return new ResultBundle<>(null, App.getContext().getString(R.string.invalid_data), -1);
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Changes the password using the fields already set on passwordParams. The result data is the
     * boolean returned by the resource call.
     */
    public static void changePassword(final int requestOwner, int requestId, final TMPassword passwordParams,
                                      RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMPassword> bgTask = new AbstractBgTask<Boolean, Object, TMPassword>(restClient,
                requestOwner, requestId, 301, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                // Read back from the task rather than from the captured parameter; if it comes
                // back null, no server call is made.
                TMPassword passwordParams = getRequestData();
                if (restClient != null && passwordParams != null) {
                    // The request object gets the task's client attached before the call, because
                    // the caller builds it without one.
                    passwordParams.setRestClient(restClient);
                    try {
                        // A false return is still packed with status 0 and a null message; how
                        // that is reported is left to callDefaultRequestFinished.
                        return new ResultBundle<>(passwordParams.changePassword(), null, 0);
                    } catch (RestException e) {
                        Log.e("UserApi", "changePassword", e);
                        return CommonApi.createBundleFromException(e);

                    } catch (Exception e) {
                        Log.e("UserApi", "changePassword", e);
                        return CommonApi.createBundleFromException(e);

                    } catch (Throwable e) {
                        Log.e("UserApi", "changePassword", e);
                        // For a non-Exception Throwable the data is false rather than null, with
                        // the thrown message and -1.
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        // The parameters must be attached before queuing, since run() reads them with
        // getRequestData(); with nothing attached run() returns the generic bundle.
        bgTask.setRequestData(passwordParams);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Fetches messaging data into a new TMMessagingData bound to the task's client.
     */
    public static void getMessagingData(final int requestOwner, int requestId,
                                        RestClient restClient, TypicalServerCallback<TMMessagingData> callback) {
        AbstractBgTask<TMMessagingData, Object, Void> bgTask = new AbstractBgTask<TMMessagingData, Object, Void>(restClient,
                requestOwner, requestId, 302, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMMessagingData> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<TMMessagingData> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    TMMessagingData data = new TMMessagingData(restClient);
                    try {
                        if (data.get()) {
                            return new ResultBundle<>(data, null, 0);
                        } else {
                            // A false get() keeps the server's error text and code from the
                            // resource object, so the caller sees the real failure rather than a
                            // generic one.
                            return new ResultBundle<>(null, data.getErrorMessage(), data.getCode());
                        }
                    } catch (RestException e) {
                        Log.e("UserApi", "getMessagingData", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "getMessagingData", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "getMessagingData", e);
                        return new ResultBundle<>(null, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * The country filter is captured directly by the anonymous task instead of going through
     * request data, which is why the task's request type is Void.
     */
    public static void getSources(final int requestOwner, int requestId,
                                  String trueCountry, RestClient restClient,
                                  TypicalServerCallback<TMSourceList> callback) {
        AbstractBgTask<TMSourceList, Object, Void> bgTask = new AbstractBgTask<TMSourceList, Object, Void>(restClient,
                requestOwner, requestId, 303, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMSourceList> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<TMSourceList> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    TMSourceList data = new TMSourceList(restClient);
                    try {
                        // The filter is set before get() so the request uses it; a null country is
                        // passed through unchanged.
                        data.setCountryFilter(trueCountry);
                        if (data.get()) {
                            return new ResultBundle<>(data, null, 0);
                        } else {
                            // A false get() gives no message, only status -1, so the caller cannot
                            // tell why it failed.
                            return new ResultBundle<>(null, null, -1);
                        }
                    } catch (RestException e) {
                        Log.e("UserApi", "getSources", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "getSources", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "getSources", e);
                        return new ResultBundle<>(null, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Checks a phone verification code. The code goes in as request data and is read back in
     * run().
     */
    public static void checkPhoneVerification(final int requestOwner, int requestId, String code,
                                              RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, String> bgTask = new AbstractBgTask<Boolean, Object, String>(restClient,
                requestOwner, requestId, 304, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                String code = getRequestData();
                // A null code skips the server call and returns the generic bundle.
                if (restClient != null && code != null) {
                    TMPhoneVerification verification = new TMPhoneVerification(restClient);
                    try {
                        RestResponse response = verification.checkPhoneVerification(code);
                        // The raw RestResponse is turned into a Boolean bundle by
                        // CommonApi.handleRestResponse, shared with the other verification calls.
                        return CommonApi.handleRestResponse(response);
                    } catch (RestException e) {
                        Log.e("UserApi", "checkPhoneVerification", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "checkPhoneVerification", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "checkPhoneVerification", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        // Attached before queuing so that run() finds the code; see the null check in run().
        bgTask.setRequestData(code);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Asks the server to start phone verification; no input besides the client is needed.
     */
    public static void requestPhoneVerification(final int requestOwner, int requestId,
                                                 RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Void> bgTask = new AbstractBgTask<Boolean, Object, Void>(restClient,
                requestOwner, requestId, 305, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    TMPhoneVerification verification = new TMPhoneVerification(restClient);
                    try {
                        RestResponse response = verification.requestPhoneVerification();
                        return CommonApi.handleRestResponse(response);
                    } catch (RestException e) {
                        Log.e("UserApi", "requestPhoneVerification", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "requestPhoneVerification", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "requestPhoneVerification", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Asks the server to send an email verification; it uses the same handleRestResponse step as
     * the phone calls.
     */
    public static void requestEmailVerification(final int requestOwner, int requestId,
                                                RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Void> bgTask = new AbstractBgTask<Boolean, Object, Void>(restClient,
                requestOwner, requestId, 306, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                // Success here is a null message with status 0, not the presence of data, so the
                // value passed on is whatever the bundle holds, even false or null.
                if (result.message == null && result.statusCode == 0) {
                    throwWithSuccessFinished(result.data);
                } else {
                    throwWithErrorFinished(result.message, result.statusCode);
                }
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    TMEmailVerification verification = new TMEmailVerification(restClient);
                    try {
                        RestResponse response = verification.requestEmailVerification();
                        return CommonApi.handleRestResponse(response);
                    } catch (RestException e) {
                        Log.e("UserApi", "requestEmailVerification", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "requestEmailVerification", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "requestEmailVerification", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Loads the full time zone list; the task carries no request data.
     */
    public static void getFullTimezonesInfo(final int requestOwner, int requestId,
                                            RestClient restClient, TypicalServerCallback<List<TMFullTimeZone>> callback) {
        AbstractBgTask<List<TMFullTimeZone>, Object, Void> bgTask = new AbstractBgTask<List<TMFullTimeZone>, Object, Void>(restClient,
                requestOwner, requestId, 307, callback) {
            @Override
            public void onRequestFinished(ResultBundle<List<TMFullTimeZone>> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<List<TMFullTimeZone>> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    TMFullTimeZoneList list = new TMFullTimeZoneList(restClient);
                    try {
                        List<TMFullTimeZone> timeZones = list.loadTimeZoneList();
                        // The list is returned as data with status 0 whatever its length, so an
                        // empty list still counts as a result.
                        return new ResultBundle<>(timeZones, null, 0);
                    } catch (RestException e) {
                        Log.e("UserApi", "getSources", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "getSources", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "getSources", e);
                        return new ResultBundle<>(null, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Loads sender settings for the given note. The note travels as request data and is not
     * checked for null before the call.
     */
    public static void getSenderSettings(final int requestOwner, int requestId,
                                         String note, RestClient restClient, TypicalServerCallback<TMSenderSettingsList> callback) {
        AbstractBgTask<TMSenderSettingsList, Object, String> bgTask = new AbstractBgTask<TMSenderSettingsList, Object, String>(restClient,
                requestOwner, requestId, 308, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMSenderSettingsList> result) {
                if (result.data != null) {
                    throwWithSuccessFinished(result.data);
                } else {
                    throwWithErrorFinished(result.message, result.statusCode);
                }
            }

            @Override
            public ResultBundle<TMSenderSettingsList> run() {
                RestClient restClient = getRestClient();
                String note = getRequestData();
                if (restClient != null) {
                    TMSenderSettingsList data = new TMSenderSettingsList(restClient);
                    try {
                        // get(note) fills the list in place and reports success; the filled list
                        // object itself becomes the result data.
                        if (data.get(note)) {
                            return new ResultBundle<>(data, null, 0);
                        } else {
                            // A false get() gives a fixed undefined-error bundle, with no details
                            // from the server.
                            return CommonApi.createBundleForUndefinedErrorState();
                        }
                    } catch (RestException e) {
                        Log.e("UserApi", "getSenderSettings", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("UserApi", "getSenderSettings", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "getSenderSettings", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "getSenderSettings", e);
                        // A non-Exception Throwable is reported with the same undefined-error
                        // bundle as a false get(), so the two cases look alike to the caller.
                        return CommonApi.createBundleForUndefinedErrorState();
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        bgTask.setRequestData(note);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Creates or updates the given sender settings on the server; the object is attached as
     * request data.
     */
    public static void updateSenderSettings(final int requestOwner, int requestId,
                                            TMSenderSettings settings, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMSenderSettings> bgTask = new AbstractBgTask<Boolean, Object, TMSenderSettings>(restClient,
                requestOwner, requestId, 309, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                // Any non-null Boolean counts as success, so a createOrUpdate() that returns false
                // is reported through the success path with the value false.
                if (result.data != null) {
                    throwWithSuccessFinished(result.data);
                } else {
                    throwWithErrorFinished(result.message, result.statusCode);
                }
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                TMSenderSettings settings = getRequestData();
                if (restClient != null && settings != null) {
                    // The settings object receives the task's client before the call, as with the
                    // other objects the caller passes in.
                    settings.setRestClient(restClient);
                    try {
                        return new ResultBundle<>(settings.createOrUpdate(), null, 0);
                    } catch (RestException e) {
                        Log.e("UserApi", "updateSenderSettings", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "updateSenderSettings", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "updateSenderSettings", e);
                        return CommonApi.createBundleForUndefinedErrorState();
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        bgTask.setRequestData(settings);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    public static void uploadUserAvatar(final int requestOwner, int requestId,
                                        TMUser userData, File fileForUpload, RestClient restClient,
                                        TypicalServerCallback<Boolean> callback) {
        // Pairs the file with the user record so a single request-data object can carry both into
        // run().
        final UpdateIcon<TMUser> uploadIconWrapper = new UpdateIcon<>(fileForUpload, userData);
        AbstractBgTask<Boolean, Object, UpdateIcon<TMUser>> bgTask = new AbstractBgTask<Boolean, Object, UpdateIcon<TMUser>>(restClient,
                requestOwner, requestId, 310, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                UpdateIcon<TMUser> uploadIconWrapper = getRequestData();
                RestClient restClient = getRestClient();
                // All four values must be non-null; if any is missing, no upload is tried and the
                // generic bundle is returned.
                if (uploadIconWrapper != null && uploadIconWrapper.getFile() != null
                        && uploadIconWrapper.getRecord() != null && restClient != null) {
                    // The record gets the task's client, then uploads the file through the same
                    // record.
                    uploadIconWrapper.getRecord().setRestClient(restClient);
                    try {
                        RestResponse response = uploadIconWrapper.getRecord().uploadAvatar(uploadIconWrapper.getFile());
                        // Success is read from the response's error flag, not from an exception;
                        // an error response becomes a bundle built from that response.
                        if (response.isError()) {
                            return CommonApi.processBundleForUnSuccessState(response, false);
                        } else {
                            return new ResultBundle<>(true, null, 0);
                        }
                    } catch (RestException e) {
                        // These clauses log nothing. There is no Throwable clause, so only
                        // Exceptions are turned into bundles here.
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        bgTask.setRequestData(uploadIconWrapper);
        // Goes to the upload queue instead of the API call queue that every other method in this
        // class uses.
        QueueThread.getUploadDataQueue().addTask(bgTask);
    }

    /**
     * Deletes the avatar of the given user record through the task's client.
     */
    public static void deleteUserAvatar(final int requestOwner, int requestId, TMUser data,
                                        RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMUser> bgTask = new AbstractBgTask<Boolean, Object, TMUser>(restClient,
                requestOwner, requestId, 311, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                TMUser data = getRequestData();
                if (restClient != null && data != null) {
                    data.setRestClient(restClient);
                    try {
                        // The delete response goes through the same handleRestResponse step as the
                        // verification calls.
                        return CommonApi.handleRestResponse(data.deleteAvatar());
                    } catch (Throwable e) {
                        Log.e("UserApi", "deleteUserAvatar", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        bgTask.setRequestData(data);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Saves the given user record through createOrUpdate(); success is reported only when a
     * Boolean result is present.
     */
    public static void updateUserInfo(final int requestOwner, int requestId, TMUser userData,
                                      RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMUser> bgTask = new AbstractBgTask<Boolean, Object, TMUser>(restClient,
                requestOwner, requestId, 313, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                if (result.data != null) {
                    throwWithSuccessFinished(result.data);
                } else {
                    throwWithErrorFinished(result.message, result.statusCode);
                }
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                TMUser data = getRequestData();
                if (restClient != null && data != null) {
                    data.setRestClient(restClient);
                    try {
                        boolean result = data.createOrUpdate();
                        // Only true is packed directly; false builds the bundle from the record's
                        // state, so the Boolean data reported as success is in practice true.
                        if (result) {
                            return new ResultBundle<>(result, null, 0);
                        } else {
                            return CommonApi.processBundleForUnSuccessState(data, false);
                        }
                    } catch (RestException e) {
                        Log.e("UserApi", "updateUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("UserApi", "updateUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "updateUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "updateUserInfo", e);
                        // A non-Exception Throwable is reported from the record's state, like a
                        // false result, rather than from the thrown object.
                        return CommonApi.processBundleForUnSuccessState(data);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        bgTask.setRequestData(userData);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Loads the disallowed rules as a string array; the task carries no request data.
     */
    public static void getDisallowedRules(final int requestOwner, int requestId,
                                          RestClient restClient, TypicalServerCallback<String[]> callback) {
        AbstractBgTask<String[], Object, Void> bgTask = new AbstractBgTask<String[], Object, Void>(restClient,
                requestOwner, requestId, 314, callback) {
            @Override
            public void onRequestFinished(ResultBundle<String[]> result) {
                if (result.data != null) {
                    throwWithSuccessFinished(result.data);
                } else {
                    throwWithErrorFinished(result.message, result.statusCode);
                }
            }

            @Override
            public ResultBundle<String[]> run() {
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    TMDisallowedRules data = new TMDisallowedRules(restClient);
                    try {
                        RestResponse response = data.loadDisallowedRules();
                        // An error response builds its bundle from the resource object's state,
                        // not from the response.
                        if (response.isError()) {
                            return CommonApi.processBundleForUnSuccessState(data, null);
                        } else {
                            // The response body is read as a String array; a null array makes
                            // onRequestFinished take the error path with the bundle's message and
                            // code.
                            String[] rules = (String[]) response.getResponseData(String[].class);
                            // The success bundle also carries the resource object's error message
                            // and code; onRequestFinished looks only at whether the array is
                            // non-null.
                            return new ResultBundle<>(rules, data.getErrorMessage(), data.getCode());
                        }
                    } catch (RestException e) {
                        Log.e("UserApi", "updateUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("UserApi", "updateUserInfo", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("UserApi", "updateUserInfo", e);
                        return CommonApi.processBundleForUnSuccessState(data, null);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Carries a social login token and its type into the private authUser dispatcher. Its fields
     * are private, but UserApi can still read them because the class is nested.
     */
    public static class SocialAuth {
        private final String token;
        private final TMAuthUser.AuthSocialType authSocialType;

        /**
         * The constructor is private, so only UserApi can create one, and it does so only in the
         * social login overload.
         */
        private SocialAuth(String token, TMAuthUser.AuthSocialType authSocialType) {
            this.token = token;
            this.authSocialType = authSocialType;
        }
    }
}
