package app.startup;

import app.auth.UploadAvatarUseCase;
import app.auth2.AppServices;
import app.data.PreferenceKeys;
import app.data.ChatOperations;
import app.data.FieldsRepository;
import app.data.TokenRepository;
import app.data.UserRepository;
import app.dispatch2.BatchRunner;
import app.usecase.SourceWithDispatcherCopy;
import app.usecase.SwitchingSource;
import app.work.store.SendMessageUseCase;
import com.obbefen.app.MainActivity;
import com.obbefen.app.core.db.AppDatabase;

/**
 * Supplier whose result depends on kind: 0 builds the DrawerAdapter, and any other value
 * builds a MainViewModelFactory wired from AppServices for this activity.
 */
public final class MainActivitySupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivitySupplier(MainActivity mainActivity, int i) {
        super(0);
        kind = i;
        activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = kind;
        MainActivity mainActivity = activity;
        switch (i) {
            case 0:
                return new DrawerAdapter(new DrawerNavigationHandler(mainActivity, 0));
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                PreferenceKeys preferencesRepository = AppServices.getPreferencesRepository(mainActivity);
                UserRepository chatRepository = AppServices.getUserRepository(mainActivity);
                FieldsRepository contactRepository = AppServices.getFieldsRepository(mainActivity);
                TokenRepository tokenRepository = AppServices.getTokenRepository(mainActivity);
                ChatOperations syncManager = AppServices.getChatOperations(mainActivity);
                AppDatabase database = AppServices.getDatabase(mainActivity);
                // Several instances share one source and differ only in the int argument: three
                // SwitchingSource on chatRepository (4, 0, 2) and two BatchRunner on syncManager
                // (0, 1).
                SwitchingSource switchingSource = new SwitchingSource(chatRepository, 4);
                BatchRunner batchRunner = new BatchRunner(syncManager, 0);
                SourceWithDispatcherCopy sourceWithDispatcherCopy = new SourceWithDispatcherCopy(tokenRepository);
                SendMessageUseCase sendMessageUseCase = new SendMessageUseCase(contactRepository);
                UploadAvatarUseCase uploadAvatarUseCase = new UploadAvatarUseCase(chatRepository, 1);
                SwitchingSource switchingSource2 = new SwitchingSource(chatRepository, 0);
                BatchRunner batchRunner2 = new BatchRunner(syncManager, 1);
                SwitchingSource switchingSource3 = new SwitchingSource(chatRepository, 2);
                // Arguments are positional, so swapping two of the same type still compiles but
                // wires them wrongly. The use cases are created anew on every call.
                return new MainViewModelFactory(preferencesRepository, chatRepository, syncManager, database, switchingSource, batchRunner, sourceWithDispatcherCopy, sendMessageUseCase, uploadAvatarUseCase, switchingSource2, batchRunner2, switchingSource3);
        }
    }
}
