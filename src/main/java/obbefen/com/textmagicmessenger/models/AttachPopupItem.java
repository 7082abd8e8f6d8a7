package obbefen.com.textmagicmessenger.models;

/**
 * One choice of the attach menu: its title and icon.
 */
public class AttachPopupItem {

    private final String title;

    private final int resId;

    public AttachPopupItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }
}
