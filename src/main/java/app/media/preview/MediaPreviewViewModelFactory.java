/*
 * Creates one of four view models, chosen by which constructor built the factory. Each constructor
 * records a kind from 0 to 3 together with its argument. create switches on kind, casts the
 * argument back to that type and builds the view model if the requested class accepts it;
 * otherwise it throws IllegalArgumentException.
 */
package app.media.preview;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth.SuspendUseCase;
import app.data.ChatOperations;
import app.data.FieldsRepository;
import app.di2.FieldsViewModel;
import app.home.HomeViewModel;
import kotlin.jvm.internal.Intrinsics;
import app.timezone.ScheduleViewModel;

import com.obbefen.app.core.entity.Media;

public final class MediaPreviewViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final Object arg;
    public final int kind;
    public MediaPreviewViewModelFactory(final Media media) {
        this.kind = 0;
        // Only the Media constructor rejects null; the other three store their argument as given.
        Intrinsics.checkNotNullParameter(media, "media");
        this.arg = media;
    }

    public MediaPreviewViewModelFactory(final FieldsRepository repo) {
        this.kind = 1;
        this.arg = repo;
    }

    public MediaPreviewViewModelFactory(final ChatOperations useCase) {
        this.kind = 2;
        this.arg = useCase;
    }
    public MediaPreviewViewModelFactory(final SuspendUseCase useCase) {
        this.kind = 3;
        this.arg = useCase;
    }



    @Override
    public final ViewModel create(final Class c) {
        ViewModel viewModel;
        int i2 = this.kind;
        Object obj = this.arg;
        switch (i2) {
            case 0:
                // isAssignableFrom passes when c is the target class or one of its supertypes, so
                // asking for ViewModel.class here also gets a MediaPreviewViewModel.
                if (c.isAssignableFrom(MediaPreviewViewModel.class)) {
                    viewModel = new MediaPreviewViewModel((Media) obj);
                    return viewModel;
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
            case 1:
                if (c.isAssignableFrom(FieldsViewModel.class)) {
                    viewModel = new FieldsViewModel((FieldsRepository) obj);
                    return viewModel;
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
            // Example: a factory from the ChatOperations constructor has kind 2, so
            // HomeViewModel.class yields a HomeViewModel while FieldsViewModel.class throws.
            case 2:
                if (c.isAssignableFrom(HomeViewModel.class)) {
                    viewModel = new HomeViewModel((ChatOperations) obj);
                    return viewModel;
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
            // Any kind other than 0, 1 or 2 lands here; only the SuspendUseCase constructor sets
            // 3.
            default:
                if (c.isAssignableFrom(ScheduleViewModel.class)) {
                    viewModel = new ScheduleViewModel((SuspendUseCase) obj);
                    return viewModel;
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
        }

    }
}
