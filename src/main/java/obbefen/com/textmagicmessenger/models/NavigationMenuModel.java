/*
 * Represents one navigation menu row with an icon resource id, text and a count. Its visibility is
 * fixed at construction, while its selection flag can change.
 */
package obbefen.com.textmagicmessenger.models;

public class NavigationMenuModel {

    private int count;
    private boolean isSelected;
    private int iconId;

    private String menuText;

    /**
     * This is public and final, so a row's visibility cannot change after it is built.
     */
    public final boolean isVisible;

    public NavigationMenuModel(int iconId, String menuText, int count, boolean isVisible) {
        this.iconId = iconId;
        this.menuText = menuText;
        this.count = count;
        this.isVisible = isVisible;
    }

    /**
     * This constructor leaves count at 0 until setCount is called.
     */
    public NavigationMenuModel(int iconId, String menuText, boolean isVisible) {
        this.iconId = iconId;
        this.menuText = menuText;
        this.isVisible = isVisible;
    }

    public int getCount() {
        return count;
    }

    public int getIconId() {
        return iconId;
    }

    public String getMenuText() {
        return menuText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
