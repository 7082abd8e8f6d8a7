/*
 * Binds one outgoing message row from an ItemState. The rules are the same as for incoming rows:
 * the file, image and text includes show according to isFile, isMedia and hasAttachment, and the
 * margins depend on isThreadHeader. Clicks and long clicks on the text include go to handlers
 * built in the constructor. Bits set by setVariable(), invalidateAll() and include changes decide
 * which parts executeBindings() rewrites before running the three includes.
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

public final class ChatItemOutgoingBinding extends ChatItemBindingBase implements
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

  public ChatItemOutgoingBinding(View root) {
    this(root, mapBindings((DataBindingComponent) null, root, 5, INCLUDES, null));
  }

  private ChatItemOutgoingBinding(View root, Object[] bindings) {
    // Slot 4 becomes headerLayout, 3 bodyLayout and 2 footerLayout, passed in the order of the
    // base's first constructor.
    super(null, root, (ContactDetailsBindingBase) bindings[4], (ConstraintLayout) bindings[0],
        (MediaItemBinding) bindings[3], (LinkedMessageBinding) bindings[2]);
    ViewDataBinding headerLayout = this.headerLayout;
    if (headerLayout != null) {
      setContainedBinding(headerLayout);
    }
    ((CardView) bindings[1]).setTag(null);
    this.rootLayout.setTag(null);
    ViewDataBinding bodyLayout = this.bodyLayout;
    if (bodyLayout != null) {
      setContainedBinding(bodyLayout);
    }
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
    // Replays a click on the root layout so its own click listener runs; it does nothing if the
    // root is null.
    View rootLayout = this.rootLayout;
    if (rootLayout != null) {
      rootLayout.performClick();
    }
  }

  @Override
  public final boolean onItemLongClick() {
    View rootLayout = this.rootLayout;
    // Returns false without a root, otherwise whether the root's long click was handled.
    return rootLayout != null ? rootLayout.performLongClick() : false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 0x10 is the full-rebind bit; the mask 0x18 includes it, so the item part and the listener
      // step both run.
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
    // Accepts any variable id; a non-null value of another type throws ClassCastException.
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
    // Slot order differs from incoming rows: 0 header to 0x1, 1 body to 0x2, 2 footer to 0x4, and
    // only fieldId 0 counts.
    if (localFieldId != 0) {
      boolean changed = true;
      if (localFieldId != 1) {
        if (localFieldId != 2) {
          return false;
        }
        LinkedMessageBinding footer = (LinkedMessageBinding) object;
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 4L;
          }
        } else {
          changed = false;
        }
        return changed;
      }
      MediaItemBinding body = (MediaItemBinding) object;
      return onChangeBodyLayout(fieldId);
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

  public final boolean onChangeBodyLayout(int fieldId) {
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
    // Example: after setVariable() the bits are 0x8, so visibilities, margins and items are
    // rewritten but the listeners are not reattached. After invalidateAll() the bits are 0x10 and
    // both steps run.
    long itemFlags = dirtyFlags & 0x18L;
    int fileVisibility = 0;
    int mediaVisibility;
    float bottomMargin;
    float topMargin;
    int textVisibility;
    if (itemFlags != 0L) {
      boolean isMedia;
      boolean isHeader;
      boolean hasAttachment;
      boolean isFile;
      // A null item acts as all flags false: media and file GONE, text VISIBLE, non-header
      // margins.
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
        dirtyFlags |= isMedia ? 256L : 128L;
      }
      if ((dirtyFlags & 0x18L) != 0L) {
        dirtyFlags |= isHeader ? 4160L : 2080L;
      }
      if ((dirtyFlags & 0x18L) != 0L) {
        dirtyFlags |= hasAttachment ? 16384L : 8192L;
      }
      if ((dirtyFlags & 0x18L) != 0L) {
        dirtyFlags |= isFile ? 1024L : 512L;
      }
      mediaVisibility = isMedia ? View.VISIBLE : View.GONE;
      // Thread headers get spacing_empty below and spacing_normal above; other rows get
      // spacing_micro_minus below and spacing_micro above.
      bottomMargin = rootLayout.getResources().getDimension(
          isHeader ? R.dimen.spacing_empty : R.dimen.spacing_micro_minus);
      Resources resources;
      int dimenId;
      if (isHeader) {
        resources = rootLayout.getResources();
        dimenId = R.dimen.spacing_normal;
      } else {
        resources = rootLayout.getResources();
        dimenId = R.dimen.spacing_micro;
      }
      topMargin = resources.getDimension(dimenId);
      textVisibility = hasAttachment ? View.GONE : View.VISIBLE;
      // fileVisibility starts at 0 (View.VISIBLE) and turns GONE unless the item is a file.
      if (!isFile) {
        fileVisibility = View.GONE;
      }
    } else {
      // These defaults are never applied, because the writes below use the same 0x18 mask.
      bottomMargin = 0.0F;
      mediaVisibility = 0;
      textVisibility = 0;
      topMargin = 0.0F;
    }
    if ((0x18L & dirtyFlags) != 0L) {
      headerLayout.getRoot().setVisibility(fileVisibility);
      headerLayout.setItem(item);
      BindingAdapters.setMarginTop(rootLayout, topMargin);
      DimensionBindingAdapters.setMarginBottom(rootLayout, bottomMargin);
      bodyLayout.getRoot().setVisibility(mediaVisibility);
      bodyLayout.setItem(item);
      footerLayout.getRoot().setVisibility(textVisibility);
      footerLayout.setItem(item);
    }
    if ((dirtyFlags & 0x10L) != 0L) {
      // The listeners go on the text include only, once per full rebind.
      footerLayout.getRoot().setOnClickListener(clickHandler);
      footerLayout.getRoot().setOnLongClickListener(longClickHandler);
    }
    // The includes run after receiving the item, so they draw it in the same pass.
    executeBindingsOn(footerLayout);
    executeBindingsOn(bodyLayout);
    executeBindingsOn(headerLayout);
  }
}
