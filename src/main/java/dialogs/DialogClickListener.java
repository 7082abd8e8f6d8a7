package dialogs;

import android.content.DialogInterface;

import app.notifications.Intrinsics;

import functions.ZeroArgFunction;

/**
 * type only picks a branch. Every branch checks that callback is non-null and invokes it, and
 * which is ignored.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int type;
  public final ZeroArgFunction callback;

  public DialogClickListener(ZeroArgFunction $onPositive, int type) {
    this.type = type;
    this.callback = $onPositive;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (type) {
      case 0: {
        // The string is the name reported when callback is null.
        Intrinsics.checkNotNull("$onPositive", callback);
        callback.invoke();
        break;
      }
      case 1: {
        Intrinsics.checkNotNull("$onPositive", callback);
        callback.invoke();
        break;
      }
      case 2: {
        Intrinsics.checkNotNull("$onPositive", callback);
        callback.invoke();
        break;
      }
      case 3: {
        Intrinsics.checkNotNull("$onPositive", callback);
        callback.invoke();
        break;
      }
      case 4: {
        Intrinsics.checkNotNull("$onPositive", callback);
        callback.invoke();
        break;
      }
      default: {
        Intrinsics.checkNotNull("$onPositive", callback);
        callback.invoke();
      }
    }
  }
}
