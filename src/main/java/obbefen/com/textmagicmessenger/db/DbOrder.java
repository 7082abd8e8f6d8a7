/*
 * Sort orders whose value holds the SQL ordering suffix; NO_CASE_ASC ignores letter case.
 */
package obbefen.com.textmagicmessenger.db;

public enum DbOrder {
    NO_CASE_ASC("COLLATE NOCASE ASC"),
    ASC("ASC"),
    DESC("DESC");

    public final String value;

    DbOrder(String value){
        this.value = value;
    }
}
