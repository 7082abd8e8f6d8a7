/*
 * Builds objects for MainActivity on demand. For the factory, each repository is looked up from
 * AppServices with the activity as context, then wrapped in use-case objects, and all of them are
 * passed positionally to MainViewModelFactory.
 */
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
        // Arity 0 matches Function0, whose invoke takes no arguments.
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
                // The drawer's navigation handler gets the same activity, with handler kind 0.
                return new DrawerAdapter(new DrawerNavigationHandler(mainActivity, 0));
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                // Each lookup receives the activity as its context, and whether instances are
                // shared across calls is up to AppServices.
                PreferenceKeys preferencesRepository = AppServices.getPreferencesRepository(mainActivity);
                UserRepository userRepository = AppServices.getUserRepository(mainActivity);
                FieldsRepository fieldsRepository = AppServices.getFieldsRepository(mainActivity);
                TokenRepository tokenRepository = AppServices.getTokenRepository(mainActivity);
                ChatOperations chatOperations = AppServices.getChatOperations(mainActivity);
                AppDatabase database = AppServices.getDatabase(mainActivity);
                // Several instances share one source and differ only in the int argument: three
                // SwitchingSource on userRepository (4, 0, 2) and two BatchRunner on chatOperations
                // (0, 1).
                SwitchingSource switchingSource = new SwitchingSource(userRepository, 4);
                BatchRunner batchRunner = new BatchRunner(chatOperations, 0);
                SourceWithDispatcherCopy sourceWithDispatcherCopy = new SourceWithDispatcherCopy(tokenRepository);
                SendMessageUseCase sendMessageUseCase = new SendMessageUseCase(fieldsRepository);
                // userRepository feeds this use case as well as the three SwitchingSource objects,
                // and it is also passed unwrapped to the factory.
                UploadAvatarUseCase uploadAvatarUseCase = new UploadAvatarUseCase(userRepository, 1);
                SwitchingSource switchingSource2 = new SwitchingSource(userRepository, 0);
                BatchRunner batchRunner2 = new BatchRunner(chatOperations, 1);
                SwitchingSource switchingSource3 = new SwitchingSource(userRepository, 2);
                // The constructor is positional, and three arguments share the SwitchingSource
                // type and two share BatchRunner. Swapping two of the same type would still
                // compile but would wire the wrong instance.
                return new MainViewModelFactory(preferencesRepository, userRepository, chatOperations, database, switchingSource, batchRunner, sourceWithDispatcherCopy, sendMessageUseCase, uploadAvatarUseCase, switchingSource2, batchRunner2, switchingSource3);
        }
    }
}
