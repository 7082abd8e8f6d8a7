/*
 * Runs a callback once, on the next layout change of the view it is attached to, by detaching
 * itself and then passing that view to the callback. Both kind branches do the same thing.
 */
package app.startup;

import android.view.View;

public final class LayoutChangeOneShotListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public LayoutChangeOneShotListener(int i, DrawerNavigationHandler drawerNavigationHandler) {
        this.kind = i;
        this.callback = drawerNavigationHandler;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9 = this.kind;
        kotlin.jvm.functions.Function1 oneArgFunction = this.callback;
        switch (i9) {
            case 0:
                // Removing the listener before the callback means a layout that the callback
                // triggers does not call it a second time.
                view.removeOnLayoutChangeListener(this);
                oneArgFunction.invoke(view);
                return;
            default:
                view.removeOnLayoutChangeListener(this);
                oneArgFunction.invoke(view);
                return;
        }
    }
}
