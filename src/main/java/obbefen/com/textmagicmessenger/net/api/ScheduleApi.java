/*
 * Queues four schedule requests as AbstractBgTask instances on the shared API call queue: delete
 * all records with a given status, delete a list, fetch one schedule, and check whether a schedule
 * exists. Each static method creates an anonymous task bound to the caller's RestClient,
 * subscription id, call reference and callback. It attaches the input with setRequestData and then
 * adds the task to QueueThread's API call queue. run() checks the client and input, calls
 * TMScheduleList or TMSchedule, and converts the outcome or any caught Throwable into a
 * ResultBundle. The Boolean tasks pass their bundles to the inherited callDefaultRequestFinished,
 * while getSchedule checks for a returned TMSchedule itself before choosing the success or error
 * path.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMScheduleList;

import java.util.List;

import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class ScheduleApi {

    /**
     * Deletes all schedule records for the given status. The status travels to run as request data
     * rather than being captured from the parameter.
     */
    public static void deleteAllScheduled(int subscriptionId, int callReference, RestClient restClient,
                                     TMScheduleList.ScheduleStatus scheduleStatus, TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, TMScheduleList.ScheduleStatus> queueTask =
                new AbstractBgTask<Boolean, Object, TMScheduleList.ScheduleStatus>(
                restClient, subscriptionId, callReference, 601, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> resultBundle) {
                // Routing for this Boolean result is left to the inherited
                // callDefaultRequestFinished instead of the inline message and status check used
                // in RepliesApi.
                callDefaultRequestFinished(resultBundle);
            }

            @Override
            public ResultBundle<Boolean> run() {

                RestClient restClient = getRestClient();
                TMScheduleList.ScheduleStatus scheduleStatus = getRequestData();
                // A missing status stops the task before any request and returns the generic-state
                // bundle, so deleteAllRecords is never called without a status.
                if (restClient == null || scheduleStatus == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMScheduleList scheduleList = new TMScheduleList(restClient);
                // The status is set on the list before deleteAllRecords, so the list already
                // carries it when the delete call is made.
                scheduleList.setScheduleStatus(scheduleStatus);
                try {
                    boolean result = scheduleList.deleteAllRecords();
                    return new ResultBundle<Boolean>(result, null, 0);
                } catch (RestException e) {
                    Log.e("ScheduleApi", "deleteAllScheduled", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("ScheduleApi", "deleteAllScheduled", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    Log.e("ScheduleApi", "deleteAllScheduled", t);
                    // Throwables outside Exception, such as Errors, end up here with their own
                    // message and status -1.
                    return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                }
            }
        };
        queueTask.setRequestData(scheduleStatus);
        QueueThread.getApiCallQueue().addTask(queueTask);
    }


    /**
     * Deletes the schedules named by the given integer list with a single deleteRecords call.
     */
    public static void deleteScheduled(int subscriptionId, int callReference, List<Integer> schedules, RestClient restClient,
                                       TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, List<Integer>> queueTask = new AbstractBgTask<Boolean, Object, List<Integer>>(
                restClient, subscriptionId, callReference, 602, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> resultBundle) {
                callDefaultRequestFinished(resultBundle);
            }

            @Override
            public ResultBundle<Boolean> run() {

                RestClient restClient = getRestClient();
                List<Integer> schedules = getRequestData();
                // A null or empty list returns the generic-state bundle at once, so deleteRecords
                // is never called with nothing to delete.
                if (restClient == null || schedules == null || schedules.size() < 1) {
                    return CommonApi.createBundleForGenericState();
                }

                TMScheduleList tmScheduleList = new TMScheduleList(restClient);
                try {
                    boolean result = tmScheduleList.deleteRecords(schedules);
                    return new ResultBundle<Boolean>(result, null, 0);
                } catch (RestException e) {
                    Log.e("ScheduleApi", "deleteScheduled", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("ScheduleApi", "deleteScheduled", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    Log.e("ScheduleApi", "deleteScheduled", t);
                    return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                }
            }
        };
        // The input is attached before addTask; run takes it back through getRequestData rather
        // than from the parameter.
        queueTask.setRequestData(schedules);
        QueueThread.getApiCallQueue().addTask(queueTask);
    }

    /**
     * Fetches one schedule by id and delivers the TMSchedule object that get was called on.
     */
    public static void getSchedule(int subscriptionId, int callReference, Integer scheduledId, RestClient restClient,
                                     TypicalServerCallback<TMSchedule> serverCallback) {
        AbstractBgTask<TMSchedule, Object, Integer> queueTask = new AbstractBgTask<TMSchedule, Object, Integer>(
                restClient, subscriptionId, callReference, 603, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<TMSchedule> resultBundle) {

                TMSchedule resultObject = resultBundle.data;
                // Success is decided by whether a TMSchedule is present, not by message or status.
                // Any bundle without one goes to throwWithErrorFinished with its message and
                // status code.
                if (resultObject != null) {
                    throwWithSuccessFinished(resultObject);
                } else {
                    throwWithErrorFinished(resultBundle.message, resultBundle.statusCode);
                }
            }

            @Override
            public ResultBundle<TMSchedule> run() {

                RestClient restClient = getRestClient();
                Integer scheduledId = getRequestData();
                if (restClient == null || scheduledId == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMSchedule templateObject = new TMSchedule(restClient);
                try {
                    boolean result = templateObject.get(scheduledId);
                    // A false return from get becomes the undefined-error bundle rather than
                    // handing on an unfilled TMSchedule.
                    if (result) {
                        return new ResultBundle<TMSchedule>(templateObject, null, 0);
                    } else {
                        return CommonApi.createBundleForUndefinedErrorState();
                    }
                } catch (RestException e) {
                    Log.e("TemplateApi", "getSchedule", e);
                    return CommonApi.createBundleFromException(e);
                } catch (ResponseParsingException e) {
                    Log.e("TemplateApi", "getSchedule", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("TemplateApi", "getSchedule", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    // Throwables not caught above, such as Errors, are reported as the
                    // undefined-error bundle rather than with their own message.
                    Log.e("TemplateApi", "getSchedule", t);
                    return CommonApi.createBundleForUndefinedErrorState();
                }
            }
        };
        queueTask.setRequestData(scheduledId);
        QueueThread.getApiCallQueue().addTask(queueTask);
    }

    /**
     * Reports whether a schedule can be fetched by running the same get as getSchedule but passing
     * on only the boolean.
     */
    public static void isScheduledAvailable(int subscriptionId, int callReference, Integer scheduledId, RestClient restClient,
                                     TypicalServerCallback<Boolean> serverCallback) {
        AbstractBgTask<Boolean, Object, Integer> queueTask = new AbstractBgTask<Boolean, Object, Integer>(
                restClient, subscriptionId, callReference, 600, serverCallback) {

            @Override
            public void onRequestFinished(ResultBundle<Boolean> resultBundle) {
                callDefaultRequestFinished(resultBundle);
            }

            @Override
            public ResultBundle<Boolean> run() {

                RestClient restClient = getRestClient();
                Integer scheduledId = getRequestData();
                if (restClient == null || scheduledId == null) {
                    return CommonApi.createBundleForGenericState();
                }

                TMSchedule templateObject = new TMSchedule(restClient);
                try {
                    boolean result = templateObject.get(scheduledId);
                    // A false get is delivered as data false with status 0, so it reads as "not
                    // available" rather than as a failed request.
                    return new ResultBundle<Boolean>(result, null, 0);
                } catch (RestException e) {
                    Log.e("ScheduleApi", "isScheduledAvailable", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Exception e) {
                    Log.e("ScheduleApi", "isScheduledAvailable", e);
                    return CommonApi.createBundleFromException(e);
                } catch (Throwable t) {
                    Log.e("ScheduleApi", "isScheduledAvailable", t);
                    return new ResultBundle<Boolean>(false, t.getMessage(), -1);
                }
            }
        };
        queueTask.setRequestData(scheduledId);
        QueueThread.getApiCallQueue().addTask(queueTask);
    }

}
