/*
 * The two constructors fill the four slots differently, and create() reads them back according to
 * kind. The string constructor keeps the three strings in first to third and the use case in
 * fourth. The list constructor forces kind 2, keeps the three lists in first to third and the use
 * case in fourth. create() builds a model only when the requested class is compatible with the
 * kind's model, and throws otherwise.
 */
package app.auth3;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth.SuspendUseCase;

import kotlin.jvm.internal.Intrinsics;

import app.work.store.GetMessageRecipientsUseCase;

import recipients.RecipientsViewModel;

import java.util.List;

import loginphone.LoginPhoneViewModel;

/**
 * One factory for three view models. The kind picks which one, and the untyped slots first to
 * fourth are cast back in create().
 */
public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ViewModelFactory(String str, String str2, String str3, SuspendUseCase suspendUseCase, int i5) {
        this.kind = i5;
        // This constructor is for kinds 0 and 1 only. Kind 1 names the third value "phone". The
        // default branch of create() casts every slot to List, so String slots would fail there.
        switch (i5) {
            case 0:
                // All three branches check the same arguments. Only the name reported for the
                // third argument changes, so the checks fail before any field is set.
                Intrinsics.checkNotNullParameter(str, "username");
                Intrinsics.checkNotNullParameter(str2, "password");
                Intrinsics.checkNotNullParameter(str3, "email");
                break;
            case 1:
                Intrinsics.checkNotNullParameter(str, "username");
                Intrinsics.checkNotNullParameter(str2, "password");
                Intrinsics.checkNotNullParameter(str3, "phone");
                break;
            default:
                Intrinsics.checkNotNullParameter(str, "username");
                Intrinsics.checkNotNullParameter(str2, "password");
                Intrinsics.checkNotNullParameter(str3, "email");
                break;
        }
        // The use case is not null-checked here. For kind 0 a null use case is caught only when
        // create() runs LoginViewModel's own check.
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.fourth = suspendUseCase;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        int i5 = this.kind;
        Object obj = this.fourth;
        Object obj2 = this.third;
        Object obj3 = this.second;
        Object obj4 = this.first;
        switch (i5) {
            case 0:
                // isAssignableFrom accepts the model's own class or any supertype. Asking for
                // ViewModel.class with kind 0 therefore passes and returns a LoginViewModel.
                if (modelClass.isAssignableFrom(LoginViewModel.class)) {
                    String str = (String) obj4;
                    String str2 = (String) obj3;
                    String str3 = (String) obj2;
                    SuspendUseCase suspendUseCase = (SuspendUseCase) obj;
                    return new LoginViewModel(str, str2, str3, suspendUseCase);
                }
                // A kind that does not match the requested class ends here. For example, kind 0
                // asked for LoginPhoneViewModel throws.
                throw new IllegalArgumentException("Unknown ViewModel class");

            case 1:
                if (modelClass.isAssignableFrom(LoginPhoneViewModel.class)) {
                    String str4 = (String) obj4;
                    String str5 = (String) obj3;
                    String str6 = (String) obj2;
                    SuspendUseCase suspendUseCase2 = (SuspendUseCase) obj;
                    return new LoginPhoneViewModel(str4, str5, str6, suspendUseCase2);
                }
                throw new IllegalArgumentException("Unknown ViewModel class");

            // This branch serves kind 2 and any other number. RecipientsViewModel takes the use
            // case first and then the three lists in slot order.
            default:
                if (modelClass.isAssignableFrom(RecipientsViewModel.class)) {
                    List list = (List) obj4;
                    List list2 = (List) obj3;
                    List list3 = (List) obj2;
                    GetMessageRecipientsUseCase viewModelProvider = (GetMessageRecipientsUseCase) obj;
                    return new RecipientsViewModel(viewModelProvider, list, list2, list3);
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    /**
     * This constructor sets kind 2 directly and performs no null checks. It puts the use case in
     * fourth to match the cast in create().
     */
    public ViewModelFactory(GetMessageRecipientsUseCase viewModelProvider, List list, List list2, List list3) {
        this.kind = 2;
        this.first = list;
        this.second = list2;
        this.third = list3;
        this.fourth = viewModelProvider;
    }
}
