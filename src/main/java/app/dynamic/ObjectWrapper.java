/*
 * Carries an arbitrary value in a BinderStub, built with 0 and the IObjectWrapper interface name.
 */
package app.dynamic;

import app.binder.BinderStub;

public final class ObjectWrapper extends BinderStub {
   public final Object value;

   public ObjectWrapper(Object value) {
      super(0, "com.google.android.gms.dynamic.IObjectWrapper");
      this.value = value;
   }
}
