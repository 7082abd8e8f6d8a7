/*
 * Runs custom field operations on the background API call queue: listing all fields, reading one
 * by id, creating or updating one, and deleting one. Each method builds an anonymous
 * AbstractBgTask, stores its input as request data where it has one, and enqueues it. The task's
 * run() makes the SDK call and wraps the outcome or exception in a ResultBundle through
 * CommonApi's helpers. List, create-or-update and delete pass the bundle to the default completion
 * handling, while the single read decides success by whether a field came back.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ClientException;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMCustomFieldList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class CustomFieldsApi {
    /**
     * Collects every custom field the SDK list yields into a new list; the request data type is
     * Void, so nothing is set before enqueueing.
     */
    public static void getCustomFields(int ownerId, int sessionId,
                                       RestClient restClient, TypicalServerCallback<List<TMCustomField>> serverCallback) {

        AbstractBgTask<List<TMCustomField>, Object, Void> bgTask =
                new AbstractBgTask<List<TMCustomField>, Object, Void>(restClient, ownerId, sessionId, 900, serverCallback) {

                    @Override
                    public void onRequestFinished(ResultBundle<List<TMCustomField>> requestResult) {
                        callDefaultRequestFinished(requestResult);
                    }

                    @Override
                    public ResultBundle<List<TMCustomField>> run() {
                        // A fresh list is built on each run; if iteration fails part-way, the
                        // fields already collected are discarded, because the error bundle carries
                        // null data.
                        List<TMCustomField> result = new ArrayList<>();

                        RestClient restClient = getRestClient();
                        if (restClient != null) {
                            TMCustomFieldList callsTmList = new TMCustomFieldList(restClient);
                            try {
                                // Iterating TMCustomFieldList is the only step that reads fields,
                                // so exceptions raised while fetching surface here inside the try.
                                for (TMCustomField e : callsTmList) {
                                    result.add(e);
                                }
                                // An account with no fields yields an empty list, not null, with a
                                // null message and code 0.
                                return new ResultBundle<List<TMCustomField>>(result, null, 0);
                            } catch (ClientException e) {
                                Log.e("CustomFieldsApi","getCustomFields", e);
                                ResultBundle<List<TMCustomField>> errorBundle = CommonApi.createBundleFromException(e);
                                return  errorBundle;
                            } catch (Exception e) {
                                Log.e("CustomFieldsApi","getCustomFields", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Throwable e) {
                                Log.e("CustomFieldsApi","getCustomFields", e);
                                // Throwables that are not Exceptions keep their message but return
                                // null data and code -1.
                                return new ResultBundle<List<TMCustomField>>(null, e.getMessage(), -1);
                            }
                        } else {
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        QueueThread.getApiCallQueue().addTask(bgTask);
    }


    /**
     * Loads one field by id; success is decided by whether the bundle's data is non-null.
     */
    public static void getCustomField(int ownerId, int sessionId,
                                      Integer customFieldId, RestClient restClient, TypicalServerCallback<TMCustomField> serverCallback) {
        AbstractBgTask<TMCustomField, Object, Integer> bgTaskGetCustomField =
                new AbstractBgTask<TMCustomField, Object, Integer>(restClient, ownerId, sessionId, 903, serverCallback) {

                    @Override
                    public void onRequestFinished(ResultBundle<TMCustomField> requestResult) {
                        if (requestResult.data != null) {
                            throwWithSuccessFinished(requestResult.data);
                        } else {
                            throwWithErrorFinished(requestResult.message, requestResult.statusCode);
                        }
                    }

                    @Override
                    public ResultBundle<TMCustomField> run() {
                        RestClient restClient = getRestClient();
                        Integer requestCustomFieldId = getRequestData();
                        if (restClient != null && requestCustomFieldId != null) {
                            TMCustomField tmCustomField = new TMCustomField(restClient);
                            try {
                                // get() fills this same TMCustomField instance and returns whether
                                // it succeeded; false becomes the default error bundle, so the
                                // callback sees an error with code -1.
                                if (tmCustomField.get(requestCustomFieldId)) {
                                    return new ResultBundle<TMCustomField>(tmCustomField, null, 0);
                                } else {
                                    return CommonApi.createBundleForUndefinedErrorState();
                                }
                            } catch (RestException e) {
                                Log.e("CustomFieldsApi","getCustomField", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (ResponseParsingException e) {
                                Log.e("CustomFieldsApi","getCustomField", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Exception e) {
                                Log.e("CustomFieldsApi","getCustomField", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Throwable e) {
                                Log.e("CustomFieldsApi","getCustomField", e);
                                // Unlike the other methods, a non-Exception throwable here loses
                                // its message and yields the default server error text.
                                return CommonApi.createBundleForUndefinedErrorState();
                            }
                        } else {
                            // A null id or a null client skips the request.
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        bgTaskGetCustomField.setRequestData(customFieldId);
        QueueThread.getApiCallQueue().addTask(bgTaskGetCustomField);
    }

    /**
     * Sends the given field to the server through the SDK's createOrUpdate call.
     */
    public static void createOrUpdateCustomField(int ownerId, int sessionId, TMCustomField customField,
                                                 RestClient restClient, TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, TMCustomField> bgTaskCreateOrUpdateCustomField =
                new AbstractBgTask<Boolean, Object, TMCustomField>(restClient, ownerId, sessionId, 901, serverCallback) {

                    @Override
                    public void onRequestFinished(ResultBundle<Boolean> requestResult) {
                        callDefaultRequestFinished(requestResult);
                    }

                    @Override
                    public ResultBundle<Boolean> run() {
                        RestClient restClient = getRestClient();
                        TMCustomField requestCustomField = getRequestData();
                        if (restClient != null && requestCustomField != null) {
                            // The field receives the task's client just before the call, so a
                            // field built without one can still be sent; this changes the field
                            // object the task holds.
                            requestCustomField.setRestClient(restClient);
                            try {
                                boolean result = requestCustomField.createOrUpdate();
                                // A false result from the SDK is carried as data with a null
                                // message and code 0; it is not turned into an error bundle here.
                                return new ResultBundle<Boolean>(result, null, 0);
                            } catch (RestException e) {
                                Log.e("CustomFieldsApi","createOrUpdateCustomField", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Exception e) {
                                Log.e("CustomFieldsApi","createOrUpdateCustomField", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Throwable e) {
                                Log.e("CustomFieldsApi","createOrUpdateCustomField", e);
                                // Non-Exception throwables report false with their message and
                                // code -1.
                                return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                            }
                        } else {
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        bgTaskCreateOrUpdateCustomField.setRequestData(customField);
        QueueThread.getApiCallQueue().addTask(bgTaskCreateOrUpdateCustomField);
    }

    /**
     * Deletes the given field, with the same client attachment, result wrapping and error handling
     * as createOrUpdateCustomField.
     */
    public static void deleteCustomField(int ownerId, int sessionId, TMCustomField customField,
                                         RestClient restClient, TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, TMCustomField> bgTaskDeleteCustomField =
                new AbstractBgTask<Boolean, Object, TMCustomField>(restClient, ownerId, sessionId, 902, serverCallback) {

                    @Override
                    public void onRequestFinished(ResultBundle<Boolean> requestResult) {
                        callDefaultRequestFinished(requestResult);
                    }

                    @Override
                    public ResultBundle<Boolean> run() {
                        RestClient restClient = getRestClient();
                        TMCustomField requestCustomField = getRequestData();
                        if (restClient != null && requestCustomField != null) {
                            requestCustomField.setRestClient(restClient);
                            try {
                                boolean result = requestCustomField.delete();
                                return new ResultBundle<Boolean>(result, null, 0);
                            } catch (RestException e) {
                                Log.e("CustomFieldsApi","deleteCustomField", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Exception e) {
                                Log.e("CustomFieldsApi","deleteCustomField", e);
                                return CommonApi.createBundleFromException(e);
                            } catch (Throwable e) {
                                Log.e("CustomFieldsApi","deleteCustomField", e);
                                return new ResultBundle<Boolean>(false, e.getMessage(), -1);
                            }
                        } else {
                            return CommonApi.createBundleForGenericState();
                        }
                    }
                };
        bgTaskDeleteCustomField.setRequestData(customField);
        QueueThread.getApiCallQueue().addTask(bgTaskDeleteCustomField);
    }


}
