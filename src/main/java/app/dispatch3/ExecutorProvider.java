/*
 * Provides four shared factories, each of which looks up an Executor in AppDependencies under one
 * qualifier and wraps it in a new ExecutorDispatcher. create() delegates to provideExecutor, where
 * the variant picks the qualifier. Variant 0 uses QualifierA, 1 uses QualifierC, 2 uses
 * QualifierB, and any other value uses QualifierD. The two middle instances are therefore not in
 * alphabetical qualifier order, which matters if an instance is swapped for another.
 */
package app.dispatch3;

import java.util.concurrent.Executor;

import coroutines.ExecutorDispatcher;

import qualifiers.QualifierA;
import qualifiers.QualifierB;
import qualifiers.QualifierC;
import qualifiers.QualifierD;

import app.contacts3.AppDependencies;

import components.ServiceFactory;
import components.ServiceKey;

import app.notifications.Intrinsics;

public final class ExecutorProvider implements ServiceFactory {

    /**
     * FIRST to FOURTH hold variants 0 to 3 in order. Callers normally use these instances rather
     * than new ones.
     */
    public final static ExecutorProvider FIRST = new ExecutorProvider(0);

    public final static ExecutorProvider SECOND = new ExecutorProvider(1);

    public final static ExecutorProvider THIRD = new ExecutorProvider(2);

    public final static ExecutorProvider FOURTH = new ExecutorProvider(3);

    public final int variant;

    public ExecutorProvider(int i5) {
        this.variant = i5;
    }

    /**
     * Each lookup key pairs a qualifier class with Executor.class. The result is passed to
     * Intrinsics.checkNotNullExpressionValue before the cast, and every call builds a new
     * dispatcher around the executor it finds.
     */
    public final ExecutorDispatcher provideExecutor(AppDependencies c) {
        switch (variant) {
            case 0:
                Object obj = c.getDependency(new ServiceKey(QualifierA.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue("c.get(Qualified.qualifie\u2026a, Executor::class.java))", obj);
                Executor executor = (Executor) obj;
                return new ExecutorDispatcher(executor);

            case 1:
                Object obj2 = c.getDependency(new ServiceKey(QualifierC.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue("c.get(Qualified.qualifie\u2026a, Executor::class.java))", obj2);
                Executor executor3 = (Executor) obj2;
                return new ExecutorDispatcher(executor3);

            case 2:
                Object obj3 = c.getDependency(new ServiceKey(QualifierB.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue("c.get(Qualified.qualifie\u2026a, Executor::class.java))", obj3);
                Executor executor5 = (Executor) obj3;
                return new ExecutorDispatcher(executor5);

            // This branch covers variant 3 and any other value, so new ExecutorProvider(7) behaves
            // like FOURTH.
            default:
                Object obj4 = c.getDependency(new ServiceKey(QualifierD.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue("c.get(Qualified.qualifie\u2026a, Executor::class.java))", obj4);
                Executor executor7 = (Executor) obj4;
                return new ExecutorDispatcher(executor7);
        }
    }

    @Override // components.ServiceFactory
    public final Object create(AppDependencies c) {
        // Every branch makes the same call. The variant matters only inside provideExecutor.
        switch (variant) {
            case 0:
                return provideExecutor(c);
            case 1:
                return provideExecutor(c);
            case 2:
                return provideExecutor(c);
            default:
                return provideExecutor(c);
        }
    }
}
