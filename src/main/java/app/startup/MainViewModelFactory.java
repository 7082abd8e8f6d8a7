/*
 * Holds the dependencies of MainViewModel so that a ViewModelProvider can construct it later;
 * create hands the same captured objects to every instance it builds.
 */
package app.startup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.ChatOperations;
import app.data.PreferenceKeys;
import app.data.UserRepository;
import app.auth.UploadAvatarUseCase;
import app.usecase.SourceWithDispatcherCopy;
import app.usecase.SwitchingSource;
import app.dispatch2.BatchRunner;
import app.work.store.SendMessageUseCase;

import com.obbefen.app.core.db.AppDatabase;

/**
 * Builds MainViewModel only. The factory just forwards the twelve constructor arguments in the
 * order received.
 */
public final class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final UserRepository userRepository;
    public final ChatOperations chatOperations;
    public final SwitchingSource authUserSource;
    public final AppDatabase database;
    /**
     * Stores the SendMessageUseCase argument, which is the eighth value passed to MainViewModel.
     */
    public final SendMessageUseCase countryRepository;
    public final BatchRunner markReadRunner;
    public final SwitchingSource userSource;
    public final PreferenceKeys preferences;
    public final SourceWithDispatcherCopy tokenSource;
    public final SwitchingSource sessionSource;
    public final BatchRunner settingsRunner;
    public final UploadAvatarUseCase avatarUploader;

    /**
     * Three SwitchingSource parameters and two BatchRunner parameters share types, so only
     * position tells them apart. The SwitchingSources become authUserSource, userSource and
     * sessionSource in that order, and the BatchRunners become markReadRunner then settingsRunner.
     * Swapping two of them still compiles without error.
     */
    public MainViewModelFactory(PreferenceKeys preferenceKeys, UserRepository userRepository, ChatOperations chatOperations, AppDatabase appDatabase, SwitchingSource switchingSource, BatchRunner batchRunner, SourceWithDispatcherCopy sourceWithDispatcherCopy, SendMessageUseCase sendMessageUseCase, UploadAvatarUseCase uploadAvatarUseCase, SwitchingSource switchingSource2, BatchRunner batchRunner2, SwitchingSource switchingSource3) {
        this.preferences = preferenceKeys;
        this.userRepository = userRepository;
        this.chatOperations = chatOperations;
        this.database = appDatabase;
        this.authUserSource = switchingSource;
        this.markReadRunner = batchRunner;
        this.tokenSource = sourceWithDispatcherCopy;
        this.countryRepository = sendMessageUseCase;
        this.avatarUploader = uploadAvatarUseCase;
        this.userSource = switchingSource2;
        this.settingsRunner = batchRunner2;
        this.sessionSource = switchingSource3;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom also accepts any supertype of MainViewModel, such as ViewModel itself,
        // so that request still receives a MainViewModel.
        if (cls.isAssignableFrom(MainViewModel.class)) {
            // Builds a new instance on every call; reuse across configuration changes comes from
            // the ViewModelProvider's store, not from this factory.
            MainViewModel mainViewModel = new MainViewModel(this.preferences, this.userRepository, this.chatOperations, this.database, this.authUserSource, this.markReadRunner, this.tokenSource, this.countryRepository, this.avatarUploader, this.userSource, this.settingsRunner, this.sessionSource);
            return (T) mainViewModel;
        }
        // Any other class, including an unrelated ViewModel subclass, fails here instead of
        // falling back to no-argument construction.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
