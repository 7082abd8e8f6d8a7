/*
 * Runs contact operations against the REST service off the caller's thread, one anonymous
 * AbstractBgTask per public method. Each method builds a task from the client, task id, caller id,
 * a method-specific integer constant and the callback, stores its input with setRequestData, then
 * queues it. In run() the task reads the client and input back, answers missing input with
 * CommonApi.createBundleForGenericState, calls TMContact or TMContactList, and turns the outcome
 * or any caught exception into a ResultBundle. onRequestFinished then hands that bundle to the
 * callback; only getContact picks the success or error path itself. Avatar upload goes to the
 * upload queue; every other task goes to the API call queue.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.BaseListResource;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obbefen.com.textmagicmessenger.net.models.ImportContacts;
import obbefen.com.textmagicmessenger.net.models.UpdateIcon;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * Common API methods for working with TM Contact Objects.
 */
public class ContactApi {

    /**
     * Log tag used by the Log.e calls in the unblock-all, get-by-id and import tasks; the other
     * tasks map errors without logging.
     */
    private static final String TAG = "ContactApi";

    /**
     * Blocks a phone number. The callback gets true when TMContact.blockContact reports success,
     * and an error bundle in every other case.
     */
    public static void blockContact(int taskId, int callerId, String phone, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean,Object,String> task = new AbstractBgTask<Boolean, Object, String>(
                restClient,
                taskId,
                callerId,
                1004,
                callback
        ) {

            @Override
            public ResultBundle<Boolean> run() {
                // Client and phone are read back from the task rather than captured from the outer
                // parameters, so run() only ever sees what was passed to the constructor and to
                // setRequestData.
                RestClient restClient = getRestClient();
                String phone = getRequestData();

                // A null client or null phone ends the task before any network call; an empty
                // string is not rejected here and is sent on as given.
                if(restClient == null || phone == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMContact contact = new TMContact(restClient);

                try {

                    // The phone is sent exactly as given, whereas isBlockedPhone and
                    // unBlockContact first pass it through AppUtil.clearNumber.
                    if (contact.blockContact(phone)) {
                        return new ResultBundle<>(true, null, 0);
                    }

                    // A false return from the SDK carries no error detail, so it becomes the
                    // undefined-error bundle instead of a false result.
                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (RestException e) {
                    // Both catch branches build the bundle the same way, through
                    // CommonApi.createBundleFromException.
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }

            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                // The default handler passes the bundle to the callback unchanged, so a true
                // result and an error bundle both reach the caller through this one path.
                callDefaultRequestFinished(result);
            }
        };

        // The input must be stored before the task is queued, because run() on the worker reads it
        // back with getRequestData.
        task.setRequestData(phone);
        // Adding the task only queues it; this method returns at once and the result comes later
        // through the callback.
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Asks whether a phone number is blocked and reports the answer as the Boolean data of the
     * bundle, so false here can mean "not blocked" rather than failure.
     */
    public static void isBlockedPhone(int taskId, int callerId, String phone, RestClient restClient, TypicalServerCallback<Boolean> callback ){
        AbstractBgTask<Boolean,Object,String> task = new AbstractBgTask<Boolean, Object, String>(
                restClient,
                taskId,
                callerId,
                1005,
                callback
        ) {

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                String phone = getRequestData();

                if(restClient == null || phone == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMContact contact = new TMContact(restClient);

                try {

                    // The number goes through AppUtil.clearNumber before the lookup, so the same
                    // number written in different ways reaches the server in one form.
                    boolean isBlockedContact = contact.checkIsBlockedContact(AppUtil.clearNumber(phone));

                    return new ResultBundle<>(isBlockedContact, null, 0);

                } catch (RestException e) {

                    // The server answers 404 when the number has no blocked entry. That is
                    // reported as a normal result: data false, status 0. For example, asking about
                    // a number that was never blocked yields false, not an error bundle; any other
                    // REST error code still becomes an error bundle.
                    if(e.getErrorCode() == 404) {
                        return new ResultBundle<>(false, null, 0);
                    }

                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }



            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }
        };

        task.setRequestData(phone);
        QueueThread.getApiCallQueue().addTask(task);

    }

    /**
     * Unblocks one phone number, after normalising it with AppUtil.clearNumber in the same way as
     * isBlockedPhone.
     */
    public static void unBlockContact(int taskId, int callerId, String phone, RestClient restClient, TypicalServerCallback<Boolean> callback ) {
        AbstractBgTask<Boolean,Object,String> task = new AbstractBgTask<Boolean, Object, String>(
                restClient,
                taskId,
                callerId,
                1006,
                callback
        ) {

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                String phone = getRequestData();

                if(restClient == null || phone == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMContact contact = new TMContact(restClient);

                try {


                    // Only a true return from the SDK counts as success; false falls through to
                    // the undefined-error bundle below.
                    if (contact.unBlockContact(AppUtil.clearNumber(phone ))) {
                        return new ResultBundle<>(true, null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (RestException e) {
                    return CommonApi.createBundleFromException(e);

                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }

            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);

            }
        };

        task.setRequestData(phone);
        QueueThread.getApiCallQueue().addTask(task);
    }


    /**
     * Removes every block at once. The task takes no request data, which is why its third type
     * parameter is Object and setRequestData is never called.
     */
    public static void unBlockAllContacts(int taskId, int callerId, RestClient restClient, TypicalServerCallback<Boolean> callback) {
          AbstractBgTask<Boolean, Object, Object> task = new AbstractBgTask<Boolean, Object, Object>(
                  restClient,
                  taskId,
                  callerId,
                  1008,
                  callback
          ) {
              @Override
              public ResultBundle<Boolean> run() {
                  RestClient restClient = getRestClient();

                  // Only the client is checked, because this task has no input to validate.
                  if(restClient == null ) {
                      return CommonApi.createBundleForGenericState();
                  }

                  TMContact contact = new TMContact(restClient);

                  try {

                      // Both failure paths below are logged under TAG before being mapped to an
                      // error bundle.
                      if (contact.unBlockAllContacts()) {
                          return new ResultBundle<>(true, null, 0);
                      }

                      return CommonApi.createBundleForUndefinedErrorState();
                  } catch (RestException e) {
                      Log.e(TAG, "unBlockAllContacts", e);
                      return CommonApi.createBundleFromException(e);
                  } catch (Exception e) {
                      Log.e(TAG, "unBlockAllContacts", e);
                      return CommonApi.createBundleFromException(e);
                  }
              }


              @Override
              public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
              }
          };

        QueueThread.getApiCallQueue().addTask(task);

    }


    /**
     * Unblocks several contacts in one call, identified by the integer record ids in the list.
     */
    public static void unBlockContacts(int taskId, int callerId, List<Integer> records, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, List<Integer>> task = new AbstractBgTask<Boolean, Object, List<Integer>>(
                restClient,
                taskId,
                callerId,
                1007,
                callback
        ) {

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                List<Integer> records = getRequestData();

                // A null or empty id list gives the generic-state bundle without a request. For
                // example, passing an empty list never contacts the server.
                if (restClient == null || records == null || records.size() <= 0) {
                    return CommonApi.createBundleForGenericState();
                }

                TMContact contact = new TMContact(restClient);

                try {

                    if (contact.unBlockContacts(records)) {
                        return new ResultBundle<>(true, null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (RestException e) {
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }

            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }
        };

        task.setRequestData(records);
        QueueThread.getApiCallQueue().addTask(task);


    }




    /**
     * Loads a single contact by record id. The callback receives the filled TMContact on success,
     * or the error message and status code otherwise.
     */
    public static void getContact(int taskId, int callerId, Integer record, RestClient restClient, TypicalServerCallback<TMContact> callback) {
        AbstractBgTask<TMContact, Object, Integer> task = new AbstractBgTask<TMContact, Object, Integer>(
                restClient,
                taskId,
                callerId,
                1009,
                callback
        ) {

            @Override
            public ResultBundle<TMContact> run() {
                RestClient restClient = getRestClient();
                Integer contactId = getRequestData();

                if(restClient == null || contactId == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMContact contact = new TMContact(restClient);

                try {

                    // get() fills this same TMContact instance with the server data, and that
                    // instance becomes the bundle's data.
                    if(contact.get(contactId)) {
                        return new ResultBundle<>(contact, null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (RestException e) {
                    Log.e(TAG, "getContact", e );
                    return CommonApi.createBundleFromException(e);
                } catch (ResponseParsingException e) {
                    Log.e(TAG, "getContact", e );
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e(TAG, "getContact", e );
                    return CommonApi.createBundleFromException(e);
                }


            }
            @Override
            public void onRequestFinished(ResultBundle<TMContact> result) {
                // Unlike the other tasks, this one splits the outcome itself: any bundle with
                // non-null data goes to the success path, and every other bundle sends its message
                // and statusCode to the error path.
                if(result.data != null) {
                    throwWithSuccessFinished(result.data);
                } else {
                    throwWithErrorFinished(result.message, result.statusCode);
                }

            }
        };

        task.setRequestData(record);
        QueueThread.getApiCallQueue().addTask(task);
    }


    /**
     * Deletes the given contact. The caller's TMContact object is the one sent, so it must already
     * hold the data delete() needs to address the record.
     */
    public static void deleteContact(int taskId, int callerId, TMContact contact, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMContact> task = new AbstractBgTask<Boolean, Object, TMContact>(
                restClient,
                taskId,
                callerId,
                1001,
                callback
        ) {
            @Override
            public ResultBundle<Boolean> run() {
                TMContact contact = getRequestData();
                RestClient restClient = getRestClient();

                if(restClient == null || contact == null) {
                    return CommonApi.createBundleForGenericState();
                }

                // The task's client is attached to the caller's contact object itself, so that
                // object keeps this client after the task ends.
                contact.setRestClient(restClient);

                try {

                    // True from delete() becomes data true; false becomes the undefined-error
                    // bundle.
                    if(contact.delete()) {

                        return new ResultBundle<>(true, null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (RestException e) {
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }


            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }
        };

        task.setRequestData(contact);

        QueueThread.getApiCallQueue().addTask(task);

    }


    /**
     * Deletes all contacts through the list resource rather than through single-contact calls.
     */
    public static void deleteAllContacts(int taskId, int callerId, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        // The task is stored in a raw AbstractBgTask variable, but the anonymous class still
        // declares Boolean results, so the callback gets the same bundle type as the other delete
        // calls.
        AbstractBgTask task = new AbstractBgTask<Boolean, Object, Object>(
                restClient,
                taskId,
                callerId,
                1011,
                callback
        ) {
            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();

                if(restClient == null ) {
                    return CommonApi.createBundleForGenericState();
                }


                // deleteAllRecords is reached through the BaseListResource type, so this call is
                // the generic bulk-delete of the list resource.
                BaseListResource<TMContact, RestClient> contactList = new TMContactList(restClient);
                try {
                    if(contactList.deleteAllRecords()) {
                        return new ResultBundle<>(true, null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (RestException e) {
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }
            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }
        };

        QueueThread.getApiCallQueue().addTask(task);

    }

    /**
     * Finds a contact by phone number. The callback is a ParentalServerCallback with a TMContact
     * result, not the TypicalServerCallback the other methods take.
     */
    public static void getContactByPhone(int taskId, int callerId, String phone, RestClient restClient, ParentalServerCallback<?,TMContact> callback) {
        AbstractBgTask<TMContact, Object, String> task = new AbstractBgTask<TMContact, Object, String>(
                restClient,
                taskId,
                callerId,
                1010,
                callback
        ) {

            @Override
            public ResultBundle<TMContact> run() {
                RestClient restClient = getRestClient();
                String phone = getRequestData();

                // TextUtils.isEmpty rejects both null and an empty phone, which is stricter than
                // the plain null checks in the block and unblock tasks.
                if(restClient == null || TextUtils.isEmpty(phone)) {
                    return CommonApi.createBundleForGenericState();
                }

                TMContact contact = new TMContact(restClient);

                try {
                    // On success the same TMContact, now filled by getByPhone, is returned as
                    // data.
                    if(contact.getByPhone(phone)) {
                        return new ResultBundle<>(contact, null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (ResponseParsingException e) {
                    return CommonApi.createBundleFromException(e);
                } catch (RestException e ) {
                    // A 404 produces a bundle with null data and status 0. That is not treated as
                    // an error, so the callback must read null data as "no such contact".
                    if(e.getErrorCode() == 404) {
                        //Contact doesn't exist
                        return new ResultBundle<>(null,null,0 );
                    }

                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }


            }
            @Override
            public void onRequestFinished(ResultBundle<TMContact> result) {
                // The default handler is used even though data may be null after a 404, so the
                // null result reaches the callback as is and is not turned into an error, unlike
                // getContact.
                callDefaultRequestFinished(result);

            }
        };

        task.setRequestData(phone);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Fetches the contacts with the given record ids and returns them as one list, including
     * shared contacts.
     */
    public static void searchContacts(int taskId, int callerId, List<Integer> records, RestClient restClient, TypicalServerCallback<List<TMContact>> callback) {
        AbstractBgTask<List<TMContact>, Object, List<Integer>> task = new AbstractBgTask<List<TMContact>, Object, List<Integer>>(
                restClient,
                taskId,
                callerId,
                1015,
                callback
        ) {

            @Override
            public ResultBundle<List<TMContact>> run() {
                RestClient restClient = getRestClient();
                List<TMContact> contacts = new ArrayList<>();
                List<Integer> recordsToSearch = getRequestData();

                // A null or empty id list returns the generic-state bundle before any list
                // resource is built.
                if(restClient == null || recordsToSearch == null || recordsToSearch.size() <= 0) {
                    return CommonApi.createBundleForGenericState();
                }

                try {
                    // The list resource is set up with the ids to match and with shared contacts
                    // shown, before iteration starts.
                    TMContactList contactsList = new TMContactList(restClient, 100);
                    contactsList.setSearchIds(recordsToSearch);
                    contactsList.setShowShared(true);
                    Iterator<TMContact> iterator = contactsList.iterator();

                    // The iterator is drained completely, so every matching contact is collected
                    // before the bundle is built; any exception raised while iterating lands in
                    // the catch below and drops the partial list.
                    while (iterator.hasNext()) {
                        contacts.add(iterator.next());
                    }

                    // A search with no matches still succeeds, with an empty list and status 0.
                    return new ResultBundle<>(contacts, null, 0);

                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }


            }
            @Override
            public void onRequestFinished(ResultBundle<List<TMContact>> result) {
                callDefaultRequestFinished(result);

            }
        };

        task.setRequestData(records);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Searches contacts by a phone query, with blocked and shared contacts included in the
     * results.
     */
    public static void searchContactsByPhone(int taskId, int callerId, String phone,  RestClient restClient, TypicalServerCallback<List<TMContact>> callback) {
        AbstractBgTask<List<TMContact>, Object, String> task = new AbstractBgTask<List<TMContact>, Object, String>(
                restClient,
                taskId,
                callerId,
                1014,
                callback
        ) {

            @Override
            public ResultBundle<List<TMContact>> run() {
                RestClient restClient = getRestClient();
                String phone = getRequestData();
                List<TMContact> contacts = new ArrayList<>();

                if(restClient == null || TextUtils.isEmpty(phone) ) {
                    return CommonApi.createBundleForGenericState();
                }

                try {
                    TMContactList contactsList = new TMContactList(restClient, 100);
                    // Blocked contacts are included on purpose here, while searchContacts does not
                    // set this flag.
                    contactsList.setIncludeBlocked(true);
                    contactsList.setShowShared(true);
                    // The raw phone string is used as the search query, without
                    // AppUtil.clearNumber normalisation.
                    contactsList.addSearchQuery(phone);

                    Iterator<TMContact> iterator = contactsList.iterator();

                    while (iterator.hasNext()) {
                        contacts.add(iterator.next());
                    }

                    return new ResultBundle<>(contacts, null, 0);

                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }


            }
            @Override
            public void onRequestFinished(ResultBundle<List<TMContact>> result) {
                callDefaultRequestFinished(result);

            }
        };

        task.setRequestData(phone);
        QueueThread.getApiCallQueue().addTask(task);
    }


    /**
     * Deletes the contacts whose record ids are given, in one bulk call on the list resource.
     */
    public static void deleteSomeContacts(int taskId, int callerId, List<Integer> records, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, List<Integer>> task = new AbstractBgTask<Boolean, Object, List<Integer>>(
                restClient,
                taskId,
                callerId,
                1013,
                callback
        ) {
            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                List<Integer> deleteRecords = getRequestData();

                if(restClient == null || deleteRecords == null || deleteRecords.size() <= 0) {
                    return CommonApi.createBundleForGenericState();
                }


                BaseListResource<TMContact, RestClient> contactList = new TMContactList(restClient);

                try {
                    // The SDK's Boolean is returned as data as it is, so a false result arrives
                    // with status 0 rather than as the undefined-error bundle that
                    // deleteAllContacts uses.
                    boolean isRemoved = contactList.deleteRecords(deleteRecords);
                    return new ResultBundle<>(isRemoved, null, 0);

                } catch (RestException e) {
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }
            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }
        };

        task.setRequestData(records);
        QueueThread.getApiCallQueue().addTask(task);

    }


    /**
     * Shared worker for both public importContacts overloads. It sends the field mapping and the
     * file stream, and the callback gets back the Integer the SDK returns.
     */
    private static void importContacts(int taskId, int callerId, ImportContacts importContacts, RestClient restClient, TypicalServerCallback<Integer> callback) {
        AbstractBgTask<Integer, Object, ImportContacts> task = new AbstractBgTask<Integer, Object, ImportContacts>(
                restClient,
                taskId,
                callerId,
                1012,
                callback
        ) {

            @Override
            public ResultBundle<Integer> run() {
                RestClient restClient = getRestClient();
                ImportContacts importContacts = getRequestData();

                if(restClient == null || importContacts == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMContact contact = new TMContact(restClient);

                try {
                    Integer createdRecordIds = null ;
                    // The target is chosen by whether list ids are present. For example, lists {7,
                    // 9} have length 2, so the import goes to those lists; a zero-length array
                    // takes the list-name branch instead.
                    if(importContacts.getListIds().length > 0) {
                        createdRecordIds = contact.importContacts(importContacts.getFieldMapping(), importContacts.getFile(), importContacts.getListIds() );
                    } else {
                        createdRecordIds = contact.importContacts(importContacts.getFieldMapping(), importContacts.getFile(), importContacts.getListName() );
                    }

                    // The Integer from the SDK is passed as data without checking it, so null data
                    // is possible if the SDK returns null.
                    return new ResultBundle<>(createdRecordIds,null, 0);

                } catch (RestException e) {
                    Log.e(TAG, "importContacts", e );
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e(TAG, "importContacts", e );
                    return CommonApi.createBundleFromException(e);
                }


            }
            @Override
            public void onRequestFinished(ResultBundle<Integer> result) {
                callDefaultRequestFinished(result);

            }
        };

        task.setRequestData(importContacts);
        QueueThread.getApiCallQueue().addTask(task);
    }


    /**
     * Import into a list identified by name; it wraps the arguments in ImportContacts and hands
     * off to the private worker.
     */
    public static void importContacts(int taskId, int callerId, String[] fieldMapping, InputStream file, String listName, RestClient restClient, TypicalServerCallback<Integer> callback) {
         ImportContacts importContacts = new ImportContacts(fieldMapping, file, listName);
         importContacts(taskId, callerId, importContacts, restClient, callback);
    }

    /**
     * Import into existing lists identified by id; an empty array sends it to the list-name branch
     * of the worker.
     */
    public static void importContacts(int taskId, int callerId, String[] fieldMapping, InputStream file, long[] lists, RestClient restClient, TypicalServerCallback<Integer> callback) {
        ImportContacts importContacts = new ImportContacts(fieldMapping, file, lists);
        importContacts(taskId, callerId, importContacts, restClient, callback);
    }


    /**
     * Creates or updates the given contact. ignoreLists is captured by the anonymous task and
     * passed to createOrUpdateWithResponse when the task runs.
     */
    public static void createOrUpdateContact(int taskId, int callerId, TMContact contact, RestClient restClient, TypicalServerCallback<Boolean> callback, boolean ignoreLists) {
        AbstractBgTask<Boolean, Object, TMContact> task = new AbstractBgTask<Boolean, Object, TMContact>(
                restClient,
                taskId,
                callerId,
                1000,
                callback
        ) {

            @Override
            public ResultBundle<Boolean> run() {
                TMContact contact = getRequestData();
                RestClient restClient = getRestClient();

                if(restClient == null || contact == null) {
                    return CommonApi.createBundleForGenericState();
                }

                contact.setRestClient(restClient);

                try {
                    // This call returns the raw response rather than a Boolean, so an error answer
                    // can be turned into a detailed bundle below.
                    RestResponse restResponse = contact.createOrUpdateWithResponse(ignoreLists);

                    if(!restResponse.isError()) {
                        return new ResultBundle<>(true, null, 0);
                    }

                    // An error response is parsed into a RestException and mapped the same way as
                    // a thrown one, so the callback sees the same error shape either way.
                    return CommonApi.createBundleFromException(RestException.parseResponse(restResponse));

                } catch (RestException e) {
                    return CommonApi.createBundleFromException(e);
                } catch (ResponseParsingException e) {
                    return CommonApi.createBundleFromException(e);
                }


            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
               callDefaultRequestFinished(result);
            }
        };

        task.setRequestData(contact);

        QueueThread.getApiCallQueue().addTask(task);

    }

    /**
     *  Remove Contact avatar.
     *
     *  If the request status is error, the JSON response is passed in the message part of the result.
     * */
    public static void deleteContactAvatar(int taskId, int callerId, TMContact contact, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        // The task carries the caller's TMContact as input and returns whether the avatar was
        // removed.
        AbstractBgTask<Boolean, Object, TMContact> task = new AbstractBgTask<Boolean, Object, TMContact>(
                restClient,
                taskId,
                callerId,
                1003,
                callback
        ) {

            @Override
            public ResultBundle<Boolean> run() {
                TMContact contact = getRequestData();
                RestClient restClient = getRestClient();

                if(restClient == null || contact == null) {
                    return CommonApi.createBundleForGenericState();
                }

                contact.setRestClient(restClient);

                try {
                    // deleteAvatar gives back the raw response, so the status can be checked here.
                    RestResponse response = contact.deleteAvatar();

                    // A null response has no status to report and so becomes the undefined-error
                    // bundle.
                    if(response != null ) {

                        // An error response is returned as data false with the JSON body as the
                        // message and the HTTP status as the status code, as the method's doc
                        // comment describes.
                        if(response.isError()) {
                            return new ResultBundle<>(false, response.getJsonResponse(), response.getHttpStatus());
                        }
                        return new ResultBundle<>(true,null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (Exception e) {
                    return CommonApi.createBundleFromException(e);
                }

            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }
        };

        task.setRequestData(contact);

        QueueThread.getApiCallQueue().addTask(task);

    }


    /**
     * Uploads a new avatar image for the contact. It is the only method here that uses the upload
     * queue.
     */
    public static void uploadContactAvatar(int taskId, int callerId, TMContact contact, File file,  RestClient restClient, TypicalServerCallback<Boolean> callback) {
        // The file and the contact are wrapped together so the task can carry both as one request
        // object.
        UpdateIcon<TMContact> updateIcon = new UpdateIcon<>(file, contact);
        AbstractBgTask<Boolean, Object, UpdateIcon<TMContact>> task = new AbstractBgTask<Boolean, Object, UpdateIcon<TMContact>>(
                restClient,
                taskId,
                callerId,
                1002,
                callback
        ) {

            @Override
            public ResultBundle<Boolean> run() {
                UpdateIcon<TMContact> updateIcon = getRequestData();
                RestClient restClient = getRestClient();

                // The wrapper, its file and its record must all be present; otherwise no upload is
                // tried.
                if(restClient == null || updateIcon == null || updateIcon.getFile() == null
                        || updateIcon.getRecord() == null) {
                    return CommonApi.createBundleForGenericState();
                }


                // The client is attached to the caller's contact before uploadAvatar is called on
                // it.
                updateIcon.getRecord().setRestClient(restClient);

                try {
                    RestResponse response =  updateIcon.getRecord().uploadAvatar(updateIcon.getFile());
                    // The response is handled as in deleteContactAvatar: null gives the undefined
                    // error, an error status gives false with the JSON body and HTTP status, and
                    // anything else gives true.
                    if(response != null ) {
                        if(response.isError()) {
                            return new ResultBundle<>(false, response.getJsonResponse(), response.getHttpStatus());
                        }

                        return new ResultBundle<>(true,null, 0);
                    }

                    return CommonApi.createBundleForUndefinedErrorState();

                } catch (ResponseParsingException e) {
                    return CommonApi.createBundleFromException(e);
                }

            }

            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }
        };

        task.setRequestData(updateIcon);

        // The task is queued on the upload-data queue rather than the API call queue, so it runs
        // separately from the other contact calls.
        QueueThread.getUploadDataQueue().addTask(task);

    }

}
