/*
 * Shows a popup list of attachment options anchored to a parent view, and a dialog for choosing
 * between link and MMS attachment types. The item list is filled once from two parallel resource
 * arrays and then reused, while each showing builds a new adapter with the enable flags and a new
 * PopupWindow. A click dismisses the popup before the item position goes to itemClickListener.
 */
package obbefen.com.textmagicmessenger.common.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.arrays.AttachPopupAdapter;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.AttachPopupItem;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class AttachmentPopupController {

    /**
     * Built on the first show and kept, so the resource arrays are read once per controller.
     */
    private List<AttachPopupItem> listPopupItems = new ArrayList<>();
    private PopupWindow popupWindow;
    private PositionClickListener itemClickListener;
    private View parent;
    /**
     * Reused for hit testing so no rectangle is allocated per touch event.
     */
    private Rect rect = new Rect();

    public AttachmentPopupController(View parent) {
        this.parent = parent;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PositionClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Compares the event's coordinates with the content view's hit rectangle, which is in its
     * parent's coordinates; returns false whenever the popup is not showing.
     */
    public boolean isMotionEventOnPopup(MotionEvent event) {
        if (isPopupShowing()) {
            popupWindow.getContentView().getHitRect(rect);
            return rect.contains((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setItemClickListener(PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showAttachPopupWindow(boolean enableImage, boolean enableText, boolean enableMms) {
        // Calling this while the popup is open works as a toggle and closes it.
        if (isPopupShowing()) {
            dismissPopup();
            return;
        }

        Context ctx = parent.getContext();
        Resources res = ctx.getResources();
        if (listPopupItems.size() == 0) {
            TypedArray ta = res.obtainTypedArray(R.array.attach_popup_icons);

            String[] arrayItems = res.getStringArray(R.array.attach_popup_items);
            for (int i = 0; i < arrayItems.length; i++) {
                // Titles and icons are paired by index; a missing icon id yields -1.
                listPopupItems.add(new AttachPopupItem(arrayItems[i], ta.getResourceId(i, -1)));
            }
            ta.recycle();
        }

        View layout = LayoutInflater.from(ctx).inflate(R.layout.attach_popup_layout, null, false);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        AttachPopupAdapter adapter = new AttachPopupAdapter(listPopupItems, enableImage, enableText, enableMms);
        recyclerView.setAdapter(adapter);

        int screenWidth = res.getDimensionPixelSize(R.dimen.attach_popup_width);

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        adapter.setOnItemClickListener(position -> {
            dismissPopup();
            if (itemClickListener != null) {
                itemClickListener.onClick(position);
            }
        });

        popupWindow = new PopupWindow(layout, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setElevation(AppUtil.dpToPx(3f));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Measuring with zero, that is unspecified, specs gives the content's natural height,
        // which the vertical offset needs before the window is shown.
        layout.measure(0, 0);
        int measuredHeight = layout.getMeasuredHeight();

        // Horizontal shift is the left margin minus 9 dp, e.g. a 24 px margin with 9 dp = 27 px
        // gives -3 px.
        int xOffset = -(
                AppUtil.dpToPx(9f) - res.getDimensionPixelOffset(R.dimen.popup_left_margin)
                );
        // Moving up by the measured height plus the bottom margin puts the popup's lower edge that
        // margin above the anchor's bottom edge, instead of below the anchor.
        int yOffset = -(res.getDimensionPixelOffset(
                R.dimen.popup_bottom_margin) + measuredHeight
        );

        popupWindow.showAsDropDown(parent, xOffset, yOffset);
    }

    public interface AttachmentTypeDialogListener {
        void onLinkTypeSelected();

        void onMMSTypeSelected();
    }

    public void showChooseAttachmentTypeDialog(AttachmentTypeDialogListener listener) {
        if (parent == null) {
            return;
        }

        Resources res = parent.getContext().getResources();
        String title = res.getString(R.string.choose_attachment_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setItems(res.getStringArray(R.array.choose_attachment_type_dialog_items), (dialogInterface, which) -> {
                    // Position 0 selects the link type; any other position selects MMS.
                    if (which == 0) {
                        listener.onLinkTypeSelected();
                    } else {
                        listener.onMMSTypeSelected();
                    }
                });
        builder.setCancelable(true);
        builder.setOnCancelListener(dialogInterface -> {
        });
        builder.show();
    }
}
