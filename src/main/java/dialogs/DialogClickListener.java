/*
 * A dialog button listener that runs the stored Function0 on click and ignores the dialog and
 * which arguments. Every branch of the switch on type does the same thing: it fails if the
 * callback is null, naming it "$onPositive", and otherwise invokes it, so type never changes the
 * outcome.
 */
package dialogs;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int type;
  public final Function0 callback;

  /**
   * The callback comes first and the type second, the reverse of the field order.
   */
  public DialogClickListener(Function0 $onPositive, int type) {
    this.type = type;
    this.callback = $onPositive;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (type) {
      case 0: {
        Intrinsics.checkNotNull(callback, "$onPositive");
        callback.invoke();
        break;
      }
      case 1: {
        Intrinsics.checkNotNull(callback, "$onPositive");
        callback.invoke();
        break;
      }
      case 2: {
        Intrinsics.checkNotNull(callback, "$onPositive");
        callback.invoke();
        break;
      }
      case 3: {
        Intrinsics.checkNotNull(callback, "$onPositive");
        callback.invoke();
        break;
      }
      case 4: {
        Intrinsics.checkNotNull(callback, "$onPositive");
        callback.invoke();
        break;
      }
      default: {
        Intrinsics.checkNotNull(callback, "$onPositive");
        callback.invoke();
      }
    }
  }
}
