/*
 * Builds one preferences data store per delegate and returns that same instance on every later
 * call. getValue first reads the volatile cache without locking. Only when the cache is null does
 * it take the lock, check again, run the migrations function on the application context, and join
 * the migrations, scope and a ScopedLaunchTask built with classId 0 into a builder that the new
 * store wraps. Calls after that return the cached store and never run the migrations function
 * again.
 */
package app.di;

import app.callbacks.n0_2;

import ae.l_2;

import android.content.Context;

import java.util.List;

import ke.z_2;

public final class PreferencesDataStoreDelegate {
    /**
     * Volatile, so the unlocked read in getValue sees a store that another thread has fully built
     * and published under the lock.
     */
    public volatile d1.d_2 cachedDataStore;
    public final l_2 produceMigrations;
    public final String name;
    /**
     * Guards the build step so that threads racing on first access build the store at most once.
     */
    public final Object lock = new Object();
    public final z_2 scope;

    public PreferencesDataStoreDelegate(String str, l_2 oneArgFunction, z_2 coroutineScope) {
        u6.i_2.o("name", str);
        this.name = str;
        this.produceMigrations = oneArgFunction;
        this.scope = coroutineScope;
    }

    // Creates the store once, checking again under the lock.
    public final d1.d_2 getValue(Object obj, ge.f_2 kProperty) {
        Context context = (Context) obj;
        u6.i_2.o("thisRef", context);
        u6.i_2.o("property", kProperty);
        d1.d_2 preferencesDataStore = this.cachedDataStore;
        if (preferencesDataStore == null) {
            synchronized (this.lock) {
                if (this.cachedDataStore == null) {
                    // Builds the store from the application context rather than the caller's
                    // context, so the cached store keeps no reference to a shorter-lived context.
                    Context applicationContext = context.getApplicationContext();
                    l_2 oneArgFunction = this.produceMigrations;
                    u6.i_2.n("applicationContext", applicationContext);
                    // The migrations function runs only inside the locked build step, so it runs
                    // at most once per delegate.
                    List list = (List) oneArgFunction.l(applicationContext);
                    z_2 coroutineScope = this.scope;
                    ScopedLaunchTask scopedLaunchTask = new ScopedLaunchTask(applicationContext, 0, this);
                    u6.i_2.o("migrations", list);
                    u6.i_2.o("scope", coroutineScope);
                    d1.e_2 preferencesStoreFactory = new d1.e_2(scopedLaunchTask, 0);
                    p4.h_2 appHelper = new p4.h_2();
                    List list2 = w6.c_2.H(new a1.d_2(list, null));
                    n0_2 dataStoreBuilder = new n0_2(preferencesStoreFactory, list2, appHelper, coroutineScope);
                    this.cachedDataStore = new d1.d_2(dataStoreBuilder);
                }
                // Reads the field again, so a thread that waited on the lock returns the store the
                // winning thread built instead of the null it first saw.
                preferencesDataStore = this.cachedDataStore;
                u6.i_2.l(preferencesDataStore);
            }
        }
        return preferencesDataStore;
    }
}
