/*
 * Bundles a field mapping and an input stream with a destination given either as a list name or as
 * list ids.
 */
package obbefen.com.textmagicmessenger.net.models;

import java.io.InputStream;

public class ImportContacts {
    private String[] fieldMapping;
    private InputStream file;
    private long[] listIds;
    private String listName = null;

    /**
     * Name form: listIds becomes an empty array, so getListIds never returns null for objects
     * built this way.
     */
    public ImportContacts(String[] fieldMapping, InputStream file, String listName) {
        listIds = new long[0];
        this.fieldMapping = fieldMapping;
        this.file = file;
        this.listName = listName;
    }

    /**
     * Ids form: listName keeps its null initial value, and that null is what sets this form apart
     * from the name form.
     */
    public ImportContacts(String[] fieldMapping, InputStream file, long[] listIds) {
        this.fieldMapping = fieldMapping;
        this.file = file;
        this.listIds = listIds;
    }

    public String[] getFieldMapping() {
        return fieldMapping;
    }

    public InputStream getFile() {
        return file;
    }

    public long[] getListIds() {
        return listIds;
    }

    public String getListName() {
        return listName;
    }
}
