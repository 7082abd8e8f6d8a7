/*
 * Holds process-wide singletons and builds each one on first request: every getter checks its
 * static field, builds the object when the field is null, stores it and returns it. Most
 * repositories are built from the shared AuthApi from getApi and the Room database from
 * getDatabase, so asking for any of them first creates the HTTP stack and the database as a side
 * effect. One Preferences DataStore, reached through the dataStore delegate with the property
 * reference held in $$delegatedProperties, backs AuthRepository, PreferenceKeys and
 * TokenRepository. Callers may pass any Context, because the database and the DataStore are tied
 * to the application context.
 */
package app.auth2;

import app.api.ApiConfig;
import app.api.AuthApi;
import app.api.UserAgentInterceptor;
import app.data.AuthRepository;
import app.data.CacheDatabaseHolder;
import app.data.ChatOperations;
import app.data.ContactListRepository;
import app.data.ContactRepository;
import app.data.FieldsRepository;
import app.data.MessageCleanupRepository;
import app.data.MessageRepository;
import app.data.PreferenceKeys;
import app.data.ReadFlagsFetcher;
import app.data.ScheduledMessageRepository;
import app.data.TemplateRepository;
import app.data.TokenRepository;
import app.data.UserRepository;
import app.util.ContextUtils;
import app.work.store.SendMessageUseCase;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.obbefen.app.core.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import kotlinx.serialization.json.Json;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily created application-wide singletons.
 */
