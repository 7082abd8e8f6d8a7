/*
 * Builds view models that share one MessageRepository, choosing the class from factoryId.
 */
package app.upload;

import app.data.MessageRepository;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.preview.MessagePreviewViewModel;

public final class UploadViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    // Selects which view model this factory creates: 0 for uploads, anything else for message previews.
    public final int factoryId;
    public final MessageRepository repository;

    public UploadViewModelFactory(MessageRepository messageRepository, int i) {
        this.factoryId = i;
        this.repository = messageRepository;
    }

    @Override
    public final ViewModel create(Class cls) {
        switch (this.factoryId) {
            case 0:
                // The requested class must be the created class or one of its supertypes, so
                // ViewModel.class passes, while an unrelated class throws
                // IllegalArgumentException.
                if (!cls.isAssignableFrom(UploadViewModel.class)) {
                    throw new IllegalArgumentException("Unknown ViewModel class");
                }
                return new UploadViewModel(this.repository);
            default:
                if (!cls.isAssignableFrom(MessagePreviewViewModel.class)) {
                    throw new IllegalArgumentException("Unknown ViewModel class");
                }
                return new MessagePreviewViewModel(this.repository);
        }
    }
}
