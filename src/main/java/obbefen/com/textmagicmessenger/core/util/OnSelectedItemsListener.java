/*
 * Callback that is handed a list of selected items of type T.
 */
package obbefen.com.textmagicmessenger.core.util;

import java.util.List;

public interface OnSelectedItemsListener<T> {

	void onSelectedItems(List<T> checkedItems);
}
