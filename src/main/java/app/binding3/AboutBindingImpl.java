/*
 * Concrete about-screen binding with no variables: it maps the layout's views into slots, hands
 * four of them to the base, and keeps a dirty flag that invalidateAll sets and executeBindings
 * clears without touching any view.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import obbefen.com.textmagicmessenger.R;

public final class AboutBindingImpl extends AboutBindingBase {

  public static final SparseIntArray viewIdMap;
  static
  {
    // Slot indices for mapBindings; slot 0 is the root, so these start at 1, and logo and
    // description get slots but no field.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.logoView,1);
    viewIdMap.put(R.id.descriptionTextView,2);
    viewIdMap.put(R.id.facebookView,3);
    viewIdMap.put(R.id.twitterView,4);
    viewIdMap.put(R.id.linkedinView,5);
    viewIdMap.put(R.id.versionView,6);
  }
  /**
   * Starts nonzero, so a new binding reports pending bindings even before the constructor's
   * invalidateAll runs.
   */
  public long dirtyFlags = -1L;

  public AboutBindingImpl(View root) {
    this(root, mapBindings((DataBindingComponent) null, root, 7, null, viewIdMap));
  }

  // Views found by id: 0 root, 3 facebook, 4 twitter, 5 linkedin, 6 version.
  private AboutBindingImpl(View root, Object[] objs) {
    // The base takes facebook, linkedin, twitter, version in that order, so slots 3, 5, 4, 6 are
    // passed crossed.
    super(null, root, (ImageView) objs[3], (ImageView) objs[5], (ImageView) objs[4],
        (TextView) objs[6]);
    ((ScrollView) objs[0]).setTag(null);
    root.setTag(R.id.dataBinding,this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return (dirtyFlags != 0);
    }
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object value) {
    return true;
  }
}
