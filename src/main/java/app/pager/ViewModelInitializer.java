package app.pager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelInitializer extends Lambda implements Function0 {
    /**
     * A shared instance. Each call to invoke returns a fresh PagerViewModelFactory.
     */
    public static final ViewModelInitializer INSTANCE = new ViewModelInitializer(0);

    public ViewModelInitializer(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return new PagerViewModelFactory();
    }
}
