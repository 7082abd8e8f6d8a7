/*
 * Builds MessageInputViewModel instances. forFragment takes repositories from AppServices for the
 * given context and wraps them in use-case objects. It then asks a ViewModelProvider scoped to the
 * host fragment for the view model, so repeated calls with the same host return the same instance.
 * create hands the seven stored dependencies to the view model constructor in the order it takes
 * them.
 */
package app.message_input.internal;

import app.data.FieldsRepository;
import app.data.TemplateRepository;
import app.swipe.MultiCallback;
import app.usecase.KindedSource;
import app.usecase.SourceDispatcher;
import app.work.store.SendMessageUseCase;
import app.work.store.RepositoryUseCase;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class MessageInputViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final SendMessageUseCase sessionStore;
    public final RepositoryUseCase recipientStore;
    public final TemplateRepository settingsStore;
    public final SourceDispatcher templateStore;
    public final MultiCallback preferences;
    public final KindedSource contactStore;
    public final FieldsRepository timezoneStore;

    public MessageInputViewModelFactory(SendMessageUseCase sessionStore, RepositoryUseCase recipientStore,
                                        TemplateRepository settingsStore, SourceDispatcher templateStore,
                                        MultiCallback preferences, KindedSource contactStore,
                                        FieldsRepository timezoneStore) {
        this.sessionStore = sessionStore;
        this.recipientStore = recipientStore;
        this.settingsStore = settingsStore;
        this.templateStore = templateStore;
        this.preferences = preferences;
        this.contactStore = contactStore;
        this.timezoneStore = timezoneStore;
    }

    /**
     * The composer's view model, one per hosting screen (the chat or the new message): the
     * MessageInputFragment inside and its host get the same instance.
     */
    public static MessageInputViewModel forFragment(android.content.Context context, androidx.fragment.app.Fragment host) {
        app.data.MessageRepository messages = app.auth2.AppServices.getMessageRepository(context);
        // One MessageRepository backs three of the use cases. A new factory is made on every call,
        // but the provider only uses it when the host has no instance yet.
        MessageInputViewModelFactory factory = new MessageInputViewModelFactory(new SendMessageUseCase(messages), new RepositoryUseCase(messages),
                app.auth2.AppServices.getTemplateRepository(context), new SourceDispatcher(messages, 0),
                new MultiCallback(app.auth2.AppServices.getUserRepository(context)),
                new KindedSource(app.auth2.AppServices.getScheduledMessageRepository(context), 0), app.auth2.AppServices.getFieldsRepository(context));
        return new ViewModelProvider(host, factory).get(MessageInputViewModel.class);
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Accepts MessageInputViewModel or any supertype of it, such as ViewModel. Any other class
        // throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(MessageInputViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // The order here differs from this factory's own constructor and must match
        // MessageInputViewModel's parameter list.
        return new MessageInputViewModel(timezoneStore, settingsStore, preferences,
                templateStore, recipientStore, contactStore, sessionStore);
    }
}
