package blockedcontacts;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

import app.binding.PhoneNumberBinding;

import od.x_2;

/**
 * Shows each emitted string in flagTextView.
 */
public final class PhoneTextCollector extends ud.i_2 implements ae.p_2 {
    public final AddBlockedFragment fragment;
    public Object phoneNumber;

    public PhoneTextCollector(AddBlockedFragment addBlockedFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((PhoneTextCollector) n((String) obj, (sd.e_2) obj2)).r(x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // A new instance per emission keeps each value apart from the others.
        PhoneTextCollector phoneTextCollector = new PhoneTextCollector(this.fragment, continuation);
        phoneTextCollector.phoneNumber = obj;
        return phoneTextCollector;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        // k() already cast the value to String, so this cast cannot fail here.
        String str = (String) this.phoneNumber;
        PhoneNumberBinding phoneNumberBinding = this.fragment.binding;
        u6.i_2.l(phoneNumberBinding);
        phoneNumberBinding.flagTextView.setText(str);
        return x_2.a;
    }
}
