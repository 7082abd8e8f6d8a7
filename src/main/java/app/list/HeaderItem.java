package app.list;

/**
 * A row of a selectable list that heads a group (a date separator, for example): it is never
 * selected, not even by "select all".
 */
public interface HeaderItem {
}
