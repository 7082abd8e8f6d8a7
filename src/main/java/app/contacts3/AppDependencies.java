package app.contacts3;

import androidx.datastore.preferences.protobuf.l1_2;

import b7.u1_2;
import b7.v1_2;

import com.obbefen.app.core.db.AppDatabase;

import app.contacts3.p0_2;

import app.auth2.JsonSerializers;

import app.work.store.ContactLookupCallable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

// The fields serve several roles; what each one holds depends on the constructor used.
public final class AppDependencies implements t6.d_2 {
    public Object clearAllAdapter;
    public Object clearMineAdapter;
    public Object converters;
    public Object database;
    public Object deleteAdapter;
    public Object listAdapter;
    public Object updateAdapter;

    /**
     * In this role, each lookup first checks the request against its declared set and throws l1_2
     * if it is not declared. Otherwise it passes the request to the delegate held in
     * clearMineAdapter.
     */
    @Override
    public final r7.b_2 a(t6.t_2 dependency) {
        if (!((Set) this.converters).contains(dependency)) {
            throw new l1_2(String.format("Attempting to request an undeclared dependency Deferred<%s>.", dependency));
        }
        return ((t6.d_2) this.clearMineAdapter).a(dependency);
    }

    @Override
    public final Object b(Class anInterface) {
        if (!((Set) this.database).contains(t6.t_2.a(anInterface))) {
            throw new l1_2(String.format("Attempting to request an undeclared dependency %s.", anInterface));
        }
        Object obj = ((t6.d_2) this.clearMineAdapter).b(anInterface);
        // Only a request for o7.a_2 is answered with a new t6.u_2. Every other type returns the
        // delegate's object unchanged.
        if (!anInterface.equals(o7.a_2.class)) {
            return obj;
        }
        o7.a_2 registrar = (o7.a_2) obj;
        return new t6.u_2();
    }

    @Override
    public final r7.c_2 c(Class anInterface) {
        // This goes through e, so the same declared-provider check applies.
        return e(t6.t_2.a(anInterface));
    }

    @Override
    public final Set d(t6.t_2 dependency) {
        if (!((Set) this.deleteAdapter).contains(dependency)) {
            throw new l1_2(String.format("Attempting to request an undeclared dependency Set<%s>.", dependency));
        }
        return ((t6.d_2) this.clearMineAdapter).d(dependency);
    }

    @Override
    public final r7.c_2 e(t6.t_2 dependency) {
        if (!((Set) this.listAdapter).contains(dependency)) {
            throw new l1_2(String.format("Attempting to request an undeclared dependency Provider<%s>.", dependency));
        }
        return ((t6.d_2) this.clearMineAdapter).e(dependency);
    }

    @Override
    public final Object f(t6.t_2 dependency) {
        if (!((Set) this.database).contains(dependency)) {
            throw new l1_2(String.format("Attempting to request an undeclared dependency %s.", dependency));
        }
        return ((t6.d_2) this.clearMineAdapter).f(dependency);
    }

