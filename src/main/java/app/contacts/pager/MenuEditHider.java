/*
 * Click listener that hides one edit item in a held menu. variant picks the item, and variants 3
 * and 4 hide the same messages item.
 */
package app.contacts.pager;

import android.view.Menu;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class MenuEditHider implements View.OnClickListener {
    public final int variant;
    public final Menu $menu;

    public MenuEditHider(int i2, Menu menu) {
        this.variant = i2;
        this.$menu = menu;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.variant;
        Menu menu = this.$menu;
        switch (i2) {
            case 0:
                // Each branch expects the menu to contain its item, since Menu.findItem returns
                // null for a missing id and setVisible would then throw.
                Intrinsics.checkNotNullParameter(menu, "$menu");
                menu.findItem(R.id.contacts_action_edit).setVisible(false);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(menu, "$menu");
                menu.findItem(R.id.blocked_list_action_edit).setVisible(false);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(menu, "$menu");
                menu.findItem(R.id.list_contacts_action_edit).setVisible(false);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(menu, "$menu");
                menu.findItem(R.id.messages_action_edit).setVisible(false);
                break;
            case 4:
                Intrinsics.checkNotNullParameter(menu, "$menu");
                menu.findItem(R.id.messages_action_edit).setVisible(false);
                break;
            // Any variant above 4, or a negative one, falls here and hides the templates edit
            // item.
            default:
                Intrinsics.checkNotNullParameter(menu, "$menu");
                menu.findItem(R.id.templates_action_edit).setVisible(false);
                break;
        }
    }
}
