/*
 * Hands out the app's shared services and repositories. Each one-argument repository getter passes
 * a newly built ApiService and the MyExecutors singleton to its longer overload. That overload
 * adds the AppDatabase, plus PrefStorage for AuthRepository, all taken from their getInstance
 * methods. Callers that already hold an ApiService or executors can call the overloads directly.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.content.Context;

import com.google.gson.Gson;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.core.api.ApiService;
import obbefen.com.textmagicmessenger.core.db.AppDatabase;
import obbefen.com.textmagicmessenger.core.db.PrefStorage;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ChatRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.guava.GuavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class InjectorUtils {

	private InjectorUtils() {
	}

	public static AppDatabase getAppDatabase(Context c) {
		return AppDatabase.getInstance(c);
	}

	public static AuthRepository getAuthRepository(Context c) {
		// getApiService runs on every call here and builds a new OkHttpClient and Retrofit each
		// time, whether or not AuthRepository.getInstance goes on to use them.
		return getAuthRepository(c, getApiService(), getExecutors());
	}

	public static AuthRepository getAuthRepository(Context c, ApiService apiService, MyExecutors e) {
		return AuthRepository.getInstance(apiService, getAppDatabase(c), getPrefStorage(c), e);
	}

	public static ChatRepository getChatRepository(Context c) {
		return getChatRepository(c, getApiService(), getExecutors());
	}

	public static ChatRepository getChatRepository(Context c, ApiService apiService, MyExecutors e) {
		return ChatRepository.getInstance(apiService, getAppDatabase(c), e);
	}

	public static ContactRepository getContactRepository(Context c) {
		return getContactRepository(c, getApiService(), getExecutors());
	}

	public static ContactRepository getContactRepository(Context c, ApiService apiService, MyExecutors e) {
		return ContactRepository.getInstance(apiService, getAppDatabase(c), e);
	}

	public static MyExecutors getExecutors() {
		return MyExecutors.getInstance();
	}

	public static PrefStorage getPrefStorage(Context c) {
		return PrefStorage.getInstance(c);
	}

	public static TemplateRepository getTemplateRepository(Context c) {
		return getTemplateRepository(c, getApiService(), getExecutors());
	}

	public static TemplateRepository getTemplateRepository(Context c, ApiService apiService, MyExecutors e) {
		return TemplateRepository.getInstance(apiService, getAppDatabase(c), e);
	}

	/**
	 * Builds an ApiService backed by Retrofit. Its client passes every response through
	 * ErrorInterceptor, its bodies are converted with Gson, and its methods may return Guava
	 * ListenableFuture through GuavaCallAdapterFactory.
	 */
	private static ApiService getApiService() {
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		ErrorInterceptor interceptor = new ErrorInterceptor();
		// ErrorInterceptor must be added to the builder before the client is built from it below.
		clientBuilder.addInterceptor(interceptor);
		// The same server as the REST client ("app.rest.url"); Retrofit needs the trailing "/".
		String base = App.getBaseUrl();
		// Example: a base ending in "/api" gets "/" appended and ends in "/api/", while one
		// already ending in "/" is kept; HttpUrl.get throws IllegalArgumentException for text that
		// is not a valid http or https URL.
		HttpUrl baseUrl = HttpUrl.get(base.endsWith("/") ? base : base + "/");
		OkHttpClient client = clientBuilder.build();
		Gson jsonMapper = new Gson();
		Retrofit retrofit = new Retrofit.Builder()
				.client(client)
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create(jsonMapper))
				.addCallAdapterFactory(GuavaCallAdapterFactory.create())
				.build();
		return retrofit.create(ApiService.class);
	}
}
