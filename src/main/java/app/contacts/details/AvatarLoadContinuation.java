package app.contacts.details;

import adapters.DimensionBindingAdapters;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;
import app.binding.ContactDetailsBinding;
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.util.AppUtils;
import obbefen.com.textmagicmessenger.R;

public final class AvatarLoadContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsFragment fragment;

    public AvatarLoadContinuation(ContactDetailsFragment fragment, sd.e_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object k(Object p1, Object p2) {
        AvatarLoadContinuation continuation = (AvatarLoadContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        AvatarLoadContinuation continuation = new AvatarLoadContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object value) {

        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(value);

        String str = (String) this.value;
        ContactDetailsFragment fragment = this.fragment;
        // The state is read separately for each of the three lookups. They can see different
        // contacts if the state changes in between.
        int textColor = DimensionBindingAdapters.getAvatarTextColor(((ContactDetailsState) fragment.createViewModel().state.valueFlow.getValue()).contact);

        int avatarColor = DimensionBindingAdapters.getAvatarColor(((ContactDetailsState) fragment.createViewModel().state.valueFlow.getValue()).contact);

        // A null URL and an empty URL both take the letter-drawable branch.
        if (str != null && str.length() != 0) {

            ContactDetailsBinding contactDetailsBinding = fragment.binding;

            ImageView imageView = contactDetailsBinding.avatarView;
            DimensionBindingAdapters.loadImage(imageView, str);
        } else {

            String letters = DimensionBindingAdapters.getInitials(((ContactDetailsState) fragment.createViewModel().state.valueFlow.getValue()).contact);
            // Without initials the generic person icon is drawn instead
            Integer placeholder = letters.length() == 0 ? Integer.valueOf(R.drawable.ic_person_28) : null;
            ContactDetailsBinding contactDetailsBinding2 = fragment.binding;

            ImageView imageView2 = contactDetailsBinding2.avatarView;
            DimensionBindingAdapters.loadImage(imageView2, "");

            ContactDetailsBinding contactDetailsBinding3 = fragment.binding;

            Context context = fragment.requireContext();

            // Text size follows the user's font scale. At a scaledDensity of 2.0 it is 25 × 2.0 =
            // 50 px.
            ShapeDrawable shapeDrawable = AppUtils.createLetterDrawable(context, avatarColor, textColor, placeholder, 28.0F, letters,
                    25.0F * fragment.requireContext().getResources().getDisplayMetrics().scaledDensity, 2);
            contactDetailsBinding3.avatarView.setBackground(shapeDrawable);
        }
        return od.x_2.a;
    }
}
