/*
 * Abstract data binding for the profile edit screen: it holds the views that a subclass
 * constructor pulls from the mapped view array, plus the profile view model that setProfile()
 * stores. ProfileBinding fills these fields and runs all of the binding logic, so this base only
 * fixes the field set and the local field count.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.databinding.AvatarBinding;
import app.account.edit.UserProfileViewModel;

public abstract class BaseProfileBinding extends ViewDataBinding
{
    public final AvatarBinding avatarBinding;
    public final TextView statusView;
    /**
     * Not final: the subclass sets it in setProfile(), and both the binding pass and the field
     * setters read it when text is edited.
     */
    public UserProfileViewModel profile;
    public final LinearLayout flagsContainer;
    public final FrameLayout timezoneWrapper;
    public final TextInputEditText timezoneEdit;
    public final TextInputLayout timezoneLayout;
    public final TextInputEditText secondaryEdit;
    public final FrameLayout extraFrame;
    public static final int INCLUDE_ID;
    
    public BaseProfileBinding(final Object o, final View view, final AvatarBinding avatarBinding, final TextView statusView, final LinearLayout flagsContainer, final FrameLayout timezoneWrapper, final TextInputEditText timezoneEdit, final TextInputLayout timezoneLayout, final TextInputEditText secondaryEdit, final FrameLayout extraFrame) {
        // 7 is the number of observable local field ids, and ProfileBinding.onFieldChange()
        // handles ids 0 to 6.
        super(o, view, 7);
        this.avatarBinding = avatarBinding;
        this.statusView = statusView;
        this.flagsContainer = flagsContainer;
        this.timezoneWrapper = timezoneWrapper;
        this.timezoneEdit = timezoneEdit;
        this.timezoneLayout = timezoneLayout;
        this.secondaryEdit = secondaryEdit;
        this.extraFrame = extraFrame;
    }
    
    public abstract void setProfile(final UserProfileViewModel p0);
    
    static {
        INCLUDE_ID = 0;
    }
}
