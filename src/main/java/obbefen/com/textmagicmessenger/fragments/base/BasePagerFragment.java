/*
 * Extends the index fragment base with one abstract hook, updateScrollFlags, for pager subclasses
 * to implement.
 */
package obbefen.com.textmagicmessenger.fragments.base;

public abstract class BasePagerFragment<Item> extends BaseIndexFragment<Item> {
    public abstract void updateScrollFlags();
}
