package app.pager;

import ae.a_2;

import be.j_2;

public final class ViewModelInitializer extends j_2 implements a_2 {
    /**
     * A shared instance. Each call to d returns a fresh PagerViewModelFactory.
     */
    public static final ViewModelInitializer INSTANCE = new ViewModelInitializer(0);

    public ViewModelInitializer(int i) {
        super(i);
    }

    @Override
    public final Object d() {
        return new PagerViewModelFactory();
    }
}
