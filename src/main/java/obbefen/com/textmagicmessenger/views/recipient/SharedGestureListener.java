/*
 * Gesture listener bound to one recipient. Only a single tap does anything: it shows a toast
 * naming who shared the contact. Every other gesture does nothing, and the ones that return a
 * value return false.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import obbefen.com.textmagicmessenger.App;

public class SharedGestureListener implements GestureDetector.OnGestureListener {
    private TMNewChatRecipient resource;

    public SharedGestureListener(TMNewChatRecipient resource) {
        this.resource = resource;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With a null recipient no toast is shown, yet the tap is still reported as handled.
        if (resource != null) {
            App.showToast(new StringBuilder("This contact is shared to you by ").append(
                    resource.getSharedBy()
            ).toString());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
