package obbefen.com.textmagicmessenger.core.util;

import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import n6.i_2;

import obbefen.com.textmagicmessenger.core.api.ApiService;
import obbefen.com.textmagicmessenger.core.db.AppDatabase;
import obbefen.com.textmagicmessenger.core.db.PrefStorage;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ChatRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;

import u9.a0_2;
import u9.c_2;
import u9.g_2;
import u9.q_2;
import u9.u_2;

import v9.b_2;

import w9.a_2;

import x8.b0_2;
import x8.x_2;

/**
 * The single-Context getters build a new ApiService on each call. The overloads let a caller pass
 * its own service and executors.
 */
public class InjectorUtils {

	private InjectorUtils() {
	}

	public static AppDatabase getAppDatabase(Context c) {
		return AppDatabase.getInstance(c);
	}

	public static AuthRepository getAuthRepository(Context c) {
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
	 * Builds a new client, base URL and proxy every time. Nothing here keeps them for reuse.
	 */
	private static ApiService getApiService() {
		b0_2.a_2 clientBuilder = new b0_2.a_2();
		ErrorInterceptor interceptor = new ErrorInterceptor();
		// ErrorInterceptor must be added to clientBuilder.c before b0_2 is built from the builder
		// below.
		clientBuilder.c.add(interceptor);
		u_2 platform = u_2.c;
		ArrayList converterFactories = new ArrayList<>();
		ArrayList callAdapterFactories = new ArrayList<>();
		x_2.a_2 urlBuilder = new x_2.a_2();
		urlBuilder.e(null, "https://api.example/");
		x_2 baseUrl = urlBuilder.b();
		List<String> pathSegments = baseUrl.g;
		// Rejects a base URL whose last path segment is not empty, that is, one not ending in "/".
		if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
			throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
		}
		b0_2 client = new b0_2(clientBuilder);
		i_2 jsonMapper = new i_2();
		converterFactories.add(new a_2(jsonMapper));
		callAdapterFactories.add(new b_2());
		Executor callbackExecutor = platform.a();
		ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
		g_2 defaultCallAdapterFactory = new g_2(callbackExecutor);
		// The b_2 factory added above stays first. When platform.a is true, u9.e_2.a comes next
		// and then the default factory; otherwise only the default factory follows.
		adapterFactories.addAll(platform.a
				? Arrays.asList(new c_2.a_2[]{u9.e_2.a, defaultCallAdapterFactory})
				: Collections.singletonList(defaultCallAdapterFactory));
		// The capacity matches the entries exactly. With one converter factory and platform.a
		// true, it is 1 + 1 + 1 = 3: u9.a_2, a_2, then q_2.a.
		ArrayList converters = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
		converters.add(new u9.a_2());
		converters.addAll(converterFactories);
		converters.addAll(platform.a ? Collections.singletonList(q_2.a) : Collections.emptyList());
		u9.b0_2 retrofit = new u9.b0_2(client, baseUrl, Collections.unmodifiableList(converters),
				Collections.unmodifiableList(adapterFactories), callbackExecutor, false);

		if (!ApiService.class.isInterface()) {
			throw new IllegalArgumentException("API declarations must be interfaces.");
		}
		// Generic service interfaces, inherited ones included, are rejected
		ArrayDeque<Class<?>> pending = new ArrayDeque<>(1);
		pending.add(ApiService.class);
		while (!pending.isEmpty()) {
			Class<?> candidate = pending.removeFirst();
			if (candidate.getTypeParameters().length != 0) {
				// The message also names ApiService when the generic type is one of its inherited
				// interfaces.
				StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
				builder.append(candidate.getName());
				if (candidate != ApiService.class) {
					builder.append(" which is an interface of ");
					builder.append(ApiService.class.getName());
				}
				throw new IllegalArgumentException(builder.toString());
			}
			Collections.addAll(pending, candidate.getInterfaces());
		}
		// When retrofit.g is set, every declared non-static method goes to retrofit.b up front.
		// Default methods are skipped when methodPlatform.a is true.
		if (retrofit.g) {
			u_2 methodPlatform = u_2.c;
			for (Method method : ApiService.class.getDeclaredMethods()) {
				if (!(methodPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
					retrofit.b(method);
				}
			}
		}
		return (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
				new a0_2(retrofit, ApiService.class));
	}
}