    public final b7.j0_2 buildInfo() {
        String missing = "";
        // In this role, database holds the identifier and listAdapter holds the version. Both are
        // required, and the other fields may be null. If both are missing, the message reads
        // "Missing required properties: identifier version".
        if (((String) this.database) == null) {
            missing = "".concat(" identifier");
        }
        if (((String) this.listAdapter) == null) {
            missing = missing + " version";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        a1.w_2.u(this.deleteAdapter);
        return new b7.j0_2((String) this.database, (String) this.listAdapter, (String) this.converters, (String) this.updateAdapter, (String) this.clearAllAdapter, (String) this.clearMineAdapter);
    }

    public final b7.n0_2 buildExecution() {
        String missing = "";
        // Only execution (database) and uiOrientation (clearMineAdapter) are required, and every
        // other argument may be null.
        if (((u1_2) this.database) == null) {
            missing = "".concat(" execution");
        }
        if (((Integer) this.clearMineAdapter) == null) {
            missing = missing + " uiOrientation";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new b7.n0_2((u1_2) this.database, (List) this.listAdapter, (List) this.converters, (Boolean) this.deleteAdapter, (v1_2) this.updateAdapter, (List) this.clearAllAdapter, (Integer) this.clearMineAdapter);
    }

    public final t7.a_2 buildTokenStatus() {
        String missing = "";
        // Any missing names are added to the message in field order before it is thrown.
        if (((t7.c_2) this.listAdapter) == null) {
            missing = "".concat(" registrationStatus");
        }
        if (((Long) this.updateAdapter) == null) {
            missing = missing + " expiresInSecs";
        }
        if (((Long) this.clearAllAdapter) == null) {
            missing = m8.b_2.m(missing, " tokenCreationEpochInSecs");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new t7.a_2((String) this.database, (t7.c_2) this.listAdapter, (String) this.converters, (String) this.deleteAdapter, (Long) this.updateAdapter, (Long) this.clearAllAdapter, (String) this.clearMineAdapter);
    }

    public final r7.b_2 getDeferredFor(Class cls) {
        return a(t6.t_2.a(cls));
    }

    public AppDependencies() {}

    public AppDependencies(AppDatabase db) {
        this.converters = new JsonSerializers();
        this.database = db;
        // In this role, the fields hold the converters and the statement objects that read and
        // write contact_lists.
        this.listAdapter = new ContactLookupCallable(this, db, 11);
        this.deleteAdapter = new ContactListWriter(this, db, 0);
        this.updateAdapter = new ContactListWriter(this, db, 1);
        this.clearAllAdapter = new ContactListClearQuery(db, 0);
        this.clearMineAdapter = new ContactListClearQuery(db, 1);
    }

    public final void scheduleRefresh(String versionCode) {
        i3.d_2 sink = (i3.d_2) this.updateAdapter;
        synchronized (sink) {
            // This runs under the lock on sink. If c rejects versionCode, nothing is scheduled.
            // Otherwise the mark is set before the task is posted.
            if (!((a7.d_2) ((AtomicMarkableReference) sink.b).getReference()).c(versionCode)) {
                return;
            }
            ((AtomicMarkableReference) sink.b).set((a7.d_2) ((AtomicMarkableReference) sink.b).getReference(), true);
        }
        c3.h_2 task = new c3.h_2(1, sink);
        AtomicReference atomicReference = (AtomicReference) sink.c;
        do {
            // A task is posted only if no task is pending. If one is already pending, the loop
            // ends without posting. It retries only if the pending task was cleared between the
            // failed swap and the check.
            if (atomicReference.compareAndSet(null, task)) {
                ((p0_2) ((AppDependencies) sink.d).listAdapter).b(task);
                break;
            }
        } while (atomicReference.get() == null);
    }

    public final Set getSetOf(Class cls) {
        return d(t6.t_2.a(cls));
    }

    public final void setRegistrationStatus(t7.c_2 registrationStatus) {
        // A null status is rejected here, so the registrationStatus check in buildTokenStatus
        // fails only if the status was never set.
        if (registrationStatus == null) {
            throw new NullPointerException("Null registrationStatus");
        }
        this.listAdapter = registrationStatus;
    }

    public AppDependencies(String identifier, e7.b_2 storage, p0_2 worker) {
        // In this role, only updateAdapter is created with true, and scheduleRefresh uses that
        // instance. The identifier is kept in converters.
        this.deleteAdapter = new i3.d_2(this, false);
        this.updateAdapter = new i3.d_2(this, true);
        this.clearAllAdapter = new a7.n_2();
        this.clearMineAdapter = new AtomicMarkableReference<>(null, false);
        this.converters = identifier;
        this.database = new a7.g_2(storage);
        this.listAdapter = worker;
    }
}
