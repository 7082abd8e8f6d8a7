/*
 * Queues background requests that manage contact lists on the REST service: fetching, searching,
 * creating, updating and deleting lists, changing their avatars, and adding or removing their
 * contacts. Each public method builds an anonymous AbstractBgTask that carries the caller's rowId,
 * columnTablePk, a per-method integer and the callback. It stores the method's input with
 * setRequestData and adds the task to a QueueThread queue. When the queue runs the task, run()
 * reads that input back, checks for a null client or input, calls the SDK resource and turns the
 * outcome into a ResultBundle, which onRequestFinished passes to callDefaultRequestFinished.
 * Avatar uploads go through the upload queue and every other request goes through the API call
 * queue.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ClientException;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.BaseListResource;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMListContactList;
import com.obbefen.sdk.resource.instance.TMListList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.net.models.TMAssignContacts;
import obbefen.com.textmagicmessenger.net.models.UpdateIcon;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

/**
 * Holds no instance state: every method is static and builds its own task, so calls share nothing
 * but the queues and the log tag.
 */
public class ListApi {
    private static final String TAG = "ListApi";


    /**
     * Sends a new avatar file for the given list. Unlike every other request here, it goes through
     * the upload queue rather than the API call queue.
     */
    public static void uploadListAvatar(final int rowId, final int columnTablePk, TMList api, File uploadFile, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, UpdateIcon<TMList>> task = new AbstractBgTask<Boolean, Object, UpdateIcon<TMList>>(client, rowId, columnTablePk, 100, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                // Every task in this class passes the bundle unchanged to the shared default
                // handler, so the callback receives exactly what run() returned.
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                UpdateIcon<TMList> data = getRequestData();
                // If the client, the wrapper, the file or the record is missing, the method
                // returns the generic-state bundle without making any network call.
                if (getRestClient() == null || data == null || data.getFile() == null || data.getRecord() == null)
                    return CommonApi.createBundleForGenericState();

                try {
                    // The record sends the upload itself. An error response keeps the server's
                    // JSON body and HTTP status in the bundle, so the callback can report them.
                    RestResponse response = data.getRecord().uploadAvatar(data.getFile());
                    if (response.isError()) {
                        return new ResultBundle<Boolean>(false, response.getJsonResponse(), response.getHttpStatus());
                    }
                    // A Boolean success has the same shape throughout this class: true, no message
                    // and status 0.
                    return new ResultBundle<Boolean>(true, null, 0);

                } catch (RestException e) {
                    // A RestException goes through the shared exception mapping used across these
                    // APIs.
                    Log.e(TAG, "uploadListAvatar", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    // Catching Throwable also catches Errors, not only Exceptions. They are
                    // reported with their message and status -1, which differs from the 0 used for
                    // success.
                    Log.e(TAG, "uploadListAvatar", t);
                    return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                }
            }
        };
        // The file and the list are wrapped in one UpdateIcon, because the task has a single
        // request-data slot. The data must be set before addTask, since the queue may start run()
        // as soon as the task is queued.
        task.setRequestData(new UpdateIcon<TMList>(uploadFile, api));
        QueueThread.getUploadDataQueue().addTask(task);
    }

