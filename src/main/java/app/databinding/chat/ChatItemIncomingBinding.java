/*
 * Binds one incoming message row. An ItemState given to setVariable() sets which of three includes
 * show: the file include in headerLayout, the image include in bodyLayout and the text include in
 * footerLayout. It also sets the row's top and bottom margins. Clicks and long clicks on the text
 * include go to handlers built in the constructor. Changes set bits in dirtyFlags and request a
 * rebind; executeBindings() clears them, writes the views, then runs the three includes.
 */
package app.databinding.chat;

import android.content.res.Resources;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;



import app.chat.messages.ItemState;

import obbefen.com.textmagicmessenger.R;

public final class ChatItemIncomingBinding extends ChatItemBindingBase implements
    ChatItemClickable, ChatItemLongClickable {

  public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);

  static {
    // Slot 1, the CardView, holds the includes in slots 2 (text), 3 (image) and 4 (file); slot 0
    // is the root.
    INCLUDES.setIncludes(1, new String[]{"layout_item_chat_text", "layout_item_chat_image",
        "layout_item_chat_file"}, new int[]{2, 3, 4}, new int[]{
        R.layout.layout_item_chat_text,
        R.layout.layout_item_chat_image,
        R.layout.layout_item_chat_file});
  }

  public long dirtyFlags = -1L;
  public final ChatItemClickHandler clickHandler;
  public final ChatItemLongClickHandler longClickHandler;

  public ChatItemIncomingBinding(View root) {
    this(root, mapBindings((DataBindingComponent) null, root, 5, INCLUDES, null));
  }

  private ChatItemIncomingBinding(View root, Object[] bindings) {
    // Slot 4 becomes headerLayout, 3 bodyLayout and 2 footerLayout, passed in the order of the
    // base's second constructor.
    super(null, root, (ContactDetailsBindingBase) bindings[4], (MediaItemBinding) bindings[3],
        (ConstraintLayout) bindings[0], (LinkedMessageBinding) bindings[2]);
    ViewDataBinding headerLayout = this.headerLayout;
    if (headerLayout != null) {
      setContainedBinding(headerLayout);
    }
    ViewDataBinding bodyLayout = this.bodyLayout;
    if (bodyLayout != null) {
      setContainedBinding(bodyLayout);
    }
    this.rootLayout.setTag(null);
    ((CardView) bindings[1]).setTag(null);
    ViewDataBinding footerLayout = this.footerLayout;
    if (footerLayout != null) {
      setContainedBinding(footerLayout);
    }
    root.setTag(R.id.dataBinding, this);
    // Both handlers must exist before the first executeBindings() sees bit 0x10, which is where they are
    // attached to the footer.
    clickHandler = new ChatItemClickHandler(this);
    longClickHandler = new ChatItemLongClickHandler(this);
    invalidateAll();
  }

  @Override
  public final void onItemClick() {
    // Replays a click on the root layout, so the row's own click listener runs; it does nothing if
    // the root is null.
    View rootLayout = this.rootLayout;
    if (rootLayout != null) {
      rootLayout.performClick();
    }
  }

  @Override
  public final boolean onItemLongClick() {
    View rootLayout = this.rootLayout;
    // Returns false when there is no root, otherwise whether the root's long click was handled.
    return rootLayout != null ? rootLayout.performLongClick() : false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 16 (0x10) is the full-rebind bit. It lies inside the mask 0x18, so the item part runs too
      // and the listeners are attached again.
      dirtyFlags = 16L;
    }
    footerLayout.invalidateAll();
    bodyLayout.invalidateAll();
    headerLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    if (footerLayout.hasPendingBindings()) {
      return true;
    }
    if (bodyLayout.hasPendingBindings()) {
      return true;
    }
    if (headerLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Accepts any variable id. A non-null value that is not an ItemState throws ClassCastException
    // from the cast.
    item = (ItemState) variable;
    synchronized (this) {
      dirtyFlags |= 8L;
    }
    notifyPropertyChanged(40);
    requestRebind();
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Maps slot to bit, counting only fieldId 0: slot 0 header to 0x1, 1 footer to 0x2, 2 body to
    // 0x4. Other slots return false.
    if (localFieldId != 0) {
      boolean changed = true;
      if (localFieldId != 1) {
        if (localFieldId != 2) {
          return false;
        }
        MediaItemBinding body = (MediaItemBinding) object;
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 4L;
          }
        } else {
          changed = false;
        }
        return changed;
      }
      LinkedMessageBinding footer = (LinkedMessageBinding) object;
      return onChangeFooterLayout(fieldId);
    }
    ContactDetailsBindingBase header = (ContactDetailsBindingBase) object;
    return onChangeHeaderLayout(fieldId);
  }

  public final boolean onChangeHeaderLayout(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  public final boolean onChangeFooterLayout(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    ItemState item = this.item;
    // Example: setVariable() alone gives bits 0x8. 0x8 & 0x18 runs the item part, but 0x8 & 0x10
    // is 0, so the listeners stay as they are. Bits from the includes alone (0x1 to 0x4) skip both
    // parts and only run the includes.
    long itemFlags = dirtyFlags & 0x18L;
    int fileVisibility = 0;
    int mediaVisibility;
    float topMargin;
    float bottomMargin;
    int textVisibility;
    if (itemFlags != 0L) {
      boolean isMedia;
      boolean isHeader;
      boolean hasAttachment;
      boolean isFile;
      // A null item acts as all flags false: media GONE, text VISIBLE, file GONE and the
      // non-header margins.
      if (item != null) {
        isMedia = item.isMedia;
        isHeader = item.isThreadHeader;
        hasAttachment = item.hasAttachment;
        isFile = item.isFile;
      } else {
        isMedia = false;
        isHeader = false;
        hasAttachment = false;
        isFile = false;
      }
      if (itemFlags != 0L) {
        dirtyFlags |= isMedia ? 64L : 32L;
      }
      if ((dirtyFlags & 0x18L) != 0L) {
        dirtyFlags |= isHeader ? 4352L : 2176L;
      }
      if ((dirtyFlags & 0x18L) != 0L) {
        dirtyFlags |= hasAttachment ? 16384L : 8192L;
      }
      if ((dirtyFlags & 0x18L) != 0L) {
        dirtyFlags |= isFile ? 1024L : 512L;
      }
      mediaVisibility = isMedia ? View.VISIBLE : View.GONE;
      // A thread header gets spacing_normal above and spacing_empty below; other rows get
      // spacing_micro above and spacing_micro_minus below. getDimension() gives pixels.
      topMargin = rootLayout.getResources().getDimension(
          isHeader ? R.dimen.spacing_normal : R.dimen.spacing_micro);
      Resources resources;
      int dimenId;
      if (isHeader) {
        resources = rootLayout.getResources();
        dimenId = R.dimen.spacing_empty;
      } else {
        resources = rootLayout.getResources();
        dimenId = R.dimen.spacing_micro_minus;
      }
      bottomMargin = resources.getDimension(dimenId);
      // The text include hides whenever the item has an attachment.
      textVisibility = hasAttachment ? View.GONE : View.VISIBLE;
      // fileVisibility starts at 0, which is View.VISIBLE, and turns GONE unless the item is a
      // file.
      if (!isFile) {
        fileVisibility = View.GONE;
      }
    } else {
      // These defaults are never applied, because the writes below use the same 0x18 mask.
      topMargin = 0.0F;
      mediaVisibility = 0;
      textVisibility = 0;
      bottomMargin = 0.0F;
    }
    if ((0x18L & dirtyFlags) != 0L) {
      // headerLayout holds the file include, so its visibility follows isFile.
      headerLayout.getRoot().setVisibility(fileVisibility);
      headerLayout.setItem(item);
      bodyLayout.getRoot().setVisibility(mediaVisibility);
      bodyLayout.setItem(item);
      BindingAdapters.setMarginTop(rootLayout, topMargin);
      DimensionBindingAdapters.setMarginBottom(rootLayout, bottomMargin);
      footerLayout.getRoot().setVisibility(textVisibility);
      footerLayout.setItem(item);
    }
    if ((dirtyFlags & 0x10L) != 0L) {
      // The listeners go on the text include only, and only on a full rebind, since they never
      // change.
      footerLayout.getRoot().setOnClickListener(clickHandler);
      footerLayout.getRoot().setOnLongClickListener(longClickHandler);
    }
    // The includes run after setItem(), so they bind the new item in the same pass.
    executeBindingsOn(footerLayout);
    executeBindingsOn(bodyLayout);
    executeBindingsOn(headerLayout);
  }
}
