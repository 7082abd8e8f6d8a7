/*
 * Binds an AuthUser into a header: the avatar child gets colors, image link and initials, and two
 * text views get the balance and full name. Each setter only sets a dirty bit and requests a
 * rebind: 2 for setUser, 4 for setVerified, 8 for invalidateAll, and 1 when the avatar binding
 * reports field 0. executeBindings calls only the getters it needs and applies defaults when the
 * user is null. It then runs the avatar binding's own pending bindings.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import app.databinding.LoadingItemBinding;

import com.obbefen.app.core.entity.AuthUser;

import androidx.databinding.adapters.TextViewBindingAdapter;


import obbefen.com.textmagicmessenger.R;

public final class UserInfoBindingImpl extends UserInfoBindingBase {
    /**
     * Six slots; the avatar include in the root (slot 0) becomes the child binding in slot 3.
     */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(6);
    /**
     * The background image and the spacer are found by id in slots 4 and 5.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits start set until the constructor's call to invalidateAll replaces them with 8.
     */
    public long dirtyFlags = -1L;

    static {
        includedLayouts.setIncludes(0, new String[]{"avatar"}, new int[]{3}, new int[]{R.layout.avatar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.background, 4);
        viewsWithIds.put(com.yalantis.ucrop.R.id.spacer, 5);
    }

    public UserInfoBindingImpl(View view) {
        // Slots: root 0, name 1, balance 2, avatar binding 3, background 4, spacer 5.
        this(view, mapBindings(null, view, 6, includedLayouts, viewsWithIds));
    }

    private UserInfoBindingImpl(View view, Object[] bindings) {
        super(null, view, (LoadingItemBinding) bindings[3], (TextView) bindings[2], (View) bindings[5], (TextView) bindings[1]);
        ImageView background = (ImageView) bindings[4];
        // Registers the avatar as a contained binding, so its rebind requests go through this one.
        if (this.avatarBinding != null) {
            setContainedBinding(this.avatarBinding);
        }

        this.balanceView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Sets 8 and invalidates the avatar, so the first pass applies every value and the text
        // appearance.
        this.invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AuthUser user = this.user;
        Boolean verified = this.verified;
        // 0xa is bits 2 and 8: a new user or a full refresh.
        long userFlags = flags & 0xaL;
        int backgroundColor = 0;
        boolean hasUser;
        if (userFlags != 0L) {
            hasUser = user != null;
            // 43680 includes 0x20, 0x80, 0x200, 0x800, 0x2000 and 0x8000, the bits that gate each
            // getter below. 21840 includes none of them, so with no user no getter is called.
            if (userFlags != 0L) {
                // Marks which user-dependent values are needed below.
                flags |= hasUser ? 43680L : 21840L;
            }
        } else {
            hasUser = false;
        }
        // 0xc is bits 4 and 8: a new verified value or a full refresh.
        long verifiedFlags = 0xcL & flags;
        String avatarLink = null;
        // Each getter runs only when its bit was set above and the user is non-null; otherwise the
        // value stays null or 0.
        String balance = (0x20L & flags) != 0L && user != null ? user.getBalanceString() : null;
        int colorLight = (0x800L & flags) != 0L && user != null ? user.getColorLight() : 0;
        int color = (0x2000L & flags) != 0L && user != null ? user.getColor() : 0;
        String initials = (flags & 0x8000L) != 0L && user != null ? user.getInitials() : null;
        String fullName = (flags & 0x200L) != 0L && user != null ? user.getFullName() : null;
        String fullAvatarLink = (flags & 0x80L) != 0L && user != null ? user.getFullAvatarLink() : null;
        long bindFlags = 0xaL & flags;
        String balanceText;
        String initialsText;
        if (bindFlags != 0L) {
            // Defaults for a missing user are a balance of "0.00", an empty avatar link, name and
            // initials, and -1 for both colors. For example, setUser(null) gives flags 2, so these
            // defaults are pushed in the next pass.
            balanceText = hasUser ? balance : "0.00";
            if (!hasUser) {
                fullAvatarLink = "";
            }
            if (!hasUser) {
                fullName = "";
            }
            backgroundColor = hasUser ? colorLight : -1;
            if (!hasUser) {
                color = -1;
            }
            avatarLink = fullAvatarLink;
            initialsText = !hasUser ? "" : initials;
        } else {
            color = 0;
            initialsText = null;
            balanceText = null;
            fullName = null;
        }
        // A user change updates the avatar and both text views together.
        if (bindFlags != 0L) {
            this.avatarBinding.setBackgroundColor(backgroundColor);
            this.avatarBinding.setImageUrl(avatarLink);
            this.avatarBinding.setTitle(initialsText);
            this.avatarBinding.setTextColor(color);
            TextViewBindingAdapter.setText(this.balanceView, balanceText);
            TextViewBindingAdapter.setText(this.nameView, fullName);
        }
        if (verifiedFlags != 0L) {
            // The Boolean is passed through as is, including null.
            this.avatarBinding.setVisible(verified);
        }
        // The text appearance is applied only on a full rebind started by invalidateAll.
        if ((flags & 8L) != 0L) {
            this.avatarBinding.setTextAppearance(R.style.TextAppearance_Core_Avatar);
        }
        // Runs after the setters above, so the avatar binds the values it was just given. It also
        // runs when only bit 1 is set: flags of 1 skip every block above, and only this call does
        // work.
        executeBindingsOn(this.avatarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Checks its own bits first, then the avatar binding.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.avatarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags. 8 is within both the 0xa and 0xc masks, so a full pass applies
            // the user, verified and the text appearance.
            this.dirtyFlags = 8L;
        }

        this.avatarBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Local field 0 is the avatar binding. Only its fieldId 0 sets bit 1; any other id returns
        // false.
        if (localFieldId != 0) {
            return false;
        }
        LoadingItemBinding avatar = (LoadingItemBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The avatar child shares this binding's lifecycle owner.
        this.avatarBinding.setLifecycleOwner(owner);
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Neither user nor verified can be set by id; use setUser and setVerified.
        return false;
    }

    @Override
    public final void setVerified(Boolean verified) {
        // Bit 4 refreshes only the avatar's visibility, and property id 46 is announced.
        this.verified = verified;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(46);
        this.requestRebind();
    }

    @Override
    public final void setUser(AuthUser user) {
        // Bit 2 refreshes the avatar, balance and name, and property id 56 is announced.
        this.user = user;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(56);
        this.requestRebind();
    }
}
