/*
 * Wraps a list of integer template items that starts with the single item given. The getter
 * returns the list itself, so edits made through it change the wrapper.
 */
package obbefen.com.textmagicmessenger.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateWrapper implements Serializable {
    private List<Integer> templateItemList;

    public List<Integer> getTemplateItemList() {
        return templateItemList;
    }

    public TemplateWrapper(Integer templateItem) {
        templateItemList = new ArrayList<>();
        templateItemList.add(templateItem);
    }
}
