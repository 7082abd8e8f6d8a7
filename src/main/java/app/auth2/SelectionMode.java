package app.auth2;

/**
 * Selection in a list: OFF (plain list), ON (items are picked one by one), ALL (every item is
 * picked).
 */
public enum SelectionMode {
    OFF, ON, ALL
}
