/*
 * Queues contact-note requests to the server and reports their outcome through callbacks. Each
 * public static method wraps its input in an anonymous AbstractBgTask tagged with a QueueIds.Note
 * id, stores the input with setRequestData and adds the task to the shared QueueThread API queue.
 * When the queue runs the task, run() reads the client and input back, calls the SDK note
 * resource, and turns its result or any thrown error into a ResultBundle. onRequestFinished then
 * passes that bundle on toward the caller's TypicalServerCallback.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ClientException;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.BaseListResource;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMContactNote;
import com.obbefen.sdk.resource.instance.TMContactNoteList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.net.models.DeleteContactNotes;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

/**
 * Holds no state: every member is static, and each call returns as soon as its task is queued, so
 * results arrive only through the callback.
 */
public class NoteApi {


    /**
     * Saves one note with createOrUpdate on the note object itself; the callback receives the
     * Boolean that call returns.
     */
    public static void createOrUpdateContactNote(final int accountId,
                                                 final int contactId,
                                                 TMContactNote note,
                                                 RestClient client,
                                                 TypicalServerCallback<Boolean> callback) {

        // The account id, contact id, queue id and callback are given to the task here, while the
        // note itself travels separately through setRequestData.
        AbstractBgTask<Boolean, Object, TMContactNote> bgTask = new AbstractBgTask<Boolean, Object, TMContactNote>(client, accountId, contactId, QueueIds.Note.CREATE_OR_UPDATE_CONTACT_NOTE, callback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> data) {
                callDefaultRequestFinished(data);
            }

            @Override
            public ResultBundle<Boolean> run() {
                // The client and note are read back from the task rather than from the method
                // parameters, so run() works only with what was handed to the task.
                RestClient client = getRestClient();
                TMContactNote note = getRequestData();
                if (client != null && note != null) {
                    // The note is given the task's client before the call so that createOrUpdate
                    // goes out through that client.
                    note.setRestClient(client);
                    try {
                        boolean result = note.createOrUpdate();
                        // A finished call yields a bundle with the returned Boolean, no message
                        // and status code 0.
                        return new ResultBundle<>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("NoteApi", "createOrUpdateContactNote", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("NoteApi", "createOrUpdateContactNote", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("NoteApi", "createOrUpdateContactNote", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                // Reached when the client or note is null; no request is made.
                return CommonApi.createBundleForGenericState();
            }
        };

        // The note is stored before the task is queued so that getRequestData already returns it
        // when run() executes.
        bgTask.setRequestData(note);
        QueueThread.getApiCallQueue().addTask(bgTask);

    }


    /**
     * Deletes the notes of the list resource that TMContactNoteList builds from the client and the
     * given timestamp, and reports the Boolean from deleteAllRecords.
     */
    public static void deleteAllContactNotes(final int accountId,
                                             final int contactId,
                                             Integer timestamp,
                                             RestClient client,
                                             TypicalServerCallback<Boolean> callback) {


        AbstractBgTask<Boolean, Object, Integer> bgTask = new AbstractBgTask<Boolean, Object, Integer>(client, accountId, contactId, QueueIds.Note.DELETE_ALL_CONTACT_NOTES, callback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> data) {
                callDefaultRequestFinished(data);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                Integer timestamp = getRequestData();
                // Only the client is checked here; the timestamp, null or not, is passed to the
                // list constructor as it stands.
                if (client != null) {
                    BaseListResource<TMContactNote, RestClient> noteList = new TMContactNoteList(client, timestamp);
                    try {
                        return new ResultBundle<>(noteList.deleteAllRecords(), null, 0);
                    } catch (RestException e) {
                        Log.e("NoteApi", "deleteAllContactNotes", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("NoteApi", "deleteAllContactNotes", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("NoteApi", "deleteAllContactNotes", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };

        bgTask.setRequestData(timestamp);
        QueueThread.getApiCallQueue().addTask(bgTask);

    }


    /**
     * Deletes the notes whose ids are given, by calling deleteRecords on a TMContactNoteList
     * resource.
     */
    public static void deleteContactNotes(final int accountId,
                                          final int contactId,
                                          List<Integer> ids,
                                          Integer timestamp,
                                          RestClient client,
                                          TypicalServerCallback<Boolean> callback) {


        // The ids and timestamp are wrapped on the calling thread, and this one object becomes the
        // task's request data.
        DeleteContactNotes notes = new DeleteContactNotes(ids, timestamp);

        AbstractBgTask<Boolean, Object, DeleteContactNotes> bgTask = new AbstractBgTask<Boolean, Object, DeleteContactNotes>(client, accountId, contactId, QueueIds.Note.DELETE_CONTACT_NOTES, callback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> data) {
                callDefaultRequestFinished(data);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                DeleteContactNotes notes = getRequestData();
                if (client != null && notes != null) {
                    // The list resource is built from whatever getContactId returns on the
                    // wrapper, and deleteRecords then receives the wrapper's id list.
                    BaseListResource<TMContactNote, RestClient> noteList = new TMContactNoteList(client, notes.getContactId());
                    try {
                        return new ResultBundle<>(noteList.deleteRecords(notes.getIds()), null, 0);
                    } catch (RestException e) {
                        Log.e("NoteApi", "deleteContactNotes", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("NoteApi", "deleteContactNotes", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("NoteApi", "deleteContactNotes", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };

        bgTask.setRequestData(notes);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }


    /**
     * Deletes one note by calling delete on the note object, after attaching the task's client to
     * it as createOrUpdateContactNote does.
     */
    public static void deleteContactNote(final int accountId,
                                         final int contactId,
                                         TMContactNote note,
                                         RestClient client,
                                         TypicalServerCallback<Boolean> callback) {


        AbstractBgTask<Boolean, Object, TMContactNote> bgTask = new AbstractBgTask<Boolean, Object, TMContactNote>(client, accountId, contactId, QueueIds.Note.DELETE_CONTACT_NOTE, callback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> data) {
                callDefaultRequestFinished(data);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient client = getRestClient();
                TMContactNote note = getRequestData();
                if (client != null && note != null) {
                    note.setRestClient(client);
                    try {
                        boolean result = note.delete();
                        return new ResultBundle<>(result, null, 0);
                    } catch (RestException e) {
                        Log.e("NoteApi", "deleteContactNote", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("NoteApi", "deleteContactNote", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("NoteApi", "deleteContactNote", e);
                        return new ResultBundle<>(false, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };

        bgTask.setRequestData(note);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }


    /**
     * Fetches the notes of a TMContactNoteList built from the client and timestamp, and delivers
     * them to the callback as a List.
     */
    public static void getContactNotes(final int accountId,
                                       final int contactId,
                                       Integer timestamp,
                                       RestClient client,
                                       TypicalServerCallback<List<TMContactNote>> callback) {


        AbstractBgTask<List<TMContactNote>, Object, Integer> bgTask = new AbstractBgTask<List<TMContactNote>, Object, Integer>(client, accountId, contactId, QueueIds.Note.GET_CONTACT_NOTES, callback) {

            @Override
            public void onRequestFinished(ResultBundle<List<TMContactNote>> data) {
                callDefaultRequestFinished(data);
            }

            @Override
            public ResultBundle<List<TMContactNote>> run() {
                // Collected into a fresh list, so when the resource yields no notes the success
                // bundle carries an empty list, not null.
                List<TMContactNote> data = new ArrayList<>();
                RestClient client = getRestClient();
                Integer timestamp = getRequestData();
                if (client != null) {
                    BaseListResource<TMContactNote, RestClient> noteList = new TMContactNoteList(client, timestamp);
                    try {
                        // Every note produced by iterating the list resource is copied into the
                        // result before any bundle is built; an exception part way through
                        // discards the partial list.
                        for (TMContactNote next : noteList) {
                            data.add(next);
                        }
                        return new ResultBundle<>(data, null, 0);
                    } catch (ClientException e) {
                        Log.e("NoteApi", "getContactNotes", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("NoteApi", "getContactNotes", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("NoteApi", "getContactNotes", e);
                        // Unlike the Boolean methods, this path sends null data, since there is no
                        // list to return.
                        return new ResultBundle<>(null, e.getMessage(), -1);
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };

        bgTask.setRequestData(timestamp);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }

    /**
     * Loads one note by id into a new TMContactNote and, unlike the other methods, decides success
     * itself in onRequestFinished.
     */
    public static void getContactNote(final int accountId,
                                      final int contactId,
                                      Integer noteId,
                                      RestClient client,
                                      TypicalServerCallback<TMContactNote> callback) {


        AbstractBgTask<TMContactNote, Object, Integer> bgTask = new AbstractBgTask<TMContactNote, Object, Integer>(client, accountId, contactId, QueueIds.Note.GET_CONTACT_NOTE, callback) {

            // Success depends only on whether a note is present: a note that came back yields
            // throwWithSuccessFinished, and any bundle with null data, whatever its status code,
            // goes to throwWithErrorFinished with its message and status code.
            @Override
            public void onRequestFinished(ResultBundle<TMContactNote> data) {
                TMContactNote message = data.data;
                if (message != null) {
                    throwWithSuccessFinished(message);
                } else {
                    throwWithErrorFinished(data.message, data.statusCode);
                }
            }

            @Override
            public ResultBundle<TMContactNote> run() {
                RestClient client = getRestClient();
                Integer noteId = getRequestData();
                if (client != null && noteId != null) {
                    // A new note bound to the task's client is created as an InstanceResource, so
                    // get can fill it, and it is cast back to TMContactNote when returned.
                    InstanceResource note = new TMContactNote(client);
                    try {
                        boolean result = note.get(noteId);
                        // When get returns false there is no exception to convert, so the
                        // undefined-error bundle is used and onRequestFinished reports an error
                        // because its data is null.
                        if (result) {
                            return new ResultBundle<>((TMContactNote) note, null, 0);
                        }
                        return CommonApi.createBundleForUndefinedErrorState();
                    } catch (RestException e) {
                        Log.e("NoteApi", "getContactNote", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e("NoteApi", "getContactNote", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e("NoteApi", "getContactNote", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable e) {
                        Log.e("NoteApi", "getContactNote", e);
                        // Here, unlike the other methods, errors that are not Exceptions also
                        // become the undefined-error bundle, and their message is not passed on.
                        return CommonApi.createBundleForUndefinedErrorState();
                    }
                }
                return CommonApi.createBundleForGenericState();
            }
        };

        bgTask.setRequestData(noteId);
        QueueThread.getApiCallQueue().addTask(bgTask);
    }
}
