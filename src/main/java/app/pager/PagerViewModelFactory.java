/*
 * Creates the pager's view model when asked for PagerViewModel or a supertype of it, and rejects
 * every other class.
 */
package app.pager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class PagerViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @Override
    public final ViewModel create(Class modelClass) {
        if (modelClass.isAssignableFrom(PagerViewModel.class)) {
            return new PagerViewModel();
        }
        // Any class that PagerViewModel cannot be assigned to ends up here.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
