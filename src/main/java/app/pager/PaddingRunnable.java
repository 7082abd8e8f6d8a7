/*
 * Runs a deferred padding action, and only while the fragment is still added. Mode 0 runs the
 * action when apply is false, and any other mode runs it when apply is true. The value returned by
 * the action is discarded.
 */
package app.pager;

import ae.a_2;

import app.notifications.i_2;

public final class PaddingRunnable implements Runnable {
    public final int mode;
    public final PagerFragment fragment;
    public final boolean apply;
    public final a_2 paddingAction;

    public PaddingRunnable(PagerFragment pagerFragment, boolean z, MessageSource2 paddingAction, int i) {
        this.mode = i;
        this.fragment = pagerFragment;
        this.apply = z;
        this.paddingAction = paddingAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        i_2.o("this$0", this.fragment);
        i_2.o("$paddingAction", this.paddingAction);
        switch (mode) {
            case 0:
                // The isAdded check keeps the action from running after the fragment has been
                // detached.
                if (this.fragment.isAdded()) {
                    if (!this.apply) {
                        this.paddingAction.d();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (this.fragment.isAdded()) {
                    if (this.apply) {
                        this.paddingAction.d();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
