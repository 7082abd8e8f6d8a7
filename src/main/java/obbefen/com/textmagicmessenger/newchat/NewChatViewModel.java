/*
 * Holds the state for starting a new chat: a search query that drives recipient lookup, and an
 * ordered set of chosen recipients. Each query set through findContacts is switched into a lookup.
 * An empty query completes with an empty list on a background executor; any other query first
 * publishes LOADING and then asks the contact repository. A result is published only if its query
 * is still the current one, so late answers for older queries are dropped. Chosen recipients live
 * in a LinkedHashMap keyed by entity id, whose insertion order lets the last added one be removed.
 */
package obbefen.com.textmagicmessenger.newchat;

import android.text.TextUtils;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.ContactAutoComplete;
import obbefen.com.textmagicmessenger.core.entity.Result;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.core.util.MyExecutors;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class NewChatViewModel extends ViewModel {

    private static final String TAG = "NewChatViewModel";

    /**
     * Input of the switchMap below; the lookup runs only while something observes recipients.
     */
    private final MutableLiveData<String> _query = new MutableLiveData<>();
    /**
     * Every query returns the same _recipients instance, so switchMap keeps one source and new
     * values arrive only through the callbacks' posts.
     */
    public final LiveData<Result<List<TMNewChatRecipient>>> recipients;
    private final MutableLiveData<Result<List<TMNewChatRecipient>>> _recipients = new MutableLiveData<>();

    /**
     * Starts with an empty map so getValue is non-null. The add and remove methods change this map
     * in place and then call setValue only to notify observers.
     */
    private final MutableLiveData<Map<Integer, TMNewChatRecipient>> _selectedRecipients = new MutableLiveData<>(new LinkedHashMap<>());
    public final LiveData<Map<Integer, TMNewChatRecipient>> selectedRecipients = _selectedRecipients;

    public NewChatViewModel(final AuthRepository authRepository,
                            final ContactRepository contactRepository,
                            final Executor executor) {
        // The token is read once here, so every query made by this instance uses the same token
        // and username.
        final AuthToken authToken = AppUtil.getAuthTokenHack(authRepository);
        recipients = Transformations.switchMap(_query, new Function1<String, LiveData<Result<List<TMNewChatRecipient>>>>() {
            @Override
            public LiveData<Result<List<TMNewChatRecipient>>> invoke(final String query) {
                ListenableFuture<List<ContactAutoComplete>> future;
                // An empty query skips the repository and completes with an empty list, so
                // onSuccess publishes SUCCESS with no items and clears earlier results without a
                // LOADING step.
                if (TextUtils.isEmpty(query)) {
                    future = MyExecutors.listeningExecutorService().submit(new Callable<List<ContactAutoComplete>>() {
                        @Override
                        public List<ContactAutoComplete> call() throws Exception {
                            return new ArrayList<>();
                        }
                    });
                } else {
                    // setValue is synchronous and requires the main thread, where switchMap calls
                    // invoke, so observers see LOADING before the request starts.
                    _recipients.setValue(new Result<>(null, Result.Status.LOADING));
                    future = contactRepository.findContacts(authToken.token, authToken.username, query);
                }
                final FutureCallback<List<ContactAutoComplete>> callback = new FutureCallback<List<ContactAutoComplete>>() {
                    @Override
                    public void onSuccess(List<ContactAutoComplete> result) {
                        // Drops stale results: after typing "jo" then "joh", a late answer for
                        // "jo" is ignored because _query now holds "joh". Objects.equals also
                        // matches a null query.
                        if (Objects.equals(query, _query.getValue())) {
                            final List<TMNewChatRecipient> recipients = ContactAutoComplete.toRecipientList(result);
                            for(TMNewChatRecipient recipient : recipients) {
                                if(recipient.getEntityType() == EntityType.List) {
                                    //getLabel is just number of users, parse to setRecipientsCount
                                    recipient.setRecipientsCount(Integer.parseInt(recipient.getLabel()));
                                }
                            }
                            // postValue is used because the callback runs on the injected
                            // executor, which may not be the main thread.
                            _recipients.postValue(new Result<>(recipients, Result.Status.SUCCESS));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (Objects.equals(query, _query.getValue())) {
                            _recipients.postValue(new Result<>(null, Result.Status.ERROR, t));
                        }
                    }
                };
                // The executor passed to the constructor decides which thread runs onSuccess and
                // onFailure.
                Futures.addCallback(future, callback, executor);
                return _recipients;
            }
        });
    }

    /**
     * A recipient whose entity id is already present is ignored, so the first one added is kept.
     * setValue runs even then, so observers are notified on every call.
     */
    public void addRecipient(TMNewChatRecipient recipient) {
        final Map<Integer, TMNewChatRecipient> recipients = _selectedRecipients.getValue();
        if (!recipients.containsKey(recipient.getEntityId())) {
            recipients.put(recipient.getEntityId(), recipient);
        }
        _selectedRecipients.setValue(recipients);
    }

    /**
     * Setting _query triggers the switchMap lookup above; it uses setValue, so call it on the main
     * thread.
     */
    public void findContacts(final String query) {
        _query.setValue(query);
    }

    /**
     * Returns the stored map itself, not a copy, so changing it alters the selection without
     * notifying observers.
     */
    public Map<Integer, TMNewChatRecipient> getSelectedRecipients() {
        return Objects.requireNonNull(_selectedRecipients.getValue());
    }

    /**
     * Returns a new list in insertion order, so changing it leaves the selection untouched.
     */
    public List<TMNewChatRecipient> getSelectedRecipientsAsList() {
        return new ArrayList<>(Objects.requireNonNull(_selectedRecipients.getValue()).values());
    }

    /**
     * Removes the most recently inserted entry: for ids added as 5, 9, 2 the key array is [5, 9,
     * 2] and id 2 is removed. An empty selection is left unchanged.
     */
    public void removeLastRecipient() {
        final Map<Integer, TMNewChatRecipient> recipients = _selectedRecipients.getValue();
        if (Objects.requireNonNull(recipients).size() > 0) {
            final TMNewChatRecipient recipient = recipients.get(
                    recipients.keySet().toArray(new Integer[0])[recipients.size() - 1]);
            removeRecipient(Objects.requireNonNull(recipient));
        }
    }

    /**
     * Removes by entity id; an absent id changes nothing but still notifies observers.
     */
    public void removeRecipient(TMNewChatRecipient recipient) {
        final Map<Integer, TMNewChatRecipient> recipients = _selectedRecipients.getValue();
        Objects.requireNonNull(recipients).remove(recipient.getEntityId());
        _selectedRecipients.setValue(recipients);
    }

    /**
     * Replaces the selection with a new map. A repeated entity id keeps its first position but
     * takes the later recipient object.
     */
    public void setSelectedRecipients(List<TMNewChatRecipient> recipients) {
        final Map<Integer, TMNewChatRecipient> map = new LinkedHashMap<>();
        for (TMNewChatRecipient recipient : recipients) {
            map.put(recipient.getEntityId(), recipient);
        }
        _selectedRecipients.setValue(map);
    }
}
