package app.list;

import android.view.View;

import app.coroutine.x0_2;
import app.coroutine.z0_2;

/**
 * Carries one click listener, fixed at construction and never replaced.
 */
public final class ClickListenerHolder extends z0_2 {
  public final View.OnClickListener clickListener;

  public ClickListenerHolder(View.OnClickListener clickListener) {
    d = new x0_2(false);
    this.clickListener = clickListener;
  }
}
