/*
 * Declares a user header with an included avatar binding, balance, name and spacer views, plus the
 * user and verified variables that the subclass binds. It declares one observed local field, which
 * the subclass uses for the avatar binding.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.databinding.LoadingItemBinding;

import com.obbefen.app.core.entity.AuthUser;

public abstract class UserInfoBindingBase extends ViewDataBinding {
    public AuthUser user;
    /**
     * Boxed, so it may be null; the subclass passes it on unchanged to the avatar binding.
     */
    public Boolean verified;
    public final LoadingItemBinding avatarBinding;
    public final TextView balanceView;
    public final View spacerView;
    public final TextView nameView;

    public UserInfoBindingBase(Object bindingComponent, View root, LoadingItemBinding avatarBinding, TextView balanceView,
            View spacerView, TextView nameView) {
        super(bindingComponent, root, 1);
        this.avatarBinding = avatarBinding;
        this.balanceView = balanceView;
        this.spacerView = spacerView;
        this.nameView = nameView;
    }

    public abstract void setVerified(Boolean verified);

    public abstract void setUser(AuthUser user);
}
