/*
 * Creates the custom field edit view model from the id, repository and use case it was given, for
 * use with ViewModelProvider.
 */
package app.customfields.edit;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.FieldsRepository;
import app.work.store.DeleteSchedulesUseCase;

public final class EditCustomFieldViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final Integer fieldId;
    public final FieldsRepository fieldsRepo;
    public final DeleteSchedulesUseCase saveCustomFieldUseCase;

    public EditCustomFieldViewModelFactory(Integer num, FieldsRepository fieldsRepository, DeleteSchedulesUseCase deleteSchedulesUseCase) {
        this.fieldId = num;
        this.fieldsRepo = fieldsRepository;
        this.saveCustomFieldUseCase = deleteSchedulesUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets this
        // view model; any unrelated class throws.
        if (cls.isAssignableFrom(EditCustomFieldViewModel.class)) {
            return new EditCustomFieldViewModel(this.fieldId, this.fieldsRepo, this.saveCustomFieldUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
