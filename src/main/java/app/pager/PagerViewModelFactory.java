package app.pager;

import androidx.lifecycle.a2_2;
import androidx.lifecycle.v1_2;

public final class PagerViewModelFactory extends a2_2 {
    @Override // androidx.lifecycle.a2_2
    public final v1_2 a(Class modelClass) {
        // Accepts only PagerViewModel or one of its supertypes. Any other class throws.
        if (modelClass.isAssignableFrom(PagerViewModel.class)) {
            return new PagerViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
