/*
 * Supplies lazily built values for the custom field edit screen, with an integer chosen at
 * construction picking what invoke produces. One branch turns the string navigation argument into
 * a non-negative Integer id or null. The other builds the screen's view model from that id and the
 * fields repository.
 */
package app.customfields.edit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.auth2.AppServices;
import app.data.FieldsRepository;
import app.work.store.DeleteSchedulesUseCase;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import kotlin.text.StringsKt;

import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Lazy initializer: mode 0 parses the field id argument, any other mode creates the view model. */
public final class EditCustomFieldInitializer extends Lambda implements Function0 {
    public final int mode;
    public final EditCustomFieldFragment fragment;

    public EditCustomFieldInitializer(EditCustomFieldFragment editCustomFieldFragment, int i) {
        super(0);
        this.mode = i;
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                EditCustomFieldFragmentArgs editCustomFieldFragmentArgs = (EditCustomFieldFragmentArgs) this.fragment.viewModel.getValue();
                Integer intOrNull = null;
                String str = editCustomFieldFragmentArgs.fieldId;
                // toIntOrNull gives null for text that is not a whole number or lies outside the
                // int range: "12" gives 12, while "abc" and "9999999999" give null.
                Integer intOrNull2 = str != null ? StringsKt.toIntOrNull(str) : null;
                // Negative ids are treated as "no field".
                if (intOrNull2 != null && intOrNull2.intValue() > -1) {
                    intOrNull = intOrNull2;
                }
                return intOrNull;
            default:
                EditCustomFieldFragment editCustomFieldFragment = this.fragment;
                Context requireContext = editCustomFieldFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                int defaultValue = EditCustomFieldFragment.defaultValue;
                Integer num = (Integer) editCustomFieldFragment.customFieldIdLazy.getValue();
                FieldsRepository contactRepository = AppServices.getFieldsRepository(requireContext);
                // The fragment is the store owner, so the provider hands back the view model
                // already kept for it, and the factory, with its new repository and use case
                // objects, is used only when none exists yet.
                return (EditCustomFieldViewModel) new ViewModelProvider(editCustomFieldFragment, new EditCustomFieldViewModelFactory(num, contactRepository, new DeleteSchedulesUseCase(contactRepository))).get(EditCustomFieldViewModel.class);
        }
    }
}
