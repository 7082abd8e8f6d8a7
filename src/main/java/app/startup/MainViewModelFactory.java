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
 * Builds MainViewModel only. Field names do not describe their types. The factory just forwards
 * the twelve constructor arguments in the order received.
 */
public final class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final UserRepository accountRepository;
    public final ChatOperations analytics;
    public final SwitchingSource contactDao;
    public final AppDatabase dataSource;
    public final SendMessageUseCase database;
    public final BatchRunner listDao;
    public final SwitchingSource messageSender;
    public final PreferenceKeys noteDao;
    public final SourceWithDispatcherCopy preferences;
    public final SwitchingSource sessionStore;
    public final BatchRunner settingsRepository;
    public final UploadAvatarUseCase templateRepository;

    public MainViewModelFactory(PreferenceKeys preferenceKeys, UserRepository userRepository, ChatOperations chatOperations, AppDatabase appDatabase, SwitchingSource switchingSource, BatchRunner batchRunner, SourceWithDispatcherCopy sourceWithDispatcherCopy, SendMessageUseCase sendMessageUseCase, UploadAvatarUseCase uploadAvatarUseCase, SwitchingSource switchingSource2, BatchRunner batchRunner2, SwitchingSource switchingSource3) {
        this.noteDao = preferenceKeys;
        this.accountRepository = userRepository;
        this.analytics = chatOperations;
        this.dataSource = appDatabase;
        this.contactDao = switchingSource;
        this.listDao = batchRunner;
        this.preferences = sourceWithDispatcherCopy;
        this.database = sendMessageUseCase;
        this.templateRepository = uploadAvatarUseCase;
        this.messageSender = switchingSource2;
        this.settingsRepository = batchRunner2;
        this.sessionStore = switchingSource3;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom also accepts supertypes of MainViewModel, such as ViewModel itself. Any
        // other class throws IllegalArgumentException.
        if (cls.isAssignableFrom(MainViewModel.class)) {
            // Argument order follows the constructor parameter order, and MainViewModel must take
            // them in that same order. Adding a dependency means changing the fields, the
            // constructor and this call together.
            MainViewModel mainViewModel = new MainViewModel(this.noteDao, this.accountRepository, this.analytics, this.dataSource, this.contactDao, this.listDao, this.preferences, this.database, this.templateRepository, this.messageSender, this.settingsRepository, this.sessionStore);
            return (T) mainViewModel;
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
