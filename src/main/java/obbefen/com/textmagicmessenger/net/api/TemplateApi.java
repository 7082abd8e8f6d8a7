/*
 * Wraps template operations on the remote service (list all, fetch one, delete one, delete
 * several, delete all, create or update) as background tasks placed on the shared API call queue.
 * Each public method builds an anonymous AbstractBgTask carrying the client, serviceType, id, a
 * distinct request constant and the callback. It then stores any input with setRequestData and
 * queues the task. The task's run() makes the SDK call and packs the outcome into a ResultBundle
 * of item, message and code. onRequestFinished passes that bundle on to
 * callDefaultRequestFinished, and errors raised by the SDK calls inside run() come back as bundles
 * rather than exceptions.
 */
package obbefen.com.textmagicmessenger.net.api;

import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ClientException;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.BaseListResource;
import com.obbefen.sdk.resource.instance.TMTemplate;
import com.obbefen.sdk.resource.instance.TMTemplateList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

/**
 * Holds only static entry points with no instance state; the tasks it creates share nothing but
 * the queue returned by QueueThread.getApiCallQueue().
 */
public class TemplateApi {

    /**
     * Queues a task that downloads the whole template list; the third type argument is Void
     * because the task reads no request data, only its own client.
     */
    public static void getTemplates(int serviceType, int id, RestClient restClient, TypicalServerCallback<List<TMTemplate>> callback) {
        AbstractBgTask<List<TMTemplate>, Object, Void> task = new AbstractBgTask<List<TMTemplate>, Object, Void>(restClient, serviceType, id, 500, callback) {
            @Override
            public void onRequestFinished(ResultBundle<List<TMTemplate>> result) {
               // Adds no handling of its own: the bundle goes to callDefaultRequestFinished as is,
               // the same pattern every method in this class follows.
               callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<List<TMTemplate>> run() {
                List<TMTemplate> resultList = new ArrayList<>();
                // Reads the client stored in the task rather than the method parameter of the same
                // name, which it shadows; a null client returns the generic-state bundle without
                // touching the network.
                RestClient restClient = getRestClient();
                if (restClient != null) {
                    BaseListResource<TMTemplate, RestClient> templateBaseListResource = new TMTemplateList(restClient);
                    try {
                        // Iterating the list resource yields the templates one by one; they are
                        // copied into resultList so the bundle carries a plain List.
                        for (TMTemplate template : templateBaseListResource) {
                            resultList.add(template);
                        }
                        // A null message with code 0 is the success form of the bundle, used by
                        // every success path in this class.
                        return new ResultBundle<>(resultList, null, 0);

                    } catch (ClientException e) {
                        Log.e(TemplateApi.class.getSimpleName(), "getTemplates", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TemplateApi.class.getSimpleName(), "getTemplates", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable error) {
                        Log.e(TemplateApi.class.getSimpleName(), "getTemplates", error);
                        return new ResultBundle<>(null, error.getMessage(), -1);
                    }
                } else {
                    return CommonApi.createBundleForGenericState();
                }
            }
        };

        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Queues a fetch of one template; templateId travels to run() as request data, which is why
     * the third type argument is Integer.
     */
    public static void getTemplate(int serviceType, int id, Integer templateId, RestClient restClient, TypicalServerCallback<TMTemplate> callback) {
        AbstractBgTask<TMTemplate, Object, Integer> task = new AbstractBgTask<TMTemplate, Object, Integer>(restClient, serviceType, id, 501, callback) {
            @Override
            public void onRequestFinished(ResultBundle<TMTemplate> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<TMTemplate> run() {
                RestClient restClient = getRestClient();
                Integer templateId = getRequestData();

                // A null client or a null templateId skips the request and yields the
                // generic-state bundle.
                if (restClient != null && templateId != null) {
                    TMTemplate template = new TMTemplate(restClient);
                    try {
                        // get() fills the new TMTemplate in place and reports success as a
                        // boolean; false becomes the undefined-error bundle, not an exception
                        // bundle.
                        if (template.get(templateId)) {
                            return new ResultBundle<>(template, null, 0);
                        } else {
                            return CommonApi.createBundleForUndefinedErrorState();
                        }
                    } catch (RestException e) {
                        Log.e(TemplateApi.class.getSimpleName(), "getTemplate", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (ResponseParsingException e) {
                        Log.e(TemplateApi.class.getSimpleName(), "getTemplate", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TemplateApi.class.getSimpleName(), "getTemplate", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable error) {
                        // Unlike the other methods here, a non-Exception Throwable yields the
                        // undefined-error bundle, so its message is not passed on.
                        Log.e(TemplateApi.class.getSimpleName(), "getTemplate", error);
                        return CommonApi.createBundleForUndefinedErrorState();
                    }

                } else {
                    return CommonApi.createBundleForGenericState();
                }
            }
        };
        // The id must be stored before the task is queued so that run() can read it through
        // getRequestData.
        task.setRequestData(templateId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes a single template by id without fetching it first.
     */
    public static void deleteTemplate(int serviceType, int id, Integer templateId, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Integer> task = new AbstractBgTask<Boolean, Object, Integer>(restClient, serviceType, id, 504, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                Integer templateId = getRequestData();

                if (restClient != null && templateId != null) {
                    TMTemplate template = new TMTemplate(restClient);
                    // Only the id is set on a fresh TMTemplate; that id is all delete() has to
                    // identify the record.
                    template.setId(templateId);
                    try {
                        return new ResultBundle<>(template.delete(), null, 0);
                    } catch (RestException e) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteTemplate", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteTemplate", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable error) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteTemplate", error);
                        // On a non-Exception Throwable the item is false rather than null, so a
                        // callback reading the Boolean sees a failed delete together with the
                        // message and code -1.
                        return new ResultBundle<>(false, error.getMessage(), -1);
                    }

                } else {
                    return CommonApi.createBundleForGenericState();
                }
            }
        };
        task.setRequestData(templateId);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes several templates through one deleteRecords call on the list resource, with the id
     * list as request data.
     */
    public static void deleteTemplates(int serviceType, int id, List<Integer> templateIds, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, List<Integer>> task = new AbstractBgTask<Boolean, Object, List<Integer>>(restClient, serviceType, id, 502, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                List<Integer> templateIds = getRequestData();

                // A null or empty id list is treated like a missing client: the generic-state
                // bundle is returned and deleteRecords is never called, so an empty list makes no
                // request.
                if (restClient != null && templateIds != null && templateIds.size() > 0) {
                    BaseListResource<TMTemplate, RestClient> templateBaseListResource = new TMTemplateList(restClient);
                    try {
                        return new ResultBundle<>(templateBaseListResource.deleteRecords(templateIds), null, 0);
                    } catch (RestException e) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteTemplates", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteTemplates", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable error) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteTemplates", error);
                        return new ResultBundle<>(false, error.getMessage(), -1);
                    }

                } else {
                    return CommonApi.createBundleForGenericState();
                }
            }
        };
        task.setRequestData(templateIds);
        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Deletes all templates through deleteAllRecords; like getTemplates it needs no request data.
     */
    public static void deleteAllTemplates(int serviceType, int id, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, Void> task = new AbstractBgTask<Boolean, Object, Void>(restClient, serviceType, id, 503, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();

                if (restClient != null) {
                    BaseListResource<TMTemplate, RestClient> templateBaseListResource = new TMTemplateList(restClient);
                    try {
                        return new ResultBundle<>(templateBaseListResource.deleteAllRecords(), null, 0);

                    } catch (RestException e) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteAllTemplates", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteAllTemplates", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable error) {
                        Log.e(TemplateApi.class.getSimpleName(), "deleteAllTemplates", error);
                        return new ResultBundle<>(false, error.getMessage(), -1);
                    }
                } else {
                    return CommonApi.createBundleForGenericState();
                }
            }
        };

        QueueThread.getApiCallQueue().addTask(task);
    }

    /**
     * Sends the given template to the server with createOrUpdate; the template object itself is
     * the request data.
     */
    public static void createOrUpdateTemplate(int serviceType, int id, TMTemplate template, RestClient restClient, TypicalServerCallback<Boolean> callback) {
        AbstractBgTask<Boolean, Object, TMTemplate> task = new AbstractBgTask<Boolean, Object, TMTemplate>(restClient, serviceType, id, 505, callback) {
            @Override
            public void onRequestFinished(ResultBundle<Boolean> result) {
                callDefaultRequestFinished(result);
            }

            @Override
            public ResultBundle<Boolean> run() {
                RestClient restClient = getRestClient();
                TMTemplate template = getRequestData();

                if (restClient != null && template != null) {
                    // The task's client is attached to the template before the call, replacing any
                    // client it held, because createOrUpdate works through the template's own
                    // client.
                    template.setRestClient(restClient);
                    try {
                        return new ResultBundle<>(template.createOrUpdate(), null, 0);
                    } catch (RestException e) {
                        Log.e(TemplateApi.class.getSimpleName(), "createOrUpdateTemplate", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Exception e) {
                        Log.e(TemplateApi.class.getSimpleName(), "createOrUpdateTemplate", e);
                        return CommonApi.createBundleFromException(e);
                    } catch (Throwable error) {
                        Log.e(TemplateApi.class.getSimpleName(), "createOrUpdateTemplate", error);
                        return new ResultBundle<>(false, error.getMessage(), -1);
                    }

                } else {
                    return CommonApi.createBundleForGenericState();
                }
            }
        };
        task.setRequestData(template);
        QueueThread.getApiCallQueue().addTask(task);

    }
}
