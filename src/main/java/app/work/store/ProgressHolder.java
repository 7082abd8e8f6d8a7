/*
 * Holds four untyped slots whose meaning depends on how the object was set up, and most methods
 * cast them to the types they need. The kind-4 constructor and addAnimator collect animator
 * entries in a list that shares one listener. The no-arg constructor, create and build act as a
 * builder for process details. The delete methods run shared Room statements in a transaction,
 * construct allocates instances for Gson, and send passes requests on and starts at most one
 * consumer. Callers must fill the slots with matching types before calling a method, or its casts
 * fail.
 */
package app.work.store;

import android.animation.ValueAnimator;
import android.util.SparseArray;

import anim.ListenerAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import process.ProcessInfo;
import text.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProgressHolder implements ObjectConstructor {
    public Object source;
    public Object value;
    public Object helper;
    public Object extra;

    /**
     * Kind 4 sets up the animator-list mode, kind 5 leaves every slot null, and any other kind
     * fills all four slots with fresh containers, including a SparseArray in value.
     */
    public ProgressHolder(final int kind) {
        if (kind != 4) {
            if (kind != 5) {
                this.source = new t.f_2();
                this.value = new SparseArray();
                this.helper = new t.i_2();
                this.extra = new t.f_2();
                return;
            }
            return;
        }
        this.source = new ArrayList();
        this.value = null;
        this.helper = null;
        this.extra = new ListenerAdapter(7, this);
    }

    /**
     * Returns null for null info; otherwise it copies the four process properties into the slots
     * so that build can check them later.
     */
    public static ProgressHolder create(final ProcessInfo info) {
        if (info != null) {
            final ProgressHolder holder = new ProgressHolder();
            holder.source = info.processName();
            holder.value = info.pid();
            holder.helper = info.importance().value();
            holder.extra = info.defaultProcess().value();
            return holder;
        }
        return null;
    }
    
    /**
     * Needs the kind-4 setup, where extra is the shared listener and source the list; the listener
     * is attached to the animator before the entry is stored.
     */
    public final void addAnimator(final int[] iArray, final ValueAnimator valueAnimator) {
        final p4.h_2 entry = new p4.h_2(iArray, valueAnimator);
        valueAnimator.addListener((android.animation.Animator.AnimatorListener)this.extra);
        ((ArrayList)this.source).add(entry);
    }

    /**
     * Collects the name of each null slot into one string. For example, with pid and importance
     * unset the exception reads "Missing required properties: pid importance". The slots are cast
     * and passed on only when nothing is missing.
     */
    public final b7.u0_2 build() {
        String source = "";
        if (this.source == null) {
            source += " processName";
        }
        if (this.value == null) {
            source += " pid";
        }
        if (this.helper == null) {
            source += " importance";
        }
        if (this.extra == null) {
            source = StringUtils.append(source, " defaultProcess");
        }
        if (source.isEmpty()) {
            return new b7.u0_2((String)this.source, (Integer)this.value, (Integer)this.helper, (Boolean)this.extra);
        }
        throw new IllegalStateException("Missing required properties:".concat(source));
    }

    /**
     * Expects source to be the RoomDatabase and helper a shared statement with one parameter; a
     * null id is bound as SQL NULL rather than as a string.
     */
    public final void deleteByWorkSpecId(final String s) {
        ((RoomDatabase)this.source).assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = ((SharedSQLiteStatement)this.helper).acquire();
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        ((RoomDatabase)this.source).beginTransaction();
        // endTransaction and release run in finally, so the statement goes back to the shared pool
        // even if the update throws; without setTransactionSuccessful, Room rolls the change back.
        try {
            acquire.executeUpdateDelete();
            ((RoomDatabase)this.source).setTransactionSuccessful();
        }
        finally {
            ((RoomDatabase)this.source).endTransaction();
            ((SharedSQLiteStatement)this.helper).release(acquire);
        }
    }

    /**
     * Follows the same transaction pattern as deleteByWorkSpecId, but takes its statement from
     * extra and binds no parameter.
     */
    public final void deleteAll() {
        ((RoomDatabase)this.source).assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = ((SharedSQLiteStatement)this.extra).acquire();
        ((RoomDatabase)this.source).beginTransaction();
        try {
            acquire.executeUpdateDelete();
            ((RoomDatabase)this.source).setTransactionSuccessful();
        }
        finally {
            ((RoomDatabase)this.source).endTransaction();
            ((SharedSQLiteStatement)this.extra).release(acquire);
        }
    }

    /**
     * Here source holds the allocator, value the class to instantiate, and helper is used only to
     * name the type in the error.
     */
    @Override
    public final Object construct() {
        try {
            return ((UnsafeAllocator)this.source).newInstance((Class)this.value);
        }
        catch (Exception cause) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + this.helper + ". Registering an InstanceCreator with Gson for this type may fix this problem.", cause);
        }
    }

    public final void send(final a1.q_2 request) {
        final Object offer = ((me.i_2)this.helper).l(request);
        // A result of this type carries a cause; when the cause is null, an exception with the
        // closed-normally message is used instead, and either one is rethrown unchecked.
        if (offer instanceof me.j_2) {
            Throwable cause = ((me.j_2)offer).a;
            if (cause == null) {
                cause = new me.o_2("Channel was closed normally");
            }
            throw sneakyThrow(cause);
        }
        if (offer instanceof me.k_2) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // only start a consumer when none is running yet
        if (((AtomicInteger)this.extra).getAndIncrement() == 0) {
            // For example, the first send sees 0 and launches the consumer, while a second send
            // sees 1 and only increments the counter.
            w6.c_2.G((ke.z_2)this.source, null, 0, new a1.n_2(this, null), 3);
        }
    }

    /**
     * Leaves all four slots null, which is the state create fills and build checks.
     */
    public ProgressHolder() {}

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Because of erasure, the cast does nothing at runtime, so the original throwable
        // propagates whether it is checked or not; the RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