    /**
     * Removes the avatar of an existing list and reports the outcome as a Boolean through the API
     * call queue.
     */
    public static void deleteListAvatar(final int rowId, final int columnTablePk, TMList api, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMList> task = new AbstractBgTask<Boolean, Object, TMList>(client, rowId, columnTablePk, 101, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                TMList list = getRequestData();
                if (client != null && list != null) {
                    // The task's client is attached to the list before the call, so the delete
                    // goes through the client given to this method.
                    list.setRestClient(client);
                    try {
                        // handleRestResponse builds the bundle from the raw response, whereas
                        // uploadListAvatar checks isError itself. Any throwable becomes a false
                        // bundle with status -1.
                        return CommonApi.handleRestResponse(list.deleteAvatar());
                    } catch (Throwable t) {
                        Log.e(TAG, "deleteListAvatar", t);
                        return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                    }
                }
                // Reached when the client or the list is null.
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(api);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes every list in one request. The task has no request data, so run() needs only the
     * client.
     */
    public static void deleteAllLists(int rowId, int columnTablePk, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Object> task = new AbstractBgTask<Boolean, Object, Object>(client, rowId, columnTablePk, 103, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                if (client != null) {
                    BaseListResource<TMList, RestClient> api = new TMListList(client);
                    try {
                        // If the SDK returns false without throwing, the result is the
                        // undefined-error bundle. This is kept apart from the generic state
                        // returned when the client is missing.
                        if (api.deleteAllRecords())
                            return new ResultBundle<Boolean>(true, null, 0);
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes the lists with the given ids in a single request.
     */
    public static void deleteLists(int rowId, int columnTablePk, List<Integer> listsIds, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, List<Integer>> task = new AbstractBgTask<Boolean, Object, List<Integer>>(client, rowId, columnTablePk, 102, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                List<Integer> lists = getRequestData();
                // A null or empty id list is handled like a missing client. It returns the generic
                // state, so no request is sent when there is nothing to delete.
                if (client != null && lists != null && lists.size() > 0) {
                    BaseListResource<TMList, RestClient> api = new TMListList(client);
                    try {
                        if (api.deleteRecords(lists))
                            return new ResultBundle<Boolean>(true, null, 0);
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(listsIds);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes one list through the list object itself, using the client given to this method.
     */
    public static void deleteList(int rowId, int columnTablePk, TMList list, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMList> task = new AbstractBgTask<Boolean, Object, TMList>(client, rowId, columnTablePk, 113, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                TMList list = getRequestData();
                if (client != null && list != null) {
                    list.setRestClient(client);
                    try {
                        // A false return without an exception becomes the undefined-error bundle.
                        // Exceptions are logged before they are mapped.
                        if (list.delete()) {
                            return new ResultBundle<Boolean>(true, null, 0);
                        }
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    }
                }
                // Unlike the other guards in this class, a missing client or list here returns the
                // undefined-error bundle rather than the generic state.
                return CommonApi.createBundleForUndefinedErrorState();
            }
        };
        task.setRequestData(list);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Fetches one list by id and passes the filled TMList to the callback as the bundle's value.
     */
    public static void getListById(int rowId, int columnTablePk, Integer listId, RestClient client, TypicalServerCallback<TMList> callback) {
        AbstractBgTask<TMList, Object, Integer> task = new AbstractBgTask<TMList, Object, Integer>(client, rowId, columnTablePk, 104, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMList> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<TMList> run() {
                RestClient client = getRestClient();
                Integer listId = getRequestData();
                if (client != null && listId != null) {
                    // The variable is declared as InstanceResource but built as a TMList, so the
                    // cast below holds. get(listId) loads the fields into this same object, and
                    // that object is returned.
                    InstanceResource<RestClient> api = new TMList(client);
                    try {
                        if (api.get(listId)) {
                            return new ResultBundle<TMList>((TMList) api, null, 0);
                        }
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (ResponseParsingException e) {
                        return CommonApi.createBundleFromException(e);
                    } catch (RestException e) {
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(listId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Turns the lists into new-chat recipients, at most 500 of them, and delivers them as one
     * list.
     */
    public static void getListsForSendMessage(int rowId, int columnTablePk, RestClient client, TypicalServerCallback<List<TMNewChatRecipient>> callback) {
        AbstractBgTask<List<TMNewChatRecipient>, Object, Object> task = new AbstractBgTask<List<TMNewChatRecipient>, Object, Object>(client, rowId, columnTablePk, 105, callback) {
            @Override
            public void onRequestFinished(ResultBundle<List<TMNewChatRecipient>> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<List<TMNewChatRecipient>> run() {
                RestClient client = getRestClient();
                // The list is created before the client check but is returned only on the success
                // path. A missing client still gives the generic state.
                List<TMNewChatRecipient> recipients = new ArrayList<TMNewChatRecipient>();
                if (client != null) {
                    // The second constructor argument, 100, is passed as given. Iterating the
                    // resource yields TMList items until it runs out or the loop breaks.
                    BaseListResource<TMList, RestClient> api = new TMListList(client, 100);
                    try {
                        for (TMList list : api) {
                            recipients.add(TMNewChatRecipient.fromTMList(list));
                            // The check follows the add, so the result never has more than 500
                            // entries. For example, with 730 lists the loop adds 500, breaks, and
                            // never converts the other 230.
                            if (recipients.size() >= 500) {
                                break;
                            }
                        }
                        ResultBundle<List<TMNewChatRecipient>> bundle = new ResultBundle<List<TMNewChatRecipient>>(recipients, null, 0);
                        return bundle;
                    } catch (ClientException e) {
                        Log.e(TAG, "getListsForSendMessage", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Loads the lists that match the given ids. Unlike getListsForSendMessage, it puts no cap on
     * how many are collected.
     */
    public static void searchLists(int rowId, int columnTablePk, List<Integer> listIds, RestClient client, TypicalServerCallback<List<TMList>> callback) {
        AbstractBgTask<List<TMList>, Object, List<Integer>> task = new AbstractBgTask<List<TMList>, Object, List<Integer>>(client, rowId, columnTablePk, 109, callback) {
            @Override
            public void onRequestFinished(ResultBundle<List<TMList>> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<List<TMList>> run() {
                RestClient client = getRestClient();
                List<TMList> list = new ArrayList<TMList>();
                List<Integer> ids = getRequestData();
                // A null or empty id list returns the generic state without creating the resource.
                if (client != null && ids != null && ids.size() > 0) {
                    try {
                        TMListList api = new TMListList(client, 100);
                        // The ids are set on the resource before it is iterated, so they are in
                        // place when iteration begins.
                        api.setSearchIds(ids);
                        for (TMList tmList : api) {
                            list.add(tmList);
                        }
                        return new ResultBundle<List<TMList>>(list, null, 0);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(listIds);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Asks the server to put all contacts into the given list. run() checks only the client, and
     * the id is passed to TMListContactList as it was stored.
     */
    public static void setAllContactsToList(int rowId, int columnTablePk, Integer listId, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Integer> task = new AbstractBgTask<Boolean, Object, Integer>(client, rowId, columnTablePk, 105, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                Integer id = getRequestData();
                if (client != null) {
                    TMListContactList list = new TMListContactList(client, id);
                    try {
                        RestResponse response = list.setAllContactsToList();
                        // An error response keeps the server's JSON body and HTTP status. A
                        // non-error response gives the standard success bundle.
                        if (!response.isError()) {
                            return new ResultBundle<Boolean>(true, null, 0);
                        }
                        return new ResultBundle<Boolean>(false, response.getJsonResponse(), response.getHttpStatus());
                    } catch (RestException e) {
                        Log.e(TAG, "setAllContactsToList", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(listId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Removes every contact from one list. A null client or a null id returns the generic state
     * without a request.
     */
    public static void deleteAllContactsFromList(int rowId, int columnTablePk, Integer listId, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Integer> task = new AbstractBgTask<Boolean, Object, Integer>(client, rowId, columnTablePk, 106, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                Integer id = getRequestData();
                if (client != null && id != null) {
                    TMListContactList list = new TMListContactList(client, id);
                    try {
                        // An error response is reported with its JSON body and HTTP status.
                        // Exceptions are mapped without logging.
                        RestResponse response = list.deleteAllContactsFromList();
                        if (!response.isError()) {
                            return new ResultBundle<Boolean>(true, null, 0);
                        }
                        return new ResultBundle<Boolean>(false, response.getJsonResponse(), response.getHttpStatus());
                    } catch (RestException e) {
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(listId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Applies setAllContactsToList to each given list in turn, sending one request per list.
     */
    public static void resetAllContactsToLists(int rowId, int columnTablePk, List<Integer> listsIds, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, List<Integer>> task = new AbstractBgTask<Boolean, Object, List<Integer>>(client, rowId, columnTablePk, 108, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                List<Integer> lists = getRequestData();
                if (client != null && lists != null) {
                    // Requests are sent in list order, and the loop returns at the first error
                    // response or exception. Lists earlier in the order keep their change. For ids
                    // [4, 9, 12], an error on 9 returns that error, 4 is already changed, and 12
                    // is never sent.
                    for (int i = 0; i < lists.size(); i++) {
                        TMListContactList api = new TMListContactList(client, lists.get(i));
                        try {
                            RestResponse response = api.setAllContactsToList();
                            if (response.isError()) {
                                return new ResultBundle<Boolean>(false, response.getJsonResponse(), response.getHttpStatus());
                            }
                        } catch (RestException e) {
                            Log.e(TAG, "", e);
                            return CommonApi.createBundleFromException(e);
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                            return CommonApi.createBundleFromException(e);
                        }
                    }
                    // Reached only when every request succeeded. This includes an empty id list:
                    // no requests are sent and true is returned.
                    return new ResultBundle<Boolean>(true, null, 0);
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(listsIds);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Removes the given contacts from one list through a TMList that carries only the list id.
     */
    public static void unAssignContactsFromList(int rowId, int columnTablePk, Integer listId, List<Integer> contacts, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMAssignContacts> task = new AbstractBgTask<Boolean, Object, TMAssignContacts>(client, rowId, columnTablePk, 110, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                TMAssignContacts data = getRequestData();
                RestClient client = getRestClient();
                if (client != null && data != null) {
                    // A new TMList with just the id set is used for the removal; the list is not
                    // fetched first.
                    TMList list = new TMList(client);
                    list.setId(data.getListId());
                    try {
                        // A false return without an exception becomes the undefined-error bundle.
                        // Both exception paths are logged and then mapped.
                        if (list.removeContactsFromList(data.getContactsIds())) {
                            return new ResultBundle<Boolean>(true, null, 0);
                        }
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        // The single-list constructor of TMAssignContacts is used, so run() reads getListId and
        // getContactsIds.
        task.setRequestData(new TMAssignContacts(listId, contacts));
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Adds the given contacts to one list through the list's contact resource and returns the
     * server's error details on failure.
     */
    public static void assignContactsToList(int rowId, int columnTablePk, Integer listId, List<Integer> contacts, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMAssignContacts> task = new AbstractBgTask<Boolean, Object, TMAssignContacts>(client, rowId, columnTablePk, 107, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                TMAssignContacts data = getRequestData();
                RestClient client = getRestClient();
                if (client != null && data != null) {
                    TMListContactList list = new TMListContactList(client, data.getListId());
                    try {
                        // An error response becomes a false bundle with the server's JSON body and
                        // HTTP status. A non-error response gives the standard success bundle.
                        RestResponse response = list.assignContactsToList(data.getContactsIds());
                        if (response.isError()) {
                            return new ResultBundle<Boolean>(false, response.getJsonResponse(), response.getHttpStatus());
                        }
                        return new ResultBundle<Boolean>(true, null, 0);
                    } catch (RestException e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(new TMAssignContacts(listId, contacts));
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Adds the same contacts to several lists, sending one request per list.
     */
    public static void assignContactsToLists(int rowId, int columnTablePk, List<Integer> lists, List<Integer> contacts, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMAssignContacts> task = new AbstractBgTask<Boolean, Object, TMAssignContacts>(client, rowId, columnTablePk, 107, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                TMAssignContacts data = getRequestData();
                RestClient client = getRestClient();
                if (client != null && data != null) {
                    // Stops at the first failing list. Lists before it already hold the contacts,
                    // and later ones are never sent. An empty list of lists sends nothing and
                    // reports success.
                    for (int i = 0; i < data.getListsIds().size(); i++) {
                        TMListContactList list = new TMListContactList(client, data.getListsIds().get(i));

                        try {
                            RestResponse response = list.assignContactsToList(data.getContactsIds());
                            if (response.isError()) {
                                return new ResultBundle<Boolean>(false, response.getJsonResponse(), response.getHttpStatus());
                            }
                        } catch (RestException e) {
                            Log.e(TAG, "", e);
                            return CommonApi.createBundleFromException(e);
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                            return CommonApi.createBundleFromException(e);
                        }
                    }
                    return new ResultBundle<Boolean>(true, null, 0);
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        // Built with the list-of-lists constructor, so run() reads getListsIds here instead of
        // getListId.
        task.setRequestData(new TMAssignContacts(lists, contacts));
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Saves a list through createOrUpdate, passing the caller's own TMList object as the request
     * data.
     */
    public static void createOrUpdateList(int rowId, int columnTablePk, TMList list, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMList> task = new AbstractBgTask<Boolean, Object, TMList>(client, rowId, columnTablePk, 112, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                TMList api = getRequestData();
                if (client != null && api != null) {
                    try {
                        // Attaching the task's client before the call makes the save use the
                        // client given to this method.
                        api.setRestClient(client);
                        // A false return without an exception gives the undefined-error bundle.
                        // Exceptions are logged and then mapped.
                        if (api.createOrUpdate()) {
                            return new ResultBundle<Boolean>(true, null, 0);
                        }
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(list);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Follows the same flow as createOrUpdateList but calls update instead of createOrUpdate.
     */
    public static void updateList(int rowId, int columnTablePk, TMList list, RestClient client, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMList> task = new AbstractBgTask<Boolean, Object, TMList>(client, rowId, columnTablePk, 111, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                TMList api = getRequestData();
                if (client != null && api != null) {
                    try {
                        api.setRestClient(client);
                        // A false return without an exception gives the undefined-error bundle. A
                        // missing client or list returns the generic state.
                        if (api.update()) {
                            return new ResultBundle<Boolean>(true, null, 0);
                        }
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                        return CommonApi.createBundleFromException(e);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };
        task.setRequestData(list);
        QueueThread.getApiCallQueue().addTask(task);
    }
}