public final class AppServices {
    /**
     * Shared by getApi and getUserRepository; whichever of them runs first creates it from the
     * DataStore, and the other reuses it.
     */
    public static AuthRepository authRepository;
    public static AuthApi api;
    public static PreferenceKeys preferenceKeys;
    public static AppDatabase database;
    public static SendMessageUseCase sendMessageUseCase;
    public static TemplateRepository templateRepository;
    public static ChatOperations chatOperations;
    public static UserRepository userRepository;
    public static ScheduledMessageRepository scheduledMessageRepository;
    public static ContactListRepository contactListRepository;
    public static MessageCleanupRepository messageCleanupRepository;
    public static app.notifications.DataExportRepository dataExportRepository;
    public static CacheDatabaseHolder cacheDatabaseHolder;
    public static MessageRepository messageRepository;
    public static FieldsRepository fieldsRepository;
    public static ContactRepository contactRepository;
    public static ReadFlagsFetcher readFlagsFetcher;
    public static TokenRepository tokenRepository;
    public static ReadFlagsFetcher readFlagsFetcherCopy;
    /**
     * Holds the single property reference that the DataStore delegate's getValue expects; each
     * getter that reads the store passes element 0.
     */
    public static final KProperty[] $$delegatedProperties;
    public static final AppServices INSTANCE;
    /**
     * Kotlin's lazy with only an initializer is synchronized, so the Json settings from
     * SettingsDefaults are built once, on the first getSettings call.
     */
    public static final Lazy settings$delegate;
    /**
     * Each getter goes through this delegate, so all the preference-backed repositories share one
     * store for the process.
     */
    public static final ReadOnlyProperty<Context, DataStore<Preferences>> dataStore;

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl property = new MutablePropertyReference1Impl(AppServices.class, "myDataStore",
                "getMyDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        properties[0] = Reflection.mutableProperty1(property);
        $$delegatedProperties = properties;
        // INSTANCE is created after $$delegatedProperties, so the property array is already filled
        // when anything reads it.
        INSTANCE = new AppServices();
        settings$delegate = LazyKt.lazy(SettingsDefaults.INSTANCE);
        // Only the file name "tm_data_store" is chosen; no corruption handler, no migrations and the
        // IO scope are the delegate's defaults.
        dataStore = PreferenceDataStoreDelegateKt.preferencesDataStore("tm_data_store", null, context -> kotlin.collections.CollectionsKt.emptyList(), kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))));
    }

    /**
     * Builds the Retrofit AuthApi once and caches it in api. The OkHttp client gets 60-second
     * connect and call timeouts and retries on connection failure. OkHttp runs application
     * interceptors in the order they were added, so the error-message interceptor sees each
     * request first and its response last, outside the auth header and user agent interceptors.
     */
    public static AuthApi getApi(Context context) {
        AuthApi authApi = api;
        if (authApi == null) {
            // The auth header interceptor needs an AuthRepository, so one is created here if no
            // earlier getter made it.
            AuthRepository authRepository = AppServices.authRepository;
            if (authRepository == null) {
                KProperty property = $$delegatedProperties[0];
                DataStore<Preferences> store = dataStore.getValue(context, property);
                authRepository = new AuthRepository(store);
                AppServices.authRepository = authRepository;
            }
            String userAgent = ContextUtils.getUserAgent(context);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(60, unit);
            clientBuilder.callTimeout(60, unit);
            clientBuilder.retryOnConnectionFailure(true);
            ErrorMessageInterceptor errorMessageInterceptor = new ErrorMessageInterceptor();
            List interceptors = clientBuilder.interceptors();
            interceptors.add(errorMessageInterceptor);
            interceptors.add(new AuthHeaderInterceptor(authRepository));
            interceptors.add(new UserAgentInterceptor());
            ArrayList<Converter.Factory> converterFactories = new ArrayList<>();
            // The base URL comes from the app.api.url system property, with a fixed default;
            // HttpUrl.get throws IllegalArgumentException if the value is malformed.
            HttpUrl baseUrl = HttpUrl.get(System.getProperty("app.api.url", "https://api.example/"));
            List pathSegments = baseUrl.pathSegments();
            // A path ending in / has an empty last segment: /v1/ gives segments v1 and an empty
            // string and passes, while /v1 gives only v1 and is rejected before any client is
            // built.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                String message = "baseUrl must end in /: " + baseUrl;
                throw new IllegalArgumentException(message);
            }
            OkHttpClient client = clientBuilder.build();
            // Order matters: OptionalAdapterFactory is added ahead of Gson, so it is asked first
            // for each response type and then passes the body to the next converter, which is
            // Gson.
            converterFactories.add(new OptionalAdapterFactory());
            Gson gson = new Gson();
            converterFactories.add(GsonConverterFactory.create(gson));
            // Retrofit puts its built-in converters before these and the Optional converter after
            // them, and checks the interface when the service is created.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(client).baseUrl(baseUrl);
            for (Converter.Factory factory : converterFactories) {
                retrofitBuilder.addConverterFactory(factory);
            }
            Retrofit retrofit = retrofitBuilder.build();
            Object service = retrofit.create(AuthApi.class);
            // The user agent is published to ApiConfig.appVersion only after the service is
            // created, so if a step above throws, the field is left unchanged.
            ApiConfig.appVersion = userAgent;
            authApi = (AuthApi) service;
            api = authApi;
        }
        return authApi;
    }

    /**
     * Room is given the application context, so the cached database does not keep an Activity
     * alive. With destructive fallback on both upgrade and downgrade, a schema version change that
     * has no migration drops and recreates the tables, losing stored data, instead of throwing.
     */
    public static AppDatabase getDatabase(Context context) {
        AppDatabase appDatabase = database;
        if (appDatabase == null) {
            Context applicationContext = context.getApplicationContext();
            RoomDatabase.Builder builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "obbefen_db2");
            builder.fallbackToDestructiveMigration();
            builder.fallbackToDestructiveMigrationOnDowngrade();
            appDatabase = (AppDatabase) builder.build();
            database = appDatabase;
        }
        return appDatabase;
    }

    /**
     * Uses the same AuthRepository as the auth header interceptor, so the repository and outgoing
     * requests read login state from one object.
     */
    public static UserRepository getUserRepository(Context context) {
        UserRepository repository = userRepository;
        if (repository == null) {
            AuthApi authApi = getApi(context);
            AuthRepository authRepository = AppServices.authRepository;
            if (authRepository == null) {
                KProperty property = $$delegatedProperties[0];
                DataStore<Preferences> store = dataStore.getValue(context, property);
                authRepository = new AuthRepository(store);
                AppServices.authRepository = authRepository;
            }
            AppDatabase appDatabase = getDatabase(context);
            repository = new UserRepository(authApi, authRepository, appDatabase);
            userRepository = repository;
        }
        return repository;
    }

    /**
     * Needs the API, the database and PreferenceKeys; calling it creates whichever of those has
     * not yet been built.
     */
    public static ChatOperations getChatOperations(Context context) {
        ChatOperations operations = chatOperations;
        if (operations == null) {
            operations = new ChatOperations(getApi(context), getDatabase(context), getPreferencesRepository(context));
            chatOperations = operations;
        }
        return operations;
    }

    /**
     * Same pattern as the other repository getters: built once from the shared API and database,
     * then cached.
     */
    public static ContactRepository getContactRepository(Context context) {
        ContactRepository repository = contactRepository;
        if (repository == null) {
            repository = new ContactRepository(getApi(context), getDatabase(context));
            contactRepository = repository;
        }
        return repository;
    }

    public static ContactListRepository getContactListRepository(Context context) {
        ContactListRepository repository = contactListRepository;
        if (repository == null) {
            repository = new ContactListRepository(getApi(context), getDatabase(context));
            contactListRepository = repository;
        }
        return repository;
    }

    public static FieldsRepository getFieldsRepository(Context context) {
        FieldsRepository repository = fieldsRepository;
        if (repository == null) {
            repository = new FieldsRepository(getApi(context), getDatabase(context));
            fieldsRepository = repository;
        }
        return repository;
    }

    public static TemplateRepository getTemplateRepository(Context context) {
        TemplateRepository repository = templateRepository;
        if (repository == null) {
            repository = new TemplateRepository(getApi(context), getDatabase(context));
            templateRepository = repository;
        }
        return repository;
    }

    /**
     * The first call runs the SettingsDefaults initializer; every later call returns the same Json
     * instance.
     */
    public static Json getSettings() {
        return (Json) settings$delegate.getValue();
    }

    /**
     * Wraps the same DataStore as AuthRepository and TokenRepository, so all three read and write
     * one preferences file.
     */
    public static PreferenceKeys getPreferencesRepository(Context context) {
        PreferenceKeys keys = preferenceKeys;
        if (keys == null) {
            KProperty property = $$delegatedProperties[0];
            DataStore<Preferences> store = dataStore.getValue(context, property);
            keys = new PreferenceKeys(store);
            preferenceKeys = keys;
        }
        return keys;
    }

    /**
     * Receives the API and the DataStore itself, not AuthRepository.
     */
    public static TokenRepository getTokenRepository(Context context) {
        TokenRepository repository = tokenRepository;
        if (repository == null) {
            AuthApi authApi = getApi(context);
            KProperty property = $$delegatedProperties[0];
            DataStore<Preferences> store = dataStore.getValue(context, property);
            repository = new TokenRepository(authApi, store);
            tokenRepository = repository;
        }
        return repository;
    }

    public static MessageRepository getMessageRepository(Context context) {
        MessageRepository repository = messageRepository;
        if (repository == null) {
            repository = new MessageRepository(getApi(context), getDatabase(context));
            messageRepository = repository;
        }
        return repository;
    }

    public static MessageCleanupRepository getMessageCleanupRepository(Context context) {
        MessageCleanupRepository repository = messageCleanupRepository;
        if (repository == null) {
            repository = new MessageCleanupRepository(getApi(context), getDatabase(context));
            messageCleanupRepository = repository;
        }
        return repository;
    }

    public static ScheduledMessageRepository getScheduledMessageRepository(Context context) {
        ScheduledMessageRepository repository = scheduledMessageRepository;
        if (repository == null) {
            repository = new ScheduledMessageRepository(getApi(context), getDatabase(context));
            scheduledMessageRepository = repository;
        }
        return repository;
    }
}
